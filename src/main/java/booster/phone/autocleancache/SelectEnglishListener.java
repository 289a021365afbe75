/*
 * Click handler for "en": when the current language passed in differs from "en", it tells the
 * settings screen to change to "en" and stores "en" as LANGUAGE. Either way the dialog closes.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectEnglishListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectEnglishListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("en")) {
            settingActivity.changeLanguage("en");
            dialog.settingsStore.setValue("LANGUAGE", "en");
        }
        dialog.dialog.dismiss();
    }
}
