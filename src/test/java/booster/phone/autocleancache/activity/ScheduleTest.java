/*
 * Tests the schedule list (ScheduleSettingActivityNA), its editor (ScheduleItemActivityNaAPPS) and
 * the two daily alarms, all through the NEW_VALUE_1 value in SettingsStore. That value holds one
 * record per schedule, each ending in "@". Each record's fields are joined by "_": enabled flag,
 * start hour, start minute, end hour, end minute, switch mode id and recovery mode id. The list
 * parses the value into rows and rewrites it when a row is tapped, edited or deleted. It also arms
 * or cancels one alarm for AlarmReceiverStart and one for AlarmReceiverEnd, which the shadow
 * AlarmManager records.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.CleanerSettings;
import booster.phone.autocleancache.widget.AlarmReceiverStart;

/** The schedule list, its editor and the two daily alarms. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest
{
    private SettingsStore store;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp()
    {
        Context app = RuntimeEnvironment.getApplication();
        // Built on the application context, so it sees the same stored values as the activities.
        store = new SettingsStore(app);
        // Shadow of the real alarm service, which records each alarm the screens set or cancel.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static String rowText(ScheduleSettingActivityNA activity, int position, int id)
    {
        ListView list = (ListView) activity.findViewById(R.id.list_view_schedule);
        // A fresh row from the adapter rather than an on-screen child.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapRow(ScheduleSettingActivityNA activity, int position)
    {
        ((ListView) activity.findViewById(R.id.list_view_schedule)).performItemClick(null, position, position);
    }

    private static void pickTime(ScheduleItemActivityNaAPPS editor, int button, int hour, int minute)
    {
        // The button opens the time picker as a fragment tagged "Timepickerdialog"; idling lets
        // the fragment transaction run so the fragment can be found.
        editor.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) editor.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // The picker's clock is set directly rather than by dragging its dial, and OK then reports
        // the time to the editor.
        View view = picker.getView();
        ((RadialPickerLayout) view.findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(hour, minute));
        view.findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickMode(ScheduleItemActivityNaAPPS editor, int row, int position)
    {
        // In the mode dialog, the list position is one less than the mode id for built-in modes:
        // position 1 gives mode 2 and position 2 gives mode 3, as the stored records show.
        editor.findViewById(row).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_items)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static Calendar at(ShadowAlarmManager.ScheduledAlarm alarm)
    {
        Calendar time = Calendar.getInstance();
        // Converts the trigger time into a calendar in the default time zone, so tests can check
        // the hour and minute.
        time.setTimeInMillis(alarm.getTriggerAtMs());
        return time;
    }

    /** The start alarm first, then the end alarm. */
    private ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver)
    {
        // Matches on the receiver class named by each PendingIntent's saved intent, so the order
        // of the scheduled alarms does not matter.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName()))
                return alarm;
        // Fails the test when no alarm targets the receiver.
        throw new AssertionError("no alarm for " + receiver);
    }

    @Test
    public void aScheduleAddedWithTimesAndModesShowsInTheList()
    {
        ActivityController<ScheduleSettingActivityNA> controller = Robolectric.buildActivity(ScheduleSettingActivityNA.class).setup();
        ScheduleSettingActivityNA list = controller.get();
        list.findViewById(R.id.fab_add).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        // The default passed is true, so a false result means the editor was told explicitly that
        // it is adding rather than editing.
        assertFalse(started.getBooleanExtra("isEdit", true));
        ScheduleItemActivityNaAPPS editor = Robolectric.buildActivity(ScheduleItemActivityNaAPPS.class, started).setup().get();
        pickTime(editor, R.id.btn_start_time, 22, 30);
        pickTime(editor, R.id.btn_end_time, 6, 5);
        // Switch gets position 2, Extra Mode (id 3); recovery gets position 1 (id 2).
        pickMode(editor, R.id.ll_on_time_switch, 2);
        pickMode(editor, R.id.ll_on_time_recovery, 1);
        assertEquals("22:30", ((TextView) editor.findViewById(R.id.tv_start_time_pick)).getText().toString());
        assertEquals(editor.getString(R.string.mode_extra), ((TextView) editor.findViewById(R.id.tv_on_time_switch_content)).getText().toString());
        editor.findViewById(R.id.icon_add).performClick();
        assertTrue(editor.isFinishing());

        // Pausing and resuming makes the list reload from storage, which is how the saved schedule
        // reaches it.
        controller.pause().resume();
        assertEquals(2, list.items.size());
        // The stored record keeps unpadded numbers ("6_5"), while the row pads them to two digits.
        assertEquals("22:30 - 06:05", rowText(list, 1, R.id.schedule_time));
        assertEquals(list.getString(R.string.mode_extra), rowText(list, 1, R.id.schedule_mode));
        // The first record is one the list already held; the new record is appended after it and
        // stored as disabled.
        assertEquals("false_0_0_8_0_2_1@false_22_30_6_5_3_2@", store.getValue("NEW_VALUE_1"));
    }

    @Test
    public void enablingArmsTwoAlarmsAndFiringThemAppliesSwitchThenRecovery() throws Exception
    {
        store.setValue("NEW_VALUE_1", "false_7_0_9_30_2_1@");
        ScheduleSettingActivityNA list = Robolectric.buildActivity(ScheduleSettingActivityNA.class).setup().get();
        assertEquals(0, alarms.getScheduledAlarms().size());
        tapRow(list, 0);
        // Tapping a disabled row enables it and flips only its leading flag.
        assertEquals("true_7_0_9_30_2_1@", store.getValue("NEW_VALUE_1"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm start = alarm(AlarmReceiverStart.class);
        ShadowAlarmManager.ScheduledAlarm end = alarm(booster.phone.autocleancache.widget.AlarmReceiverEnd.class);
        assertEquals(AlarmManager.RTC_WAKEUP, start.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, start.getIntervalMs());
        assertEquals(7, at(start).get(Calendar.HOUR_OF_DAY));
        assertEquals(9, at(end).get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at(end).get(Calendar.MINUTE));
        // The start alarm repeats daily, and its first trigger is a 7:00 that lies ahead of now.
        assertTrue(start.getTriggerAtMs() > System.currentTimeMillis());

        CleanerSettings device = new CleanerSettings(list);
        device.setWifiEnabled(true);
        // Sending the PendingIntent delivers the broadcast, and idling runs the receiver.
        start.operation.send();
        ShadowLooper.idleMainLooper();
        // Switch mode 2, Sleep Mode.
        assertFalse(device.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, device.getRingerMode());
        assertEquals(15000, device.getScreenTimeout());
        end.operation.send();
        ShadowLooper.idleMainLooper();
        // Recovery mode 1, Normal Mode.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, device.getRingerMode());
        // Normal Mode sets a one-minute timeout and brightness mode 1.
        assertEquals(60000, device.getScreenTimeout());
        assertEquals(1, device.getBrightnessMode());
    }

    /** Records parse into rows; tapping one enables only it and moves the alarms; tapping it again disarms. */
    @Test
    public void oneScheduleIsEnabledAtATime()
    {
        // Padded fields such as "06_00" parse the same as unpadded ones.
        store.setValue("NEW_VALUE_1", "true_7_5_9_0_2_1@false_22_0_06_00_3_1@");
        ScheduleSettingActivityNA list = Robolectric.buildActivity(ScheduleSettingActivityNA.class).setup().get();
        assertEquals("07:05 - 09:00", rowText(list, 0, R.id.schedule_time));
        assertEquals("22:00 - 06:00", rowText(list, 1, R.id.schedule_time));
        assertEquals(list.getString(R.string.mode_sleep), rowText(list, 0, R.id.schedule_mode));
        assertEquals(7, at(alarm(AlarmReceiverStart.class)).get(Calendar.HOUR_OF_DAY));

        tapRow(list, 1);
        // Only one schedule is enabled at a time: enabling row 1 clears row 0's flag, and the
        // rewrite stores row 1's end time unpadded.
        assertEquals("false_7_5_9_0_2_1@true_22_0_6_0_3_1@", store.getValue("NEW_VALUE_1"));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The two alarms move to row 1's times; no extra alarms are added.
        assertEquals(22, at(alarm(AlarmReceiverStart.class)).get(Calendar.HOUR_OF_DAY));
        // The start alarm applies the enabled record's switch mode, Extra Mode (vibrate ringer).
        new AlarmReceiverStart().onReceive(list, new Intent());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, new CleanerSettings(list).getRingerMode());

        tapRow(list, 1);
        assertEquals("false_7_5_9_0_2_1@false_22_0_6_0_3_1@", store.getValue("NEW_VALUE_1"));
        // Tapping the enabled row again disables it and cancels both alarms.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aScheduleIsEditedAndDeletedFromItsRow()
    {
        store.setValue("NEW_VALUE_1", "false_7_0_9_0_2_1@false_22_0_6_0_3_1@");
        ActivityController<ScheduleSettingActivityNA> controller = Robolectric.buildActivity(ScheduleSettingActivityNA.class).setup();
        ScheduleSettingActivityNA list = controller.get();
        ListView rows = (ListView) list.findViewById(R.id.list_view_schedule);
        // The row's more icon opens the editor with a plain start rather than one for a result.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.icon_more).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        ScheduleItemActivityNaAPPS editor = Robolectric.buildActivity(ScheduleItemActivityNaAPPS.class, started).setup().get();
        assertEquals("22:00", ((TextView) editor.findViewById(R.id.tv_start_time_pick)).getText().toString());
        pickTime(editor, R.id.btn_end_time, 5, 45);
        editor.findViewById(R.id.icon_add).performClick();
        // Only the edited record changes; the other record keeps its place and values.
        assertEquals("false_7_0_9_0_2_1@false_22_0_5_45_3_1@", store.getValue("NEW_VALUE_1"));

        // The same intent builds a second editor for the same record, this time to delete it.
        editor = Robolectric.buildActivity(ScheduleItemActivityNaAPPS.class, started).setup().get();
        editor.findViewById(R.id.icon_delete).performClick();
        assertTrue(editor.isFinishing());
        // Pausing and resuming reloads the rows from storage after the delete.
        controller.pause().resume();
        assertEquals(1, list.items.size());
        assertEquals("false_7_0_9_0_2_1@", store.getValue("NEW_VALUE_1"));
    }
}
