package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class FahrenheitClickListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final String currentUnit;
    private final SettingActivityNA settingActivity;

    FahrenheitClickListener(ChargingTipDialog chargingTipDialog, String currentUnit, SettingActivityNA settingActivity) {
        this.dialog = chargingTipDialog;
        this.currentUnit = currentUnit;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        // When the unit is already "2", it is left alone. Otherwise TEMP_UNIT is stored as "2"
        // and the settings screen is updated. The dialog closes in both cases.
        if (!currentUnit.equals("2")) {
            dialog.settingsStore.setValue("TEMP_UNIT", "2");
            settingActivity.updateTemperatureUnit(2);
        }
        dialog.dialog.dismiss();
    }
}
