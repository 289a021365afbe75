/*
 * Click handler for "ko": unless the current language passed in is already "ko", it tells the
 * settings screen to change to "ko" and writes "ko" under LANGUAGE. The dialog closes either way.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectKoreanListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectKoreanListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("ko")) {
            settingActivity.changeLanguage("ko");
            dialog.settingsStore.setValue("LANGUAGE", "ko");
        }
        dialog.dialog.dismiss();
    }
}
