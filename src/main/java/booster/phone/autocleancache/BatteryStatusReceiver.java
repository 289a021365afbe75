/*
 * Turns each battery broadcast into updates on a QuickChargerFragment: it copies level, plug type
 * and temperature into the fragment and into ActivityQC's static fields, drives the battery and
 * RAM dials, and sets the start button, time-left estimate and charger icon. The first broadcast
 * after firstBroadcast is set starts three background tasks that animate the dials; later
 * broadcasts jump straight to the new values unless an animation flag is set. The button label
 * follows fastChargeRunning and optimizeOffered, and a full battery overrides whatever the
 * plug-type branch wrote.
 */
package booster.phone.autocleancache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;

class BatteryStatusReceiver extends BroadcastReceiver {

    final QuickChargerFragment host;

    BatteryStatusReceiver(QuickChargerFragment fragment) {
        this.host = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Either may be null when the receiver is invoked directly rather than by the system.
        if (context == null || intent == null) {
            return;
        }

        // The fragment's views are touched below, so nothing runs once it is stopped or detached
        // from its activity.
        if (this.host.isStopped() || this.host.getActivity() == null) {
            return;
        }
        // Missing extras default to 0, which reads as 0% and as unplugged.
        this.host.batteryLevel = intent.getIntExtra("level", 0);
        this.host.chargeState = intent.getIntExtra("plugged", 0);
        boolean chargeComplete = false;
        // The -1 default means a broadcast without a status extra never counts as full.
        if (intent.getIntExtra("status", -1) == BatteryManager.BATTERY_STATUS_FULL) {
            chargeComplete = true;
        }

        // Published statically so other screens can read the latest values without this fragment.
        ActivityQC.batteryLevel = this.host.batteryLevel;
        ActivityQC.chargeState = this.host.chargeState;
        ActivityQC.batteryTemperature = intent.getIntExtra("temperature", 0);
        this.host.refreshToggles();
        // Scales the percentage to the dial's range; level 50 gives 50 * 314 / 100 = 157.
        this.host.batteryTarget = this.host.batteryLevel * 314 / 100;
        // Only the first broadcast resets both dials to zero and starts the animation tasks on the
        // thread pool, so they run in parallel.
        if (this.host.firstBroadcast) {
            this.host.firstBroadcast = false;
            this.host.batteryProgressValue = 0;
            this.host.batteryProgress.reset();
            new BatteryProgressTask(this.host).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            this.host.ramProgressValue = 0;
            this.host.ramProgress.reset();
            new RamProgressTask(this.host).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            new RunningAppCountTask(this.host).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            // Skipped while batteryAnimating is true, so a broadcast does not overwrite a dial
            // that is still being animated.
            if (!this.host.batteryAnimating) {
                this.host.batteryProgressValue = this.host.batteryTarget;
                this.host.batteryInfoText.setText(this.host.batteryLevel + "%");
                this.host.batteryProgress.setProgress(this.host.batteryProgressValue);
                this.host.waveView.setProgressValue(this.host.batteryLevel);
            }

            if (!this.host.ramAnimating) {
                this.host.updateRamInfo();
                this.host.ramProgressValue = this.host.ramAngle;
                // Converts the angle to a percentage; a ramAngle of 270 shows 270 * 100 / 360 =
                // 75%.
                this.host.ramInfoText.setText(this.host.ramAngle * 100 / 360 + "%");
                this.host.ramProgress.setProgress(this.host.ramProgressValue);
            }
        }

        // Refreshes the charging state only while fast charge is running.
        if (this.host.fastChargeRunning) {
            this.host.updateChargingState();
        }

        int minutes;
        // Any other plugged value, such as wireless, hits the default branch and leaves the
        // button, time and charger views as they were.
        switch(this.host.chargeState) {
            case 0:
                this.host.startButtonText.setText(R.string.btn_optimize);
                // Unplugging always offers optimize, which the plugged branches check while fast
                // charge runs.
                this.host.optimizeOffered = true;
                // Estimated at 12 minutes of use per percent; level 50 gives 600 minutes, shown as
                // 10h0m.
                minutes = this.host.batteryLevel * 12;
                this.host.timeLeftLabel.setText(R.string.time_left);
                this.host.timeLeftText.setText(minutes / 60 + "h" + minutes % 60 + "m");
                this.host.chargerTypeText.setText(R.string.no_charger);
                // Each threshold is inclusive, so level 45 picks ic_battery_50 and 96 or more
                // picks the full icon.
                if (this.host.batteryLevel <= 20) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_20);
                } else if (this.host.batteryLevel <= 40) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_30);
                } else if (this.host.batteryLevel <= 55) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_50);
                } else if (this.host.batteryLevel <= 70) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_60);
                } else if (this.host.batteryLevel <= 85) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_80);
                } else if (this.host.batteryLevel <= 95) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_90);
                } else {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_full);
                }
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                // While fast charge runs, the button shows stop unless optimize was offered
                // earlier; otherwise the flag is cleared and the button offers start.
                if (this.host.fastChargeRunning) {
                    if (!this.host.optimizeOffered) {
                        this.host.startButtonText.setText(R.string.btn_stop);
                    } else {
                        this.host.startButtonText.setText(R.string.btn_optimize);
                    }
                } else {
                    this.host.optimizeOffered = false;
                    this.host.startButtonText.setText(R.string.btn_start);
                }

                // About 1.5 minutes per missing percent; level 50 gives 51 * 3 / 2 = 76 minutes,
                // shown as 1h16m.
                minutes = (101 - this.host.batteryLevel) * 3 / 2;
                this.host.timeLeftLabel.setText(R.string.charging_left);
                if (!chargeComplete) {
                    this.host.timeLeftText.setText(minutes / 60 + "h" + minutes % 60 + "m");
                }

                this.host.chargerTypeText.setText(R.string.type_charging);
                if (this.host.batteryLevel <= 20) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_20);
                } else if (this.host.batteryLevel <= 40) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_30);
                } else if (this.host.batteryLevel <= 55) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_50);
                } else if (this.host.batteryLevel <= 70) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_60);
                } else if (this.host.batteryLevel <= 85) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_80);
                } else if (this.host.batteryLevel <= 95) {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_90);
                } else {
                    this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_full);
                }
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                if (this.host.fastChargeRunning) {
                    if (!this.host.optimizeOffered) {
                        this.host.startButtonText.setText(R.string.btn_stop);
                    } else {
                        this.host.startButtonText.setText(R.string.btn_optimize);
                    }
                } else {
                    this.host.optimizeOffered = false;
                    this.host.startButtonText.setText(R.string.btn_start);
                }

                this.host.timeLeftLabel.setText(R.string.charging_left);
                if (!chargeComplete) {
                    // USB is estimated at twice the AC rate; level 50 gives 51 * 3 = 153 minutes,
                    // shown as 2h33m.
                    minutes = (101 - this.host.batteryLevel) * 3;
                    this.host.timeLeftText.setText(minutes / 60 + "h" + minutes % 60 + "m");
                }

                this.host.chargerTypeText.setText(R.string.type_usb);
                this.host.chargerTypeIcon.setImageResource(R.drawable.ic_usb);
                break;
            default:
                break;
        }

        // Runs after the switch so a full battery overrides the plug-type texts and icon.
        if (chargeComplete) {
            if (this.host.fastChargeRunning) {
                if (!this.host.optimizeOffered) {
                    this.host.startButtonText.setText(R.string.btn_stop);
                } else {
                    this.host.startButtonText.setText(R.string.btn_optimize);
                }
            } else {
                this.host.optimizeOffered = true;
                this.host.startButtonText.setText(R.string.btn_optimize);
            }

            this.host.timeLeftLabel.setText(R.string.charging_left);
            this.host.timeLeftText.setText(R.string.battery_full);
            this.host.chargerTypeText.setText(R.string.battery_full);
            this.host.chargerTypeIcon.setImageResource(R.drawable.ic_battery_full);
            // Called on every broadcast that reports full, not just the first one.
            this.host.setChargingFinished();
        }

    }
}
