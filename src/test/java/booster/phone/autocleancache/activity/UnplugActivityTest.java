/*
 * Drives UnplugActivity under Robolectric by clicking its digit buttons, then checks the prompt
 * text, which of the pad and settings layouts is visible, and what SettingsStore holds afterwards.
 * setUp makes a fresh store on the test application and clears the static UnplugActivity.mode, so
 * a value left by an earlier test in the same run does not leak in. open starts the activity with
 * a MODE extra: these tests use 1 to set a first password and 2 to enter an existing one, while
 * the alarm path sends 0. Every type call ends by idling the main looper, so delayed work posted
 * by a digit has run before the next assertion.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.*;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;

/** The password pad and the alert settings (the alarm itself: MyServiceTest). */
@RunWith(RobolectricTestRunner.class)
public class UnplugActivityTest {
    Application app;
    SettingsStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = new SettingsStore(app);
        UnplugActivity.mode = 0;
    }

    UnplugActivity open(int mode) {
        return Robolectric.buildActivity(UnplugActivity.class,
                new Intent(app, UnplugActivity.class).putExtra("MODE", mode)).setup().get();
    }

    /**
     * Each character picks its button by c - '0'. For example, '7' gives index 7, which is
     * R.id.btn_7, so only the digits 0 to 9 are valid. The 400 ms idle afterwards lets the pad act
     * on a completed four-digit entry.
     */
    static void type(UnplugActivity a, String digits) {
        int[] ids = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (char c : digits.toCharArray()) {
            a.findViewById(ids[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    String prompt(UnplugActivity a) {
        return ((TextView) a.findViewById(R.id.tv_input_pass)).getText().toString();
    }

    /**
     * Both conditions must hold, so a screen that has shown the settings but has not yet hidden
     * the pad still counts as not shown.
     */
    boolean settingsShown(UnplugActivity a) {
        return a.findViewById(R.id.layout_unplug_setting).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.layout_pass).getVisibility() == View.GONE;
    }

    @Test
    public void newPasswordMustBeConfirmedThenTurnsTheAlertOn() {
        UnplugActivity a = open(1);
        assertEquals(app.getString(R.string.enter_new_pass), prompt(a));
        // The first four digits become the candidate, and the prompt switches to asking for
        // confirmation.
        type(a, "1234");
        assertEquals(app.getString(R.string.confirm_pass), prompt(a));
        // A mismatching confirmation keeps the confirm prompt and saves nothing; "NULL" is what
        // the store returns for a key that was never set.
        type(a, "5678");
        assertEquals(app.getString(R.string.confirm_pass), prompt(a));
        assertEquals("NULL", store.getValue("UNPLUG_REMIN_PASS"));
        assertFalse(settingsShown(a));

        // A confirmation matching 1234 saves it with the "pass_" prefix and also switches the
        // alert on.
        type(a, "1234");
        assertEquals("pass_1234", store.getValue("UNPLUG_REMIN_PASS"));
        assertEquals("true", store.getValue("UNPLUG_REMIN"));
        assertTrue(settingsShown(a));
    }

    @Test
    public void onlyTheRightPasswordOpensTheSettingsWhichSaveEachSlot() {
        store.setValue("UNPLUG_REMIN_PASS", "pass_2580");
        UnplugActivity a = open(2);
        // A wrong code leaves the pad up and resets passIndex to 0, so the next four digits start
        // a fresh attempt.
        type(a, "0852");
        assertFalse(settingsShown(a));
        assertEquals(0, a.passIndex);
        type(a, "2580");
        assertTrue(settingsShown(a));

        // The settings value holds five "_"-separated slots. Here the vibrate row sets the third
        // slot to OFF and the flash button the fourth, and each click is saved at once.
        a.findViewById(R.id.ll_vibrate).performClick();
        assertEquals("15_100_OFF_ON_5", store.getValue("UNPLUG_REMIN_SETTINGS_VALUE"));
        a.findViewById(R.id.btn_flash_alert).performClick();
        assertEquals("15_100_OFF_OFF_5", store.getValue("UNPLUG_REMIN_SETTINGS_VALUE"));
        DiscreteSeekBar seek = a.findViewById(R.id.seekbar_time_out);
        // DiscreteSeekBar keeps a plain SeekBar as its first child. The test takes that bar's
        // listener from the shadow and brackets setProgress with start and stop tracking, so the
        // activity sees a finished drag.
        SeekBar bar = (SeekBar) seek.getChildAt(0);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        seek.setProgress(8);
        drag.onStopTrackingTouch(bar);
        // Progress 8 lands in the first slot and is shown as "08s", padded to two digits.
        assertEquals("8_100_OFF_OFF_5", store.getValue("UNPLUG_REMIN_SETTINGS_VALUE"));
        assertEquals("08s", ((TextView) a.findViewById(R.id.tv_time_out_content)).getText().toString());

        // The on/off button flips UNPLUG_REMIN on each click: first "true", then "false".
        a.findViewById(R.id.btn_unplug_notify_on_off).performClick();
        assertEquals("true", store.getValue("UNPLUG_REMIN"));
        a.findViewById(R.id.btn_unplug_notify_on_off).performClick();
        assertEquals("false", store.getValue("UNPLUG_REMIN"));
    }

    /** The alarm's next alert reaches the open pad: it is reset and counts down, and stays on screen. */
    @Test
    public void aNewAlertResetsTheOpenPad() {
        UnplugActivity a = open(2);
        type(a, "12");
        // MODE 0 is the alarm's request. With two digits already typed, the running pad takes it
        // through onNewIntent instead of finishing.
        a.onNewIntent(new Intent(app, UnplugActivity.class).putExtra("MODE", 0));
        assertFalse(a.isFinishing());
        assertEquals(0, a.passIndex);
        // The countdown restarts at 15, the first slot of the settings value as first saved in the
        // earlier test.
        assertEquals("15", ((TextView) a.findViewById(R.id.tv_time_out)).getText().toString());
    }

    @Test
    public void changingThePasswordChecksTheOldOneFirst() {
        store.setValue("UNPLUG_REMIN_PASS", "pass_1234");
        UnplugActivity a = open(2);
        type(a, "1234");
        // Changing the password first returns to the pad and asks for the current password.
        a.findViewById(R.id.ll_change_pass).performClick();
        assertFalse(settingsShown(a));
        type(a, "4321");
        // The wrong old code leaves the prompt at enter_pass. The right one moves on to
        // enter_new_pass, and then the new code is typed twice.
        assertEquals(app.getString(R.string.enter_pass), prompt(a));
        type(a, "1234");
        assertEquals(app.getString(R.string.enter_new_pass), prompt(a));
        type(a, "4321");
        type(a, "4321");
        assertEquals("pass_4321", store.getValue("UNPLUG_REMIN_PASS"));
        // Unlike a first-time set in mode 1, a change leaves the alert switch as it was, "false"
        // here.
        assertEquals("false", store.getValue("UNPLUG_REMIN"));
        assertTrue(settingsShown(a));
    }
}
