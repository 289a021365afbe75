/*
 * Click handler for "vi": unless the language it holds is already "vi", the settings screen is
 * asked to change to "vi" and "vi" is stored as LANGUAGE. The dialog is dismissed afterwards in
 * both cases.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectVietnameseListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectVietnameseListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("vi")) {
            settingActivity.changeLanguage("vi");
            dialog.settingsStore.setValue("LANGUAGE", "vi");
        }
        dialog.dialog.dismiss();
    }
}
