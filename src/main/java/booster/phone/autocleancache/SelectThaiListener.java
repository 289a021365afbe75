/*
 * Click handler for "th": when the language passed in differs from "th", the settings screen
 * switches to "th" and LANGUAGE is written as "th". Either way the dialog is dismissed.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectThaiListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectThaiListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("th")) {
            settingActivity.changeLanguage("th");
            dialog.settingsStore.setValue("LANGUAGE", "th");
        }
        dialog.dialog.dismiss();
    }
}
