/*
 * Exercises the saving-mode list screen, phoneActivity, against the real SettingsStore and
 * CleanerSettings, so each assertion reads back what the screen wrote to storage or to the device
 * settings. Tapping a row opens a confirm dialog, and a long press opens an edit/delete dialog.
 * The add button and the edit action start AddModeActivity for a result; runEditor plays that
 * editor through and feeds its result back to the list. The list begins with three built-in modes,
 * so added modes follow from position 3. Several checks read the static phoneActivity.saveModes
 * list, which outlives a single activity instance.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.CleanerSettings;
import booster.phone.autocleancache.util.SaveModeItem;
import booster.phone.autocleancache.widget.AlarmReceiverEnd;
import booster.phone.autocleancache.widget.AlarmReceiverStart;

/** The saving-mode list, applying a mode, adding, editing and deleting modes. */
@RunWith(RobolectricTestRunner.class)
public class SavingModesTest
{
    /**
     * Both helpers are built on the application context, so they read and write the same stored
     * values and device settings as the activities under test.
     */
    private SettingsStore store;
    private CleanerSettings device;

    @Before
    public void setUp()
    {
        store = new SettingsStore(RuntimeEnvironment.getApplication());
        device = new CleanerSettings(RuntimeEnvironment.getApplication());
    }

