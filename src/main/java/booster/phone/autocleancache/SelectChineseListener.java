/*
 * Click handler for "zh": unless the language it was built with is already "zh", it asks the
 * settings screen to change to "zh" and saves "zh" under LANGUAGE. The dialog is dismissed in
 * every case.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectChineseListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectChineseListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("zh")) {
            settingActivity.changeLanguage("zh");
            dialog.settingsStore.setValue("LANGUAGE", "zh");
        }
        dialog.dialog.dismiss();
    }
}
