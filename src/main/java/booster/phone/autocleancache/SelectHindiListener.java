/*
 * Click handler for "hi": unless the language it holds equals "hi", it asks the settings screen to
 * change to "hi" and saves "hi" as LANGUAGE. The dialog is dismissed every time.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectHindiListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectHindiListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("hi")) {
            settingActivity.changeLanguage("hi");
            dialog.settingsStore.setValue("LANGUAGE", "hi");
        }
        dialog.dialog.dismiss();
    }
}
