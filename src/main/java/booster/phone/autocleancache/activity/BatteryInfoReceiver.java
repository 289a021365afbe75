/*
 * Updates the battery screen of BatteryInfoActivity each time a battery-status broadcast arrives.
 * onReceive copies level, plug type, temperature, voltage and technology from the intent into the
 * activity's fields, then uses them to fill text views, pick wheel colours and estimate time left.
 * On the first update both wheels are reset and two background sweep tasks are started. On later
 * updates, if neither sweep is running, the wheels are set straight to their final values. The
 * activity's sweep flags, progress and angle fields are shared with those tasks.
 */
package booster.phone.autocleancache.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.view.View;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.util.BatteryStats;

class BatteryInfoReceiver extends BroadcastReceiver {

    final BatteryInfoActivity activity;

    BatteryInfoReceiver(BatteryInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is updated when either context is missing, so all views stay as they were.
        if(context == null || activity.getApplicationContext() == null) {
            return;
        } else {
            // Missing extras default to 0, so an intent without a level reads as 0% and gets the
            // low-charge colours below.
            activity.currentPercent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            activity.pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Status defaults to -1, so a missing status never counts as full.
            boolean full = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL;
            activity.rawTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            activity.batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            activity.batteryTechnology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            // Values above 100 are treated as millivolts and shown with one truncated decimal:
            // 4215 gives 4 and (4215 - 4000) / 100 = 2, so "4.2". Values of 100 or less are shown
            // as they are.
            if (activity.batteryVoltage > 100) {
                activity.voltageText.setText((activity.batteryVoltage / 1000) + "." + ((activity.batteryVoltage - (activity.batteryVoltage / 1000) * 1000) / 100) + activity.getString(R.string.voltage_unit));
            } else {
                activity.voltageText.setText(activity.batteryVoltage + activity.getString(R.string.voltage_unit));
            }
            activity.batteryTypeText.setText(activity.batteryTechnology);
            // A missing health extra falls back to unknown, and any value not listed here also
            // shows the unknown text.
            switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
                case BatteryManager.BATTERY_HEALTH_GOOD: activity.healthText.setText(R.string.health_good); break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT: activity.healthText.setText(R.string.health_overheat); break;
                case BatteryManager.BATTERY_HEALTH_DEAD: activity.healthText.setText(R.string.health_dead); break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: activity.healthText.setText(R.string.health_over_voltage); break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: activity.healthText.setText(R.string.health_failure); break;
                case BatteryManager.BATTERY_HEALTH_COLD: activity.healthText.setText(R.string.health_cold); break;
                default: activity.healthText.setText(R.string.health_unknown);
            }
            // The level maps onto a 360-degree ring with integer division: 42% gives 15120 / 100 =
            // 151.
            activity.batteryLevelAngle = (360 * activity.currentPercent) / 100;
            // The temperature extra is in tenths of a degree Celsius. In Celsius mode the ring is
            // full at 1000, so 350 (35.0°C) gives 126. In Fahrenheit mode the value becomes tenths
            // of °F and the ring is full at 2120, so 350 gives (320 + 630) * 360 / 2120 ≈ 161.3.
            if (activity.useCelsius)
                activity.batteryTempAngle = activity.rawTemp * 360 / 1000;
            else
                activity.batteryTempAngle = (320.0 + activity.rawTemp * 1.8) * 360.0 / 2120.0;
            // The sweeps start once, and only when no sweep is running. Each progress value is set
            // to 0 and its wheel reset before its task starts, so the animation begins from empty.
            // firstBatteryUpdate is cleared first, so a later broadcast cannot start them again.
            if (activity.firstBatteryUpdate && !activity.batterySweepRunning && !activity.batteryTempSweepRunning) {
                activity.firstBatteryUpdate = false;
                activity.batteryProgress = 0;
                activity.batteryWheel.reset();
                new BatteryRingTask(activity)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                activity.batteryTempProgress = 0;
                activity.tempWheel.reset();
                new TemperatureSweepTask(activity)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (!activity.batterySweepRunning && !activity.batteryTempSweepRunning) {
                // While either sweep is still running this branch is skipped and the wheels are
                // left to the tasks; otherwise they jump to the new values. The shown percent is
                // rebuilt from the angle, so 151 shows round(41.94) = 42%.
                activity.batteryProgress = activity.batteryLevelAngle;
                activity.batteryInfoText.setText(Math.round(activity.batteryProgress / 360f * 100f) + "%");
                activity.batteryWheel.setProgress(activity.batteryProgress);
                // The fractional temperature angle is truncated to an int for the wheel.
                activity.batteryTempProgress = (int) activity.batteryTempAngle;
                // The text divides by 10 to get degrees: 350 shows 35.0°C, or 32 + 1.8 * 35.0 =
                // 95.0°F.
                if (activity.useCelsius)
                    activity.tempText.setText(String.format("%.1f\u00b0C", activity.rawTemp / 10D));
                else
                    activity.tempText.setText(String.format("%.1f\u00b0F", 32D + 1.8 * activity.rawTemp / 10D));
                activity.tempWheel.setProgress(activity.batteryTempProgress);
            }
            // Integer division drops the tenths, so the warning colours apply only above 50 whole
            // degrees Celsius: 510 gives 51 and turns orange, while 509 gives 50 and stays blue.
            if(activity.rawTemp/10 > 50){
                activity.tempWheel.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
                activity.tempWheel.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
                activity.tempText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
            }else{
                activity.tempWheel.setBarColor(activity.getResources().getColor(R.color.color_blue_1));
                activity.tempWheel.setRimColor(activity.getResources().getColor(R.color.color_blue_1_dim));
                activity.tempText.setTextColor(activity.getResources().getColor(R.color.color_blue_1));
            }
            // Below 30% the level ring and text turn orange; at 30% and above they use the normal
            // colours.
            if (activity.currentPercent < 30) {
                activity.batteryWheel.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
                activity.batteryWheel.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
                activity.batteryInfoText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
            } else {
                activity.batteryWheel.setBarColor(activity.getResources().getColor(R.color.color_idigo_1));
                activity.batteryWheel.setRimColor(activity.getResources().getColor(R.color.color_idigo_1_dim));
                activity.batteryInfoText.setTextColor(activity.getResources().getColor(R.color.color_tv_battery_normal));
            }
            // Estimates are whole minutes split into hours and minutes. Unplugged allows 12
            // minutes per percent: 42% gives 504, shown as "8h24m". Plug values other than these
            // three match no case and leave these texts unchanged.
            switch (activity.pluggedType) {
                case 0:
                    int i = 12 * activity.currentPercent;
                    activity.timeLeftLabel.setText(R.string.time_left);
                    activity.timeLeftText.setText(i / 60 + "h" + i % 60 + "m");
                    activity.chargingStatusText.setText(R.string.charging_status_uncharge);
                    activity.batteryStatusText.setText(R.string.batrery_status_discharging);
                    break;
                case BatteryManager.BATTERY_PLUGGED_AC:
                    // AC charging assumes 1.5 minutes per missing percent, counted from 101 so
                    // that 100% still shows a minute: 42% gives 177 / 2 = 88, shown as "1h28m".
                    int j = (3 * (101 - activity.currentPercent)) / 2;
                    activity.timeLeftLabel.setText(R.string.charging_left);
                    activity.timeLeftText.setText(j / 60 + "h" + j % 60 + "m");
                    activity.chargingStatusText.setText(R.string.charging_status_ac_charge);
                    activity.batteryStatusText.setText(R.string.battery_status_charging);
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    // USB charging assumes 3 minutes per missing percent, twice the AC figure: 42%
                    // gives 177, shown as "2h57m".
                    int k = 3 * (101 - activity.currentPercent);
                    activity.timeLeftLabel.setText(R.string.charging_left);
                    activity.timeLeftText.setText(k / 60 + "h" + k % 60 + "m");
                    activity.chargingStatusText.setText(R.string.charging_status_usb_charge);
                    activity.batteryStatusText.setText(R.string.battery_status_charging);
                    break;
            }
            // This runs after the plug switch, so a full battery overrides whatever estimate and
            // status that switch set.
            if (full) {
                activity.timeLeftLabel.setText(R.string.charging_left);
                activity.timeLeftText.setText(R.string.battery_full);
                activity.chargingStatusText.setText(R.string.charging_status_uncharge);
                activity.batteryStatusText.setText(R.string.battery_full);
            }
            // batteryCapacity is shown as the full capacity, and the current charge is that value
            // scaled by level and truncated: 3000 at 42% gives 1260.
            activity.currentPowerText.setText((int) (activity.batteryCapacity / 100D * activity.currentPercent) + activity.getString(R.string.battery_capacity_unit));
            activity.maxPowerText.setText(activity.batteryCapacity + activity.getString(R.string.battery_capacity_unit));
            // The charge-count text comes from reading a file. When that read gives empty text,
            // the whole charge-count frame is hidden.
            activity.chargeCountText.setText(BatteryStats.readFile("/efs/FactoryApp/batt_cable_count"));
            if (activity.chargeCountText.getText().toString().length() == 0)
                activity.chargeCountFrame.setVisibility(View.GONE);
            return;
        }
    }
}
