/*
 * Click handler for "in": when the language passed in is something other than "in", it switches
 * the settings screen to "in" and stores "in" under LANGUAGE. In every case the dialog is closed
 * afterwards.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectIndonesianListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectIndonesianListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("in")) {
            settingActivity.changeLanguage("in");
            dialog.settingsStore.setValue("LANGUAGE", "in");
        }
        dialog.dialog.dismiss();
    }
}
