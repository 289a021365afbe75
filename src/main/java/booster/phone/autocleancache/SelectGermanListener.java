/*
 * Click handler for "de": if the language given at construction is not "de", the settings screen
 * is told to change to "de" and LANGUAGE becomes "de". The dialog closes whichever way the check
 * goes.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectGermanListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectGermanListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("de")) {
            settingActivity.changeLanguage("de");
            dialog.settingsStore.setValue("LANGUAGE", "de");
        }
        dialog.dialog.dismiss();
    }
}
