/*
 * Click handler for "pt": when the language it received is not "pt", the settings screen is asked
 * to change to "pt" and LANGUAGE is stored as "pt". The dialog is dismissed regardless of the
 * check.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectPortugueseListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectPortugueseListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("pt")) {
            settingActivity.changeLanguage("pt");
            dialog.settingsStore.setValue("LANGUAGE", "pt");
        }
        dialog.dialog.dismiss();
    }
}
