/*
 * Click handler for "ja": if the language it was given differs from "ja", the settings screen
 * changes to "ja" and "ja" is saved as LANGUAGE. The dialog is dismissed in both cases.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectJapaneseListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectJapaneseListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("ja")) {
            settingActivity.changeLanguage("ja");
            dialog.settingsStore.setValue("LANGUAGE", "ja");
        }
        dialog.dialog.dismiss();
    }
}
