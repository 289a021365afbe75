/*
 * Tests the quick-charger fragment that ActivityQC shows first. The tests feed battery broadcasts
 * and tap its toggles and buttons, then read back the labels, icon tints, drawable resources,
 * device settings and started intents. Every test starts from a fresh main screen. AsyncTasks run
 * inline, and the fragment's click debounce is reset before each tap so the taps are not dropped.
 */
package booster.phone.autocleancache;

import static booster.phone.autocleancache.MainScreenTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import booster.phone.autocleancache.activity.CleanRAMActivityphone;
import booster.phone.autocleancache.activity.FastChargeActivityBoostNa;
import booster.phone.autocleancache.util.CleanerSettings;

/** The quick-charger page and its quick toggles, through ActivityQC's first section. */
@RunWith(RobolectricTestRunner.class)
public class QuickChargerFragmentTest {

    /**
     * Shared application, used to send battery broadcasts and to read the next started activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityQC activity;
    private QuickChargerFragment page;
    private CleanerSettings settings;

    @Before
    public void startMain() {
        // The ring animations run on the calling thread, so their end state is known after idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Reads and writes the device settings that the toggles change, so each test can preset a
        // value and check the toggle's effect.
        settings = new CleanerSettings(app);
        activity = Robolectric.buildActivity(ActivityQC.class).setup().get();
        idle(100);
        // The quick charger is the first fragment the main screen adds, and the tests read its
        // fields directly.
        page = (QuickChargerFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Sends a sticky-style battery broadcast with fixed temperature 312, then idles 100 ms so the
     * receiver has updated the page.
     */
    private void battery(int level, int plugged, int status) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("plugged", plugged).putExtra("status", status).putExtra("temperature", 312));
        idle(100);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap more than 500 ms after the previous one. */
    private void tap(int id) {
        // Zeroing the last click time puts the tap more than 500 ms after any earlier one, so the
        // debounce lets it through.
        page.lastClickTime = 0;
        activity.findViewById(id).performClick();
    }

    /**
     * A lit icon is tinted with the theme's third colour and an unlit one with the dim setting
     * colour, both in SRC_ATOP mode.
     */
    private void assertLit(int iconId, boolean on) {
        int colour = on ? ActivityQC.themeColor3 : activity.getResources().getColor(R.color.color_button_setting_icon_dim);
        // PorterDuffColorFilter equality compares colour and mode, so a new filter can be checked
        // against the icon's filter.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) activity.findViewById(iconId)).getColorFilter());
    }

    /**
     * The resource id the icon's drawable was inflated from, used to tell which state image is
     * shown.
     */
    private int iconRes(int iconId) {
        return shadowOf(((ImageView) activity.findViewById(iconId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void batteryBroadcastShowsLevelChargerAndTimeLeft() {
        // 50 % on AC while charging is expected to read 1h16m with the charging label, the
        // charging type and the Start button.
        battery(50, 1, 2);
        assertEquals("50%", text(R.id.tv_battery_info));
        assertEquals("1h16m", text(R.id.tv_time_left));
        assertEquals(activity.getString(R.string.charging_left), text(R.id.tv_time_left_label));
        assertEquals(activity.getString(R.string.type_charging), text(R.id.tv_charger_type));
        assertEquals(activity.getString(R.string.btn_start), text(R.id.tv_start));
        // The receiver also copies level, charge state and temperature into static fields on
        // ActivityQC.
        assertEquals(50, ActivityQC.batteryLevel);
        assertEquals(1, ActivityQC.chargeState);
        assertEquals(312, ActivityQC.batteryTemperature);
        // The RAM text is the sweep angle as a rounded percentage of a full turn; an angle of 180
        // would read "50%".
        assertEquals(Math.round(page.ramAngle / 360f * 100) + "%", text(R.id.tv_ram_info));
    }

    @Test
    public void timeLeftAndButtonFollowThePlugState() {
        // Unplugged at 5 % is expected to read 1h0m left, show no charger, and offer Optimize.
        battery(5, 0, 3);
        assertEquals("1h0m", text(R.id.tv_time_left));
        assertEquals(activity.getString(R.string.time_left), text(R.id.tv_time_left_label));
        assertEquals(activity.getString(R.string.no_charger), text(R.id.tv_charger_type));
        assertEquals(activity.getString(R.string.btn_optimize), text(R.id.tv_start));
        // On USB at the same 50 %, the expected time is 2h33m, longer than the 1h16m on AC.
        battery(50, 2, 2);
        assertEquals("2h33m", text(R.id.tv_time_left));
        assertEquals(activity.getString(R.string.type_usb), text(R.id.tv_charger_type));
        assertEquals(activity.getString(R.string.btn_start), text(R.id.tv_start));
        assertEquals("50%", text(R.id.tv_battery_info));
        // A full battery replaces both the time and the charger type with the full text, offers
        // Optimize and lights the trickle-charge icon.
        battery(100, 1, 5);
        assertEquals(activity.getString(R.string.battery_full), text(R.id.tv_time_left));
        assertEquals(activity.getString(R.string.battery_full), text(R.id.tv_charger_type));
        assertEquals(activity.getString(R.string.btn_optimize), text(R.id.tv_start));
        assertLit(R.id.img_trickle_charging, true);
    }

    @Test
    public void togglesChangeTheDeviceSettingAndTheIcon() {
        // The starting states are read first, so each assertion checks a flip and does not depend
        // on the device defaults.
        boolean wifi = settings.isWifiEnabled();
        tap(R.id.button_wifi);
        assertEquals(!wifi, settings.isWifiEnabled());
        assertLit(R.id.img_wifi, !wifi);
        // A second tap within 500 ms is ignored.
        activity.findViewById(R.id.button_wifi).performClick();
        assertEquals(!wifi, settings.isWifiEnabled());

        boolean bluetooth = settings.isBluetoothEnabled();
        tap(R.id.button_bluetooth);
        assertEquals(!bluetooth, settings.isBluetoothEnabled());
        assertLit(R.id.img_bluetooth, !bluetooth);
        boolean sync = settings.isSyncEnabled();
        tap(R.id.button_sync);
        assertEquals(!sync, settings.isSyncEnabled());
        assertLit(R.id.img_sync, !sync);
        // Rotation is set to 0 first so the tap has a known target of 1 and a lit icon.
        settings.setRotationMode(0);
        tap(R.id.button_rotate);
        assertEquals(1, settings.getRotationMode());
        assertLit(R.id.img_rotate, true);
        // Brightness mode 0 toggles to 1 and shows the auto icon, then a second tap goes back to 0
        // and the plain icon.
        settings.setBrightnessMode(0);
        tap(R.id.button_brightness);
        assertEquals(1, settings.getBrightnessMode());
        assertEquals(R.drawable.ic_brightness_auto, iconRes(R.id.img_brightness));
        tap(R.id.button_brightness);
        assertEquals(0, settings.getBrightnessMode());
        assertEquals(R.drawable.ic_brightness, iconRes(R.id.img_brightness));

        // Data, airplane and GPS are not changed directly; each tap opens the matching system
        // settings screen.
        tap(R.id.button_data);
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        tap(R.id.button_air);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        tap(R.id.button_gps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void soundAndTimeoutCycle() {
        // Starting from mode 2 (normal in AudioManager), three taps step through 0 silent, 1
        // vibrate and 2 normal; only silent leaves the icon unlit.
        settings.setRingerMode(2);
        int[] sounds = {0, 1, 2};
        int[] soundIcons = {R.drawable.ic_silent, R.drawable.ic_vibration, R.drawable.ic_volume_on};
        for (int i = 0; i < 3; i++) {
            tap(R.id.button_sound);
            assertEquals(sounds[i], settings.getRingerMode());
            assertEquals(soundIcons[i], iconRes(R.id.img_sound));
            assertLit(R.id.img_sound, sounds[i] != 0);
        }

        // 45000 is not among the steps, so the first tap moves to 15000.
        settings.setScreenTimeout(45000);
        // After 1800000 the cycle wraps around to 15000, which the eighth entry checks.
        int[] timeouts = {15000, 30000, 60000, 120000, 300000, 600000, 1800000, 15000};
        int[] timeoutIcons = {R.drawable.timeout_15s, R.drawable.timeout_30s, R.drawable.timeout_1m,
                R.drawable.timeout_2m, R.drawable.timeout_5m, R.drawable.timeout_10m, R.drawable.timeout_30m,
                R.drawable.timeout_15s};
        for (int i = 0; i < timeouts.length; i++) {
            tap(R.id.button_lock_screen);
            assertEquals(timeouts[i], settings.getScreenTimeout());
            assertEquals(timeoutIcons[i], iconRes(R.id.img_lock_screen));
        }
    }

    @Test
    public void startStopAndOptimizeOpenFastCharge() {
        // While plugged in, the first tap starts fast charge in charge mode: OPTIMIZE and KILL
        // default to true here, so both must be present and false.
        tap(R.id.button_start);
        Intent fast = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastChargeActivityBoostNa.class.getName(), fast.getComponent().getClassName());
        assertFalse(fast.getBooleanExtra("OPTIMIZE", true));
        assertFalse(fast.getBooleanExtra("KILL", true));
        assertEquals(activity.getString(R.string.btn_stop), text(R.id.tv_start));
        // A second tap only stops: no activity is started and the label goes back to Start.
        tap(R.id.button_start);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.btn_start), text(R.id.tv_start));

        // Unplugged at 5 %, the same button starts fast charge with OPTIMIZE true.
        battery(5, 0, 3);
        tap(R.id.button_start);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("OPTIMIZE", false));
    }

    @Test
    public void ramPanelOpensRamBoostAndItsResultRerunsTheRing() {
        tap(R.id.fl_ram_info);
        ShadowActivity.IntentForResult ram = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CleanRAMActivityphone.class.getName(), ram.intent.getComponent().getClassName());
        // The RAM panel starts the RAM boost screen for a result with request code 11.
        assertEquals(11, ram.requestCode);
        ((TextView) activity.findViewById(R.id.tv_ram_info)).setText("");
        shadowOf(activity).receiveResult(ram.intent, android.app.Activity.RESULT_OK, null);
        idle(100);
        assertEquals(Math.round(page.ramAngle / 360f * 100) + "%", text(R.id.tv_ram_info));
    }

    @Test
    public void menuOpensTheDrawer() {
        // The drawer is the first child of the content frame.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        tap(R.id.icon_menu);
        // The drawer slides as frames are drawn.
        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's size; the fragment setup in startMain has already laid it out, so
        // both sides are non-zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames of 50 ms give the slide one second of looper time, and drawing each frame
        // drives the drawer forward.
        for (int frame = 0; frame < 20; frame++) {
            idle(50);
            decor.draw(canvas);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void tipsPageWithNextAndPrevious() {
        // The tips dialog opens on the general title page with Previous hidden.
        tap(R.id.ll_btn_charging_tip);
        Dialog tip = ShadowDialog.getLatestDialog();
        View previous = tip.findViewById(R.id.tv_tip_previous);
        View next = tip.findViewById(R.id.tv_tip_next);
        TextView title = (TextView) tip.findViewById(R.id.tv_tip_title);
        assertEquals(activity.getString(R.string.healthy_charging_tips), title.getText().toString());
        assertEquals(View.GONE, previous.getVisibility());
        int[] titles = {R.string.healthy_charging_tips_1, R.string.healthy_charging_tips_2,
                R.string.healthy_charging_tips_3, R.string.healthy_charging_tips_3};
        for (int t : titles) {
            next.performClick();
            assertEquals(activity.getString(t), title.getText().toString());
            assertEquals(View.VISIBLE, previous.getVisibility());
        }
        assertEquals(View.GONE, next.getVisibility());
        // One Previous goes from tip 3 back to tip 2 and shows Next again; three more presses
        // reach the first page, and the extra press there leaves it unchanged.
        previous.performClick();
        assertEquals(activity.getString(R.string.healthy_charging_tips_2), title.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());
        previous.performClick();
        previous.performClick();
        previous.performClick();
        assertEquals(activity.getString(R.string.healthy_charging_tips), title.getText().toString());
        assertEquals(View.GONE, previous.getVisibility());
        tip.findViewById(R.id.tv_tip_close).performClick();
        assertFalse(tip.isShowing());

        // The trickle-charge icon opens the same dialog straight on tip 3, which is the last page,
        // so Next is hidden.
        tap(R.id.img_trickle_charging);
        tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.healthy_charging_tips_3),
                ((TextView) tip.findViewById(R.id.tv_tip_title)).getText().toString());
        assertEquals(View.GONE, tip.findViewById(R.id.tv_tip_next).getVisibility());
    }
}
