/*
 * Click handler for "tr": if the language it received is something other than "tr", it tells the
 * settings screen to change to "tr" and saves "tr" under LANGUAGE. The dialog is closed in every
 * case.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectTurkishListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectTurkishListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("tr")) {
            settingActivity.changeLanguage("tr");
            dialog.settingsStore.setValue("LANGUAGE", "tr");
        }
        dialog.dialog.dismiss();
    }
}
