/*
 * Routes clicks by view id. Back closes the screen, the unplug row opens UnplugActivity, and each
 * other row rewrites one stored string setting and swaps its icon to match. Two value styles are
 * used: "true"/"false" keys and "1"/"0" keys. BoostTask reads SKIP_WIFI_ON, AUTO_BRIGHTESS_ON,
 * MEMORY_REMINDER and MEMORY_REMINDER_LEVEL, so these toggles decide what a boost changes.
 */
package booster.phone.autocleancache.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import booster.phone.autocleancache.R;

/**
 * Handles the fast-charge settings screen. Each row flips a string setting and swaps its icon to match.
 */
class FastChargeSettingClickListener implements OnClickListener {
	final FastChargeSettingActivityNA activity;

	FastChargeSettingClickListener(FastChargeSettingActivityNA activity) {
		this.activity = activity;
	}

	@Override public void onClick(View view) {
		switch (view.getId ()) {
		case R.id.icon_back:
			activity.onBackPressed ();
			break;

		case R.id.ll_auto_start_on:
			// Only the exact value "false" turns this on; any other stored value, "true" included,
			// becomes "false".
			if (activity.settings.getValue ("AUTO_OPEN_BATTERY_DOCTTOR").equals ("false")) {
				activity.settings.setValue ("AUTO_OPEN_BATTERY_DOCTTOR", "true");
				activity.autoStartImage.setImageResource (R.drawable.setting_on);
			} else {
				activity.settings.setValue ("AUTO_OPEN_BATTERY_DOCTTOR", "false");
				activity.autoStartImage.setImageResource (R.drawable.setting_off);
			}
			break;

		case R.id.ll_charging_complete_remin:
			// This row tests for "true" instead, so any value other than "true" is switched to
			// "true".
			if (activity.settings.getValue ("CHARGE_COMPLETE_REMIN").equals ("true")) {
				activity.settings.setValue ("CHARGE_COMPLETE_REMIN", "false");
				activity.chargeCompleteImage.setImageResource (R.drawable.setting_off);
			} else {
				activity.settings.setValue ("CHARGE_COMPLETE_REMIN", "true");
				activity.chargeCompleteImage.setImageResource (R.drawable.setting_on);
			}
			break;

		case R.id.ll_unplug_remin:
			Intent unplugIntent = new Intent (activity.getApplicationContext (), UnplugActivity.class);
			// NEW_TASK is added because the intent is built from the application context rather
			// than the activity.
			unplugIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			// Passes MODE 1 when UNPLUG_REMIN is "false" and MODE 2 otherwise; this listener does
			// not change UNPLUG_REMIN itself.
			if (activity.settings.getValue ("UNPLUG_REMIN").equals ("false")) {
				unplugIntent.putExtra ("MODE", 1);
			} else
				unplugIntent.putExtra ("MODE", 2);
			activity.startActivity (unplugIntent);
			activity.overridePendingTransition (R.anim.slide_in_left, R.anim.fade_out);
			break;

		case R.id.ll_wifi_on:
			// The on icon means "true", and BoostTask then leaves Wi-Fi alone, because it turns
			// Wi-Fi off only on "false".
			if (activity.settings.getValue ("SKIP_WIFI_ON").equals ("false")) {
				activity.settings.setValue ("SKIP_WIFI_ON", "true");
				activity.wifiImage.setImageResource (R.drawable.setting_on);
			} else {
				activity.settings.setValue ("SKIP_WIFI_ON", "false");
				activity.wifiImage.setImageResource (R.drawable.setting_off);
			}
			break;

		case R.id.ll_brightness_on:
			if (activity.settings.getValue ("AUTO_BRIGHTESS_ON").equals ("false")) {
				activity.settings.setValue ("AUTO_BRIGHTESS_ON", "true");
				activity.brightnessImage.setImageResource (R.drawable.setting_on);
			} else {
				activity.settings.setValue ("AUTO_BRIGHTESS_ON", "false");
				activity.brightnessImage.setImageResource (R.drawable.setting_off);
			}
			break;

		case R.id.ll_bluetooth_on:
			// Stored "1" flips to "0" with the on icon. BoostTask turns Bluetooth off only on "1",
			// so the on icon means Bluetooth is kept.
			if (activity.settings.getValue ("MEMORY_REMINDER").equals ("1")) {
				activity.settings.setValue ("MEMORY_REMINDER", "0");
				activity.bluetoothImage.setImageResource (R.drawable.setting_on);
			} else {
				activity.settings.setValue ("MEMORY_REMINDER", "1");
				activity.bluetoothImage.setImageResource (R.drawable.setting_off);
			}
			break;

		case R.id.ll_sync_on:
			// Same scheme as the Bluetooth row: "0" shows the on icon, and BoostTask turns sync
			// off only when the value is "1".
			if (activity.settings.getValue ("MEMORY_REMINDER_LEVEL").equals ("1")) {
				activity.settings.setValue ("MEMORY_REMINDER_LEVEL", "0");
				activity.syncImage.setImageResource (R.drawable.setting_on);
			} else {
				activity.settings.setValue ("MEMORY_REMINDER_LEVEL", "1");
				activity.syncImage.setImageResource (R.drawable.setting_off);
			}
			break;

		default:
			break;
		}
	}
}