    private static void click(Dialog dialog, int id)
    {
        dialog.findViewById(id).performClick();
        // A dialog click may post its work; idling the main looper runs it before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static ListView list(Activity activity)
    {
        return (ListView) activity.findViewById(R.id.list_view_save_mode);
    }

    private static String rowTitle(ListView list, int position)
    {
        // Builds a fresh row for the position rather than reading an on-screen child, so positions
        // beyond the visible area work too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.save_mode_name)).getText().toString();
    }

    private static void longPress(ListView list, int position)
    {
        // Calls the listener directly with a null view and the position as the id, so the list's
        // handler must work from the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static boolean showsText(View view, String text)
    {
        // Depth-first search of the view tree for a TextView showing exactly this text; used to
        // find a message that appears without opening a dialog.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Runs the add-mode screen started by the list, lets edit change it, saves, hands back the result. */
    private void runEditor(phoneActivity list, EditorSteps edit)
    {
        // The list must just have started the editor for a result; the same intent is used to
        // build the editor and to route its result back.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        AddModeActivity editor = Robolectric.buildActivity(AddModeActivity.class, started).setup().get();
        edit.apply(editor);
        editor.findViewById(R.id.icon_add).performClick();
        // The save icon must finish the editor, or no result would be handed back to the list.
        assertTrue(editor.isFinishing());
        shadowOf(list).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    interface EditorSteps { void apply(AddModeActivity editor); }

    @Test
    public void applyingAModeChangesTheDeviceAndMarksItRunning()
    {
        // Turning these on first means the false checks below prove that the mode switched them
        // off.
        device.setWifiEnabled(true);
        device.setBluetoothEnabled(true);
        device.setSyncEnabled(true);
        phoneActivity activity = Robolectric.buildActivity(phoneActivity.class).setup().get();
        // Position 1 is Sleep Mode; the click only opens a confirm dialog, and nothing changes
        // until OK is pressed.
        list(activity).performItemClick(null, 1, 1);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm_ok);

        // Sleep Mode: everything off, silent, no vibration, 15 s, 10 %.
        assertFalse(device.isWifiEnabled());
        assertFalse(device.isBluetoothEnabled());
        assertFalse(device.isSyncEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, device.getRingerMode());
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, -1));
        assertEquals(15000, device.getScreenTimeout());
        assertEquals(0, device.getBrightnessMode());
        // The 10 % brightness becomes level 25, which is 10 % of 255 with the fraction dropped.
        assertEquals(25, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals("true", store.getValue("SAVE_IS_RUNNING"));
        // The mode to run is stored by id: Sleep sits at position 1 but is stored as "2".
        assertEquals("2", store.getValue("SAVE_MODE_WILL_RUN"));
        // The run state is 1 for the applied mode and 0 for the others.
        assertEquals(1, phoneActivity.saveModes.get(1).getRunState());
        assertEquals(0, phoneActivity.saveModes.get(0).getRunState());
    }

    @Test
    public void addedAndEditedModesShowInTheListAndPersist()
    {
        phoneActivity activity = Robolectric.buildActivity(phoneActivity.class).setup().get();
        activity.findViewById(R.id.fab_add).performClick();
        runEditor(activity, editor -> {
            ((EditText) editor.findViewById(R.id.edt_mode_name)).setText("Night");
            // Each of these row clicks flips its setting from the default "1" to "0", as the
            // stored wifi and ringer values show.
            editor.findViewById(R.id.ll_mode_wifi).performClick();
            editor.findViewById(R.id.ll_mode_ringer).performClick();
            editor.findViewById(R.id.ll_mode_timeout).performClick();
            // The second timeout choice is two minutes, shown and stored as the label "2m".
            click(ShadowDialog.getLatestDialog(), R.id.fl_timeout_2);
            editor.findViewById(R.id.ll_mode_brightness).performClick();
            click(ShadowDialog.getLatestDialog(), R.id.fl_brightness_50);
            assertEquals("2m", ((TextView) editor.findViewById(R.id.tv_mode_timeout_content)).getText().toString());
        });
        // The new mode is appended after the three built-in ones, at position 3.
        assertEquals(4, list(activity).getCount());
        assertEquals("Night", rowTitle(list(activity), 3));
        SaveModeItem added = store.loadSaveModes().get(3);
        assertEquals("0", added.getWifi());
        assertEquals("0", added.getRingerMode());
        assertEquals("2m", added.getScreenTimeout());
        assertEquals("50%", added.getBrightness());
        assertEquals("true", added.getEditable());

        longPress(list(activity), 3);
        // Edit opens the same editor, prefilled from the stored mode.
        click(ShadowDialog.getLatestDialog(), R.id.tv_mode_edit);
        runEditor(activity, editor -> {
            assertEquals("Night", ((EditText) editor.findViewById(R.id.edt_mode_name)).getText().toString());
            ((EditText) editor.findViewById(R.id.edt_mode_name)).setText("Late night");
            editor.findViewById(R.id.ll_mode_sync).performClick();
        });
        assertEquals(4, list(activity).getCount());
        assertEquals("Late night", rowTitle(list(activity), 3));
        // The lookup is by the mode's id, and the count stays at 4, so the edit must have updated
        // the existing record rather than adding one.
        SaveModeItem edited = store.getSaveModes("" + added.getId()).get(0);
        assertEquals("Late night", edited.getModeName());
        assertEquals("0", edited.getSync());
        // Fields left alone in the edit keep their earlier values.
        assertEquals("2m", edited.getScreenTimeout());
    }

    @Test
    public void customModeIsDeletedAndBuiltInIsRefused()
    {
        store.addMode(new SaveModeItem(0, "Mine", 0, "true", "1", "1", "1", "1", "2", "1", "1m", "1000"));
        phoneActivity activity = Robolectric.buildActivity(phoneActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        // Long-pressing a built-in mode shows the fixed-mode message instead of a dialog, so the
        // latest dialog must still be the earlier one.
        longPress(list(activity), 0);
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.it_is_fixed_mode)));
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(4, list(activity).getCount());

        longPress(list(activity), 3);
        // The custom mode at position 3 can be deleted; it leaves both the list and storage.
        click(ShadowDialog.getLatestDialog(), R.id.tv_mode_delete);
        assertEquals(3, list(activity).getCount());
        assertEquals(3, store.loadSaveModes().size());
    }

