/*
 * Dispatches the service's broadcasts by action: battery updates, screen-off, notification redraw
 * requests and unplug alarm commands. A battery update first copies level, temperature, plug state
 * and the full flag into static fields of ActivityQC and MyService, and redraws the notification
 * and widget. It then takes either the charging branch or the discharging branch. Plug-in and
 * unplug are found by comparing the new plug value with the one stored by the previous broadcast.
 */
package booster.phone.autocleancache.myservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;

/**
 * The service's one receiver: battery changes, screen off, notification redraws and the unplug
 * alarm. MyService.lastPlugged is kept to find plug-in and unplug, and saveLevelHandled is 1 once
 * the save mode ran during the current discharge.
 */
class StateReceiver extends BroadcastReceiver {

    final MyService service;

    StateReceiver(MyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            onBatteryChanged(intent);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Calls killBackgroundApps directly rather than running SaveModeTask, so no toast
            // reports the count.
            if (service.settings.getValue("SKILL_WHEN_TURN_OFF").equals("true")) {
                SaveModeTask.killBackgroundApps(service);
            }
        } else if ("NOTIFICATION_UPDATE".equals(action)) {
            // A missing extra reads as 0, which matches neither mode, so the broadcast is ignored;
            // the flash state changes only when its extra is present.
            int mode = intent.getIntExtra("NOTIFICATION_UPDATE_MODE", 0);
            if (mode == 1) {
                if (intent.hasExtra("FLASH_MODE")) {
                    MyService.flashLightState = intent.getIntExtra("FLASH_MODE", 0);
                }
                service.updateNotification();
            } else if (mode == 2) {
                service.removeForegroundNotification(108);
            }
        } else if ("UNPLUG_ALERT".equals(action)) {
            // The default of -1 likewise matches neither branch.
            int mode = intent.getIntExtra("UNPLUG_ALERT_MODE", -1);
            // A running alarm is not started twice, and only a running alarm is stopped (the right
            // password during the countdown sends mode 0 too).
            if (mode == 1 && !MyService.alarmRunning) {
                service.startAlarm();
                service.showNotification(1094, 2130837731 + ActivityQC.batteryLevel, R.drawable.icon_notifi_unplug,
                        service.getString(R.string.notifi_unplug_title), service.getString(R.string.notifi_unplug_msg), 6);
            } else if (mode == 0 && MyService.alarmRunning) {
                service.stopAlarm();
            }
        }
    }

    private void onBatteryChanged(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // Snapshot taken before the fields below are overwritten. batteryInfoSeen is false on the
        // first broadcast, so the starting plug state is not mistaken for a plug-in or an unplug.
        boolean seen = MyService.batteryInfoSeen;
        int lastPlugged = MyService.lastPlugged;

        ActivityQC.batteryLevel = level;
        ActivityQC.batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        ActivityQC.chargeState = plugged;
        MyService.batteryFull = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL;
        MyService.batteryInfoSeen = true;
        MyService.lastPlugged = plugged;
        MyService.lastLevel = level;

        // Any value other than exactly "false" keeps the notification updated.
        if (!service.settings.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
            service.updateNotification();
        }
        service.sendWidgetUpdate(service);

        if (plugged != 0) {
            // Charging re-arms the save-level trigger, so the next discharge can run the save mode
            // again.
            MyService.saveLevelHandled = 0;
            // Only the step from unplugged (stored 0) to plugged opens the charge screen, not
            // every battery update while charging.
            if (seen && lastPlugged == 0 && service.settings.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("true")) {
                service.startFastChargeActivity();
            }
            if (MyService.batteryFull && service.settings.getValue("CHARGE_COMPLETE_REMIN").equals("true")
                    && !service.settings.getValue("IS_SHOW_NOTIFI_FULL").equals("true")) {
                // IS_SHOW_NOTIFI_FULL limits the full alert to once per charge; it is set before
                // notifying and cleared at unplug below.
                service.settings.setValue("IS_SHOW_NOTIFI_FULL", "true");
                service.showNotification(MyService.FULL_NOTIFICATION_ID, 2130837731 + level, R.drawable.icon_notifi_battery_full,
                        service.getString(R.string.notifi_full_title), service.getString(R.string.notifi_full_msg), 3);
                service.playBellSound();
            }
            // While plugged, the unplug and save-level checks below are skipped.
            return;
        }

        if (seen && lastPlugged != 0) {
            service.settings.setValue("IS_SHOW_NOTIFI_FULL", "false");
            if (service.settings.getValue("UNPLUG_REMIN").equals("true")) {
                service.startUnplugActivity();
            }
        }
        // The stored level may carry a percent sign: "20%" parses as 20.
        int saveLevel = Integer.parseInt(service.settings.getValue("BATTERY_SAVE_LEVEL").replace("%", "").trim());
        // Equality triggers too. With a save level of 20, a level of 20 sets the flag and runs
        // once; 19 and lower are then skipped until the level climbs above 20 or charging starts.
        if (level <= saveLevel && MyService.saveLevelHandled == 0) {
            MyService.saveLevelHandled = 1;
            if (service.settings.getValue("AUTO_RUN_BATTERY_SAVE").equals("true")) {
                service.applySaveModeSettings();
            }
            if (service.settings.getValue("AUTO_OPEN_BATTERY_SAVE").equals("true")) {
                service.showNotification(1092, 2130837731 + level, R.drawable.icon_notifi_save_battery,
                        service.getString(R.string.notifi_save_title), service.getString(R.string.notifi_save_msg), 2);
            }
        } else if (level > saveLevel) {
            MyService.saveLevelHandled = 0;
        }
    }
}
