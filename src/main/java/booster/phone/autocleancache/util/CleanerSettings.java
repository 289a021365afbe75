package booster.phone.autocleancache.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import booster.phone.autocleancache.adapter.AppItem;

/**
 * Reads and changes the device settings that the saving modes, the quick toggles and the boost
 * screens switch. A change the system refuses (missing permission) leaves the setting as it is.
 */
public class CleanerSettings
{
    private final Context context;
    private final ContentResolver resolver;

    public CleanerSettings(Context context)
    {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    public boolean isWifiEnabled()
    {
        return wifiManager().isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled)
    {
        try {
            wifiManager().setWifiEnabled(enabled);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean isBluetoothEnabled()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setBluetoothEnabled(boolean enabled)
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean isSyncEnabled()
    {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public void setSyncEnabled(boolean enabled)
    {
        try {
            ContentResolver.setMasterSyncAutomatically(enabled);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches mobile data; only the system and carrier apps are allowed to, so elsewhere this
     * changes nothing.
     */
    public void setMobileDataEnabled(boolean enabled)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .setDataEnabled(enabled);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 silent, 1 vibrate, 2 normal (the AudioManager ringer modes).
     */
    public int getRingerMode()
    {
        return audioManager().getRingerMode();
    }

    public void setRingerMode(int mode)
    {
        try {
            audioManager().setRingerMode(mode);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 1 vibrates when ringing, 0 does not.
     */
    public void setVibrate(int vibrate)
    {
        putSystemInt(Settings.System.VIBRATE_WHEN_RINGING, vibrate);
    }

    /**
     * Screen-off timeout in milliseconds, 0 when the system has none stored.
     */
    public int getScreenTimeout()
    {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    public void setScreenTimeout(int milliseconds)
    {
        putSystemInt(Settings.System.SCREEN_OFF_TIMEOUT, milliseconds);
    }

    /**
     * 1 automatic brightness, 0 manual.
     */
    public int getBrightnessMode()
    {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void setBrightnessMode(int mode)
    {
        putSystemInt(Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * Sets manual brightness to the given percent of the full level 255.
     */
    public void setBrightness(int percent)
    {
        setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        putSystemInt(Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
    }

    /**
     * 1 when the screen rotates with the device, 0 when it is locked.
     */
    public int getRotationMode()
    {
        return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public void setRotationMode(int mode)
    {
        putSystemInt(Settings.System.ACCELEROMETER_ROTATION, mode);
    }

    /**
     * Apps may not switch airplane mode themselves, so this opens its system settings page.
     */
    public void toggleAirplaneMode()
    {
        openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }

    /**
     * Apps may not switch location themselves, so this opens its system settings page.
     */
    public void toggleGps()
    {
        openSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /**
     * 1 when packageName is among the running apps, 2 when it is not.
     */
    public int checkAppState(ArrayList<AppItem> runningApps, String packageName)
    {
        for (AppItem app : runningApps) {
            if (packageName.equals(app.getPackageName())) {
                return 1;
            }
        }
        return 2;
    }

    private WifiManager wifiManager()
    {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private AudioManager audioManager()
    {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void putSystemInt(String name, int value)
    {
        try {
            Settings.System.putInt(resolver, name, value);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void openSettings(String action)
    {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
