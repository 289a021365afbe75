/*
 * Applies a stored save mode when its broadcast arrives, as the counterpart of AlarmReceiverEnd.
 * It picks the active record from the stored settings string, takes field 5 as the mode ID, loads
 * that mode and writes its Wi-Fi, Bluetooth, sync, mobile data, ringer, vibrate, timeout and
 * brightness values through CleanerSettings. Values it does not recognize leave the matching
 * device setting untouched.
 */
package booster.phone.autocleancache.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.CleanerSettings;
import booster.phone.autocleancache.util.SaveModeItem;

public class AlarmReceiverStart extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{	
		SettingsStore settingStore = new SettingsStore(context);
		// Fallback ID for when no record starts with "true"; it differs from the end receiver's
		// "1".
		String selectedModeId = "2";
		
		// Get selected save mode's ID
		String selectedSaveModeInfo = settingStore.getValue("NEW_VALUE_1");
		// The record format matches the end receiver's, but the ID comes from index 5. An active
		// record therefore needs at least six fields, so "true_a_b_c_d_4" gives "4".
		String[] modeData = selectedSaveModeInfo.split("@");
		for(int i=0; i<modeData.length; i++)
		{
			String[] fields = modeData[i].split("_");
			if(fields[0].equals("true"))
			{
				selectedModeId = fields[5];
				break;
			}
		}
		
		CleanerSettings cleanerSettings = new CleanerSettings(context);
		// Only the first mode returned for the ID is applied, so the lookup must return at least
		// one mode.
		SaveModeItem saveModeItem = settingStore.getSaveModes(selectedModeId).get(0);	
		
		// Write settings of save mode
		if(saveModeItem.getWifi().equals("0"))
			cleanerSettings.setWifiEnabled(false);
		// Only "0" acts here, turning the feature off; nothing in this receiver turns these
		// features back on.
		if(saveModeItem.getBluetooth().equals("0"))
			cleanerSettings.setBluetoothEnabled(false);
		if(saveModeItem.getSync().equals("0"))	
			cleanerSettings.setSyncEnabled(false);
		if(saveModeItem.getMobileData().equals("0"))
			cleanerSettings.setMobileDataEnabled(false);
		if(saveModeItem.getRingerMode().equals("0"))
			cleanerSettings.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		else if(saveModeItem.getRingerMode().equals("1"))	
			cleanerSettings.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		else if(saveModeItem.getRingerMode().equals("2"))	
			cleanerSettings.setRingerMode(AudioManager.RINGER_MODE_NORMAL);	
		if(saveModeItem.getVibrate().equals("0"))	
			cleanerSettings.setVibrate(0);
		else if(saveModeItem.getVibrate().equals("1"))	
			cleanerSettings.setVibrate(1);	
		// Timeout labels map to milliseconds, e.g. "5m" is 5 × 60000 = 300000.
		if(saveModeItem.getScreenTimeout().equals("15s"))
			cleanerSettings.setScreenTimeout(15000);
		else if(saveModeItem.getScreenTimeout().equals("30s"))
			cleanerSettings.setScreenTimeout(30000);
		else if(saveModeItem.getScreenTimeout().equals("1m"))
			cleanerSettings.setScreenTimeout(60000);
		else if(saveModeItem.getScreenTimeout().equals("2m"))
			cleanerSettings.setScreenTimeout(120000);
		else if(saveModeItem.getScreenTimeout().equals("5m"))
			cleanerSettings.setScreenTimeout(300000);
		else if(saveModeItem.getScreenTimeout().equals("10m"))
			cleanerSettings.setScreenTimeout(600000);
		else if(saveModeItem.getScreenTimeout().equals("30m"))
			cleanerSettings.setScreenTimeout(1800000);
		// A brightness of "1000" is a marker for automatic mode rather than a level.
		if(saveModeItem.getBrightness().equals("1000"))
			cleanerSettings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		else if(saveModeItem.getBrightness().equals("10%"))
			cleanerSettings.setBrightness(10);
		else if(saveModeItem.getBrightness().equals("20%"))
			cleanerSettings.setBrightness(20);
		else if(saveModeItem.getBrightness().equals("30%"))
			cleanerSettings.setBrightness(30);
		else if(saveModeItem.getBrightness().equals("50%"))
			cleanerSettings.setBrightness(50);
		else if(saveModeItem.getBrightness().equals("80%"))
			cleanerSettings.setBrightness(80);
		else if(saveModeItem.getBrightness().equals("100%"))
			cleanerSettings.setBrightness(100);
		
	}
}
