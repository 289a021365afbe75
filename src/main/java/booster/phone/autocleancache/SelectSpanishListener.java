/*
 * Click handler for "es": unless the language it was built with equals "es", it has the settings
 * screen change to "es" and stores "es" as LANGUAGE. The dialog closes in both cases.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectSpanishListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectSpanishListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("es")) {
            settingActivity.changeLanguage("es");
            dialog.settingsStore.setValue("LANGUAGE", "es");
        }
        dialog.dialog.dismiss();
    }
}
