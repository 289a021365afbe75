/*
 * Tests the battery info screen, whose CPU poll and ring sweeps run on real threads. Each test
 * builds the screen, feeds battery broadcasts with fixed voltage and technology, and reads the
 * labels and text colours. It uses await to idle the main looper until the sweep flags and
 * progress values reach their targets. The controller is kept so the screen can be finished after
 * each test and the refresh poll stopped.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.BatteryStats;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Battery info shows the battery broadcast, the CPU stats and clocks, and opens its screens. */
@RunWith(RobolectricTestRunner.class)
public class BatteryInfoActivityTest {
    /**
     * Set by start(); the After method uses it, and the rebuild test recreates through it.
     */
    private ActivityController<BatteryInfoActivity> controller;

    @After
    public void finishScreen() {
        // Ends the endless refresh poll.
        if (controller != null) controller.get().finish();
    }

    private BatteryInfoActivity start() {
        // Setup runs create, start and resume, so the screen's receivers and background tasks are
        // live when it returns.
        controller = Robolectric.buildActivity(BatteryInfoActivity.class).setup();
        return controller.get();
    }

    private static void battery(int level, int plugged, int status, int temperature) {
        // Health defaults to good so most tests can ignore it.
        battery(level, plugged, status, temperature, BatteryManager.BATTERY_HEALTH_GOOD);
    }

