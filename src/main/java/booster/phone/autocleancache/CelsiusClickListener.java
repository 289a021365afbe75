/*
 * Stores "1" under TEMP_UNIT in the owner dialog's settings store, tells the setting activity to
 * use temperature unit 1, then dismisses the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class CelsiusClickListener implements View.OnClickListener
{

    CelsiusClickListener(ChargingTipDialog owner, SettingActivityNA activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        owner.settingsStore.setValue("TEMP_UNIT", "1");
        activity.updateTemperatureUnit(1);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final SettingActivityNA activity;
}
