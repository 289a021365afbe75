/*
 * Click handler for "fr": unless the language it received is already "fr", it has the settings
 * screen change to "fr" and writes "fr" under LANGUAGE. The dialog is dismissed in both cases.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectFrenchListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectFrenchListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("fr")) {
            settingActivity.changeLanguage("fr");
            dialog.settingsStore.setValue("LANGUAGE", "fr");
        }
        dialog.dialog.dismiss();
    }
}
