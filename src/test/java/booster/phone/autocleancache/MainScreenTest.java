/*
 * Tests the splash screen and the main ActivityQC drawer screen. They check the theme stored under
 * THEMES, the section rows and the request codes they start, and re-theming when a result returns.
 * They also check the Back handling: the exit toast, and the rate dialog with its three buttons
 * and the settings values they store. The static helpers idle, findText and sleep are reused by
 * other test classes.
 */
package booster.phone.autocleancache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import booster.phone.autocleancache.activity.BatteryInfoActivity;
import booster.phone.autocleancache.activity.CleanJunkActivity;
import booster.phone.autocleancache.activity.CoolDownCPUActivity;
import booster.phone.autocleancache.activity.DeviceAdminActivity;
import booster.phone.autocleancache.activity.MonitorActivity;
import booster.phone.autocleancache.activity.SettingActivityNA;
import booster.phone.autocleancache.activity.phoneActivity;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.myservice.MyService;

/** Start and drawer: splash, sections, theme, Back and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The Robolectric application; its shadow records started activities and services for the
     * assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper's clock by ms milliseconds and runs every task that falls
     * due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null when no view matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Real wall-clock wait, for code that reads the system clock rather than the looper's virtual
     * time; an interrupt becomes an AssertionError so callers need no throws clause.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the main screen through create, start and resume, then runs 100 ms of posted work so
     * the first fragment is attached.
     */
    private ActivityQC startMain() {
        ActivityQC activity = Robolectric.buildActivity(ActivityQC.class).setup().get();
        idle(100);
        return activity;
    }

    @Test
    public void splashFadesIntoTheMainScreen() {
        // Theme 5 is expected to pick the cyan splash background checked below.
        new SettingsStore(app).setValue("THEMES", "5");
        Activity splash = Robolectric.buildActivity(ActivitySplish.class).setup().get();
        assertEquals(R.drawable.bg_cyan,
                shadowOf(splash.findViewById(R.id.view_splish).getBackground()).getCreatedFromResId());
        // 1.5 s of looper time is enough for the splash delay to start the main screen and finish
        // itself.
        idle(1500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityQC.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void drawerSectionsOpenTheirScreens() {
        ActivityQC activity = startMain();
        // Starting the main screen also starts MyService, and this is the first service start
        // recorded.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        View root = activity.getWindow().getDecorView();
        // Pairs of title string and expected target activity; a null target means the row opens a
        // web page through ACTION_VIEW instead of an activity.
        Object[][] sections = {
                {R.string.saving_mode, phoneActivity.class}, {R.string.mode_name_monitor, MonitorActivity.class},
                {R.string.device_cooler, CoolDownCPUActivity.class}, {R.string.clean_up, CleanJunkActivity.class},
                {R.string.setting, SettingActivityNA.class}, {R.string.uninstall, DeviceAdminActivity.class},
                {R.string.get_pro_version, null}, {R.string.more_app, null}};
        for (Object[] section : sections) {
            // The click goes to the title's parent because the parent row holds the click
            // listener.
            String title = activity.getString((Integer) section[0]);
            ((View) findText(root, title).getParent()).performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // Every section uses request code 10; the title is the failure message, so a broken
            // row names itself.
            assertEquals(title, 10, started.requestCode);
            if (section[1] == null) {
                assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
            } else {
                assertEquals(((Class<?>) section[1]).getName(), started.intent.getComponent().getClassName());
            }
            if (section[1] == DeviceAdminActivity.class) {
                assertTrue(started.intent.getBooleanExtra("UNINSTALL", false));
                // The default of true means this passes only when KILL is present and false.
                assertFalse(started.intent.getBooleanExtra("KILL", true));
            }
        }
    }

    @Test
    public void themeColoursFollowTheStoreAndAreReappliedOnReturn() {
        SettingsStore store = new SettingsStore(app);
        // Theme 3 is expected to be pink on the drawer, the header and the static themeColor1.
        store.setValue("THEMES", "3");
        ActivityQC activity = startMain();
        int pink = activity.getResources().getColor(R.color.color_pink_1);
        assertEquals(pink, ActivityQC.themeColor1);
        assertEquals(pink, ((ColorDrawable) activity.findViewById(R.id.view_drawer).getBackground()).getColor());
        assertEquals(pink, ((ColorDrawable) activity.findViewById(R.id.ll_header).getBackground()).getColor());

        // Back from battery info (12) with another theme chosen meanwhile: the drawer takes it.
        activity.findViewById(R.id.fl_progress_battery_info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatteryInfoActivity.class.getName(), info.getComponent().getClassName());
        // The theme is changed in the store while battery info is open, so the check after
        // receiveResult proves the drawer re-reads it on return.
        store.setValue("THEMES", "6");
        shadowOf(activity).receiveResult(info, Activity.RESULT_OK, new Intent());
        int blue = activity.getResources().getColor(R.color.color_blue_1);
        assertEquals(blue, ((ColorDrawable) activity.findViewById(R.id.view_drawer).getBackground()).getColor());

        // A theme chosen in settings recreates the screen, and the app stays alive.
        ActivityQC.needsRecreate = true;
        shadowOf(activity).receiveResult(info, Activity.RESULT_OK, new Intent());
        idle(100);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backTwiceWithinASecondExits() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Back uses the toast path and not the rate dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityQC activity = startMain();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_once_again_to_exit), ShadowToast.getTextOfLatestToast());
        // The press time is read from the wall clock: presses more than 1 s apart do not exit.
        sleep(1100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Comes straight after the previous press, well inside one second, so this one finishes
        // the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogExitAndMoreAppsLeave() {
        ActivityQC activity = startMain();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_rate_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Exit dismisses the dialog, finishes the screen and records reminder level 1.
        assertEquals("1", new SettingsStore(app).getValue("TEMP_REMINDER_LEVEL"));

        // A fresh screen with the same store, to test the More button on its own.
        activity = startMain();
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_rate_more).performClick();
        assertFalse(dialog.isShowing());
        // More stores NEW_VALUE_2 as "true" and opens a Play store page through ACTION_VIEW.
        assertEquals("true", new SettingsStore(app).getValue("NEW_VALUE_2"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("play.google.com", page.getData().getHost());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNetworkShowsTheRateDialogAndRateRemembersIt() {
        SettingsStore store = new SettingsStore(app);
        // With reminder level 1 already stored, two quick Back presses show the dialog and leave
        // the screen open.
        store.setValue("TEMP_REMINDER_LEVEL", "1");
        ActivityQC activity = startMain();
        activity.onBackPressed();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and keeps the screen.
        dialog.findViewById(R.id.tv_rate_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Rate stores level 2 and NEW_VALUE_2 "hide", then opens the app's store page built from
        // app_package and finishes the screen.
        dialog.findViewById(R.id.tv_rate_rate).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2", store.getValue("TEMP_REMINDER_LEVEL"));
        assertEquals("hide", store.getValue("NEW_VALUE_2"));
        Intent store_page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store_page);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_package),
                store_page.getDataString());
        assertTrue(activity.isFinishing());
    }
}
