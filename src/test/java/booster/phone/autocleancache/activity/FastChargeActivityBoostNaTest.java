/*
 * Robolectric tests for the fast-charge screen, sharing the held executor and helpers of
 * CoolDownCPUActivityTest. deviceAllOn turns Wi-Fi, sync and Bluetooth on and sets brightness mode
 * 0 through CleanerSettings, so each assertion shows a setting the screen changed or left alone.
 * run() starts the screen, and runBackground then drains the held task, checks that Back is
 * blocked and idles the looper until Done appears. Values stored through SettingsStore under the
 * screen's keys decide which settings change, and the OPTIMIZE extra switches the result text.
 */
package booster.phone.autocleancache.activity;

import static booster.phone.autocleancache.activity.CoolDownCPUActivityTest.runBackground;
import static booster.phone.autocleancache.activity.CoolDownCPUActivityTest.runningApps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.CleanerSettings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Fast charge stops the apps not ignored, applies the fast-charge settings and ends on Done. */
@RunWith(RobolectricTestRunner.class)
public class FastChargeActivityBoostNaTest {
    /**
     * Device settings view used both to set the starting state and to read what the screen
     * applied.
     */
    private CleanerSettings device;

    @Before
    public void deviceAllOn() {
        CoolDownCPUActivityTest.background.clear();
        // Background work is queued, not run, until runBackground drains it, so the test controls
        // when the task's result lands.
        ShadowPausedAsyncTask.overrideExecutor(CoolDownCPUActivityTest.background::add);
        device = new CleanerSettings(RuntimeEnvironment.getApplication());
        device.setWifiEnabled(true);
        device.setSyncEnabled(true);
        device.setBluetoothEnabled(true);
        device.setBrightnessMode(0);
    }

    @After
    public void releaseExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    private FastChargeActivityBoostNa run(Intent intent) {
        // setClass points the caller's intent at this screen, so callers pass only extras.
        FastChargeActivityBoostNa a = Robolectric.buildActivity(FastChargeActivityBoostNa.class,
                intent.setClass(RuntimeEnvironment.getApplication(), FastChargeActivityBoostNa.class)).setup().get();
        runBackground(a);
        return a;
    }

    private static String info(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_fast_charge_info)).getText().toString();
    }

    @Test
    public void fastChargeStopsAppsAppliesDefaultsAndEndsOnDone() {
        // Fast charge visits the apps in its Hashtable's order, which puts these two in this order.
        ActivityManager am = runningApps("com.example.game", "com.example.idle");
        FastChargeActivityBoostNa a = run(new Intent().putExtra("KILL", false));

        // The shadow keeps the last package given a background stop, so game here means the
        // ignored app, visited after it, was not stopped.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        // Defaults: SKIP_WIFI_ON true, MEMORY_REMINDER_LEVEL 1, MEMORY_REMINDER 1, AUTO_BRIGHTESS_ON false.
        assertTrue(device.isWifiEnabled());
        // Sync and Bluetooth are switched off, and the brightness mode stays 0.
        assertFalse(device.isSyncEnabled());
        assertFalse(device.isBluetoothEnabled());
        assertEquals(0, device.getBrightnessMode());
        assertEquals(a.getString(R.string.fast_charge_boosted), info(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_fast_charge_done).getVisibility());
        View done = a.findViewById(R.id.ll_btn_done);
        assertEquals(View.VISIBLE, done.getVisibility());

        done.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** Each key drives one setting: Wi-Fi off unless skipped, sync and Bluetooth off only on "1", auto brightness on "true". */
    @Test
    public void eachKeyDrivesItsSettingAndOptimizeShowsOptimized() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        // Every key is stored as a string, and these four values each flip a default.
        store.setValue("SKIP_WIFI_ON", "false");
        store.setValue("MEMORY_REMINDER_LEVEL", "0");
        store.setValue("MEMORY_REMINDER", "0");
        store.setValue("AUTO_BRIGHTESS_ON", "true");
        // With OPTIMIZE set, the final text reads optimized instead of boosted.
        FastChargeActivityBoostNa a = run(new Intent().putExtra("KILL", false).putExtra("OPTIMIZE", true));

        assertFalse(device.isWifiEnabled());
        assertTrue(device.isSyncEnabled());
        assertTrue(device.isBluetoothEnabled());
        // Brightness mode 1 follows from AUTO_BRIGHTESS_ON being "true".
        assertEquals(1, device.getBrightnessMode());
        assertEquals(a.getString(R.string.optimized), info(a));
    }
}
