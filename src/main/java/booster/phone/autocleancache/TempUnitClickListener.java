package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class TempUnitClickListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String language;
    private final SettingActivityNA settingActivity;

    TempUnitClickListener(ChargingTipDialog chargingTipDialog, String language, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.language = language;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        // The current TEMP_UNIT is passed in as language: when it is already "2" the unit is left
        // alone. Otherwise TEMP_UNIT is stored as "2" and the settings screen is updated. The
        // dialog closes in both cases.
        if (!language.equals("2")) {
            dialog.settingsStore.put("TEMP_UNIT", "2");
            settingActivity.updateTemperatureUnit(2);
        }
        dialog.dialog.dismiss();
    }
}
