package booster.phone.autocleancache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import booster.phone.autocleancache.adapter.AppItem;

@RunWith(RobolectricTestRunner.class)
public class CleanerSettingsTest
{
    @Test
    public void changesAreReadBack()
    {
        CleanerSettings settings = new CleanerSettings(RuntimeEnvironment.getApplication());
        settings.setWifiEnabled(true);
        settings.setWifiEnabled(false);
        assertFalse(settings.isWifiEnabled());
        settings.setSyncEnabled(false);
        assertFalse(settings.isSyncEnabled());
        settings.setBluetoothEnabled(true);
        assertTrue(settings.isBluetoothEnabled());
        settings.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, settings.getSoundMode());
        settings.setLockScreenTimeout(120000);
        assertEquals(120000, settings.getScreenTimeout());
        settings.setBrightnessMode(1);
        assertEquals(1, settings.getBrightnessMode());
        // A brightness level switches automatic brightness off.
        settings.setBrightness(50);
        assertEquals(0, settings.getBrightnessMode());
        settings.setRotationMode(1);
        assertEquals(1, settings.getRotationMode());
    }

    @Test
    public void appStateIsRunningOnlyWhileListed()
    {
        CleanerSettings settings = new CleanerSettings(RuntimeEnvironment.getApplication());
        ArrayList<AppItem> running = new ArrayList<AppItem>();
        AppItem app = new AppItem();
        app.setPackageName("com.example.a");
        running.add(app);
        assertEquals(1, settings.checkAppState(running, "com.example.a"));
        assertEquals(2, settings.checkAppState(running, "com.example.b"));
    }
}