    /** SAVE_MODE_WILL_RUN names the same mode for the list and for its other readers after a delete and an add. */
    @Test
    public void runningModeIsStoredById()
    {
        store.addMode(new SaveModeItem(0, "Gone", 0, "true", "1", "1", "1", "1", "2", "1", "1m", "1000"));
        int kept = store.addMode(new SaveModeItem(0, "Kept", 0, "true", "1", "1", "1", "1", "1", "1", "5m", "1000"));
        // This enabled schedule points both its switch and recovery modes at 4; the check after
        // the delete shows that 4 is the deleted mode, and both fall back to 2 and 1.
        store.setValue("NEW_VALUE_1", "true_7_0_9_0_4_4@");
        phoneActivity activity = Robolectric.buildActivity(phoneActivity.class).setup().get();
        longPress(list(activity), 3);
        click(ShadowDialog.getLatestDialog(), R.id.tv_mode_delete);
        // Schedules that used the deleted mode fall back to Sleep (switch) and Normal (recovery).
        assertEquals("true_7_0_9_0_2_1@", store.getValue("NEW_VALUE_1"));
        // After the delete, Kept has moved up to position 3, so applying position 3 must store
        // Kept's id rather than the position.
        list(activity).performItemClick(null, 3, 3);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm_ok);
        assertEquals("" + kept, store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals("Kept", store.getSaveModes(store.getValue("SAVE_MODE_WILL_RUN")).get(0).getModeName());
        // Kept's "5m" timeout is 5 × 60000 ms.
        assertEquals(300000, device.getScreenTimeout());

        activity.finish();
        // A new list instance rebuilds the shared saveModes and must mark Kept, now at position 3,
        // as running from the stored id.
        Robolectric.buildActivity(phoneActivity.class).setup();
        assertEquals(1, phoneActivity.saveModes.get(3).getRunState());
        assertEquals(0, phoneActivity.saveModes.get(0).getRunState());
    }

    /** Every timeout and brightness label gives the same device value from the list and from the alarms. */
    @Test
    public void timeoutAndBrightnessLabelsBecomeDeviceValues()
    {
        // The four arrays are parallel: entry i gives a label pair and the device values it must
        // produce. For example, "30%" gives level 76 (30 % of 255, fraction dropped), and the
        // "1000" label expects level -1, the reset value left untouched, with brightness mode 1.
        String[] timeouts = {"15s", "30s", "1m", "2m", "5m", "10m", "30m"};
        int[] millis = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};
        String[] brightness = {"10%", "20%", "30%", "50%", "80%", "100%", "1000"};
        int[] levels = {25, 51, 76, 127, 204, 255, -1};
        int[] ids = new int[7];
        // Keeps each mode's returned id for the schedule records built below.
        for (int i = 0; i < 7; i++)
            ids[i] = store.addMode(new SaveModeItem(0, "M" + i, 0, "true", "1", "1", "1", "1", "2", "1", timeouts[i], brightness[i]));
        phoneActivity activity = Robolectric.buildActivity(phoneActivity.class).setup().get();
        for (int i = 0; i < 7; i++) {
            for (int way = 0; way < 3; way++) {
                // Each pass first sets values opposite to what the mode should give, so each
                // assertion proves that a write happened: a 1 ms timeout, level -1, and the other
                // brightness mode.
                device.setScreenTimeout(1);
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                device.setBrightnessMode(levels[i] < 0 ? 0 : 1);
                if (way == 0) {
                    // Custom modes start at position 3, so mode i sits at 3 + i.
                    list(activity).performItemClick(null, 3 + i, 3 + i);
                    click(ShadowDialog.getLatestDialog(), R.id.tv_confirm_ok);
                } else {
                    // An enabled schedule whose switch and recovery both name mode i lets either
                    // alarm receiver apply that mode.
                    store.setValue("NEW_VALUE_1", "true_7_0_9_0_" + ids[i] + "_" + ids[i] + "@");
                    if (way == 1) new AlarmReceiverStart().onReceive(activity, new Intent());
                    else new AlarmReceiverEnd().onReceive(activity, new Intent());
                }
                // This prefix names the label pair and the path, so a failure shows which case
                // broke.
                String at = brightness[i] + "/" + timeouts[i] + " way " + way;
                assertEquals(at, millis[i], device.getScreenTimeout());
                assertEquals(at, levels[i] < 0 ? 1 : 0, device.getBrightnessMode());
                assertEquals(at, levels[i], Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
            }
        }
    }
}