    /**
     * Temperature is in tenths of a degree, so 365 is 36.5 °C. The fixed voltage 4180 is expected
     * to read "4.1 V".
     */
    private static void battery(int level, int plugged, int status, int temperature, int health) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("plugged", plugged).putExtra("status", status)
                .putExtra("temperature", temperature).putExtra("voltage", 4180).putExtra("technology", "Li-ion")
                .putExtra("health", health));
        // The broadcast is delivered through the main looper, so idling it runs the receiver
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the screen's tasks run on real threads). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Tries up to 1000 times with 10 ms sleeps, about ten seconds in total, idling each time
        // so results posted back from worker threads get applied.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more after the loop, so a condition that never held fails the test here and
        // not in a later assertion.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the battery and temperature rings to finish their first sweep. */
    private static void awaitSweeps(BatteryInfoActivity a) throws InterruptedException {
        // Done only when both sweep flags are clear and each progress has reached its target
        // angle; the temperature angle is truncated to int for the comparison.
        await(() -> !a.batterySweepRunning && !a.batteryTempSweepRunning && a.batteryProgress == a.batteryLevelAngle && a.batteryTempProgress == (int) a.batteryTempAngle);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryAndCpuTogglesClocksAndOpensScreens() throws Exception {
        BatteryInfoActivity a = start();
        battery(75, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, 365);
        assertEquals("4.1 V", text(a, R.id.tv_voltage));
        assertEquals("Li-ion", text(a, R.id.tv_battery_type));
        assertEquals(a.getString(R.string.health_good), text(a, R.id.tv_health));
        assertEquals(a.getString(R.string.charging_status_usb_charge), text(a, R.id.tv_charging_status));
        assertEquals(a.getString(R.string.battery_status_charging), text(a, R.id.tv_battery_status));
        awaitSweeps(a);
        // A second broadcast with overheat health is expected to change only the health label; the
        // level and temperature still read 75 % and 36.5 °C.
        battery(75, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, 365,
                BatteryManager.BATTERY_HEALTH_OVERHEAT);
        assertEquals(a.getString(R.string.health_overheat), text(a, R.id.tv_health));
        assertEquals("75%", text(a, R.id.tv_battery_info));
        assertEquals("36.5°C", text(a, R.id.tv_tem));

        // CPU rows: the model's cores, then the refresh poll's usage ("x.y%") and per-core clocks.
        assertEquals(BatteryStats.getCoreCount() + "", text(a, R.id.tv_cores));
        // Usage is shown with one decimal, such as "12.5%", once the poll has run; core 0 reads a
        // clock in MHz or N/A.
        await(() -> text(a, R.id.tv_cpu_info).matches("\\d+\\.\\d%"));
        assertTrue(text(a, R.id.tv_cpu0).matches("\\d+ MHz|N/A"));

        // Setting four cores means the clock toggle should show row 4 and hide row 6, whatever
        // cores the host reports.
        a.coreCount = 4; // as on a four-core phone
        View clocks = a.findViewById(R.id.ll_current_clock_btn);
        clocks.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_current_clock_4).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_current_clock_6).getVisibility());
        // A second click hides the clock rows again.
        clocks.performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_current_clock_2).getVisibility());

        a.findViewById(R.id.btn_cool_down).performClick();
        Intent cool = shadowOf(a).getNextStartedActivity();
        assertEquals(CoolDownCPUActivity.class.getName(), cool.getComponent().getClassName());
        // KILL defaults to true here, so the check needs the extra present and false.
        assertFalse(cool.getBooleanExtra("KILL", true));
        a.findViewById(R.id.btn_save_battery).performClick();
        assertEquals(phoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.icon_setting).performClick();
        IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SettingActivityNA.class.getName(), settings.intent.getComponent().getClassName());
        // Settings are started for a result with request code 2, and the returned result triggers
        // the temperature refresh in the next test.
        assertEquals(2, settings.requestCode);
    }

    /** Back from settings with the unit changed to Fahrenheit: 36.5 °C reads 97.7 °F. */
    @Test
    public void temperatureFollowsTheChosenUnit() throws Exception {
        BatteryInfoActivity a = start();
        battery(75, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 365);
        awaitSweeps(a);
        // Unit "2" selects Fahrenheit: 36.5 × 9 / 5 + 32 = 97.7.
        new SettingsStore(a).setValue("TEMP_UNIT", "2");
        a.findViewById(R.id.icon_setting).performClick();
        // The result from settings re-reads the unit and redraws the temperature at once.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("97.7°F", text(a, R.id.tv_tem));
        // A later broadcast must keep the Fahrenheit unit and not fall back to Celsius.
        battery(75, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 365);
        assertEquals("97.7°F", text(a, R.id.tv_tem));
    }

    /** A rotation rebuilds the screen: the old screen's endless poll ends with it. */
    @Test
    public void aRebuildStopsTheOldScreensPoll() throws Exception {
        BatteryInfoActivity old = start();
        // Recreate destroys the old instance and builds a new one; the old screen's fields are
        // then checked for its stopped work.
        controller.recreate();
        await(() -> !old.cpuTempSweepRunning);
        assertTrue(old.cpuRefreshTask.isCancelled());
    }

    /** Minutes left: 12 per percent unplugged, 1.5 per missing percent on AC, twice that on USB; full overrides. */
    @Test
    public void timeLeftFollowsThePlug() {
        BatteryInfoActivity a = start();
        // Unplugged at 50 %, 50 × 12 = 600 minutes, which reads 10h0m.
        battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
        assertEquals("10h0m", text(a, R.id.tv_time_left));
        assertEquals(a.getString(R.string.time_left), text(a, R.id.tv_time_left_text));
        battery(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, 300);
        assertEquals("1h16m", text(a, R.id.tv_time_left));
        assertEquals(a.getString(R.string.charging_left), text(a, R.id.tv_time_left_text));
        battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL, 300);
        assertEquals(a.getString(R.string.battery_full), text(a, R.id.tv_time_left));
    }

    /** The battery ring turns orange below 30 %, the temperature ring above 50 °C. */
    @Test
    public void ringColoursFollowTheThresholds() {
        BatteryInfoActivity a = start();
        int orange = a.getResources().getColor(R.color.color_deep_orange);
        // Level 29 and 510 (51.0 °C) fall on the orange side of both thresholds.
        battery(29, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 510);
        assertEquals(orange, ((TextView) a.findViewById(R.id.tv_battery_info)).getCurrentTextColor());
        assertEquals(orange, ((TextView) a.findViewById(R.id.tv_tem)).getCurrentTextColor());
        // Level 30 and 509 (50.9 °C) are just inside the normal ranges, so the battery text takes
        // the normal colour and the temperature text blue.
        battery(30, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, 509);
        assertEquals(a.getResources().getColor(R.color.color_tv_battery_normal),
                ((TextView) a.findViewById(R.id.tv_battery_info)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.color_blue_1), ((TextView) a.findViewById(R.id.tv_tem)).getCurrentTextColor());
    }
}
