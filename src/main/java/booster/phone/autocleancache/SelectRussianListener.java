/*
 * Click handler for "ru": if the language held at construction is not "ru", it changes the
 * settings screen to "ru" and saves "ru" under LANGUAGE. Whichever branch runs, the dialog is
 * dismissed.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectRussianListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    SelectRussianListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!language.equals("ru")) {
            settingActivity.changeLanguage("ru");
            dialog.settingsStore.setValue("LANGUAGE", "ru");
        }
        dialog.dialog.dismiss();
    }
}
