/*
 * Exercises MyService through battery, screen-off and custom broadcasts sent on the test
 * application. It then inspects posted notifications, started activities, settings values, music
 * volume, vibration and alarm threads. setUp clears the service's static fields, makes AsyncTasks
 * run directly on the calling thread, and gives every media source a 1000 ms length. stopThreads
 * ends any running alarm, then interrupts and joins each SirenThread, FlashThread and AlarmThread,
 * so no thread outlives its test. Each broadcast helper idles the main looper afterwards, so
 * receivers have run before the assertions.
 */
package booster.phone.autocleancache.myservice;

import static org.junit.Assert.*;
import static android.os.BatteryManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.google.common.util.concurrent.MoreExecutors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.activity.FastChargeActivityBoostNa;
import booster.phone.autocleancache.activity.UnplugActivity;
import booster.phone.autocleancache.data.SettingsStore;

/** The service's notification, the alarm side of the unplug alert, and the service's reactions. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    static final int DIS = BATTERY_STATUS_DISCHARGING, CHG = BATTERY_STATUS_CHARGING, FULL = BATTERY_STATUS_FULL;
    Application app;
    MyService service;
    SettingsStore store;
    NotificationManager nm;
    AudioManager audio;

    @Before
    public void setUp() {
        // Static fields keep their values between tests in one run. Clearing them makes each test
        // start as if no battery state had been seen yet.
        MyService.batteryInfoSeen = false;
        MyService.lastPlugged = 0;
        MyService.saveLevelHandled = 0;
        MyService.batteryFull = false;
        MyService.flashLightState = 0;
        // With a direct executor, each AsyncTask's background work runs at once on the thread that
        // executes it.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        // The host decodes no audio: it is told how long a sound is (the two tones last about 1 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        app = RuntimeEnvironment.getApplication();
        store = new SettingsStore(app);
        service = Robolectric.setupService(MyService.class);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    @After
    public void stopThreads() throws InterruptedException {
        // The service is asked to stop first. Any alarm thread still present is then interrupted
        // and given up to 5 s, and a thread still alive fails the test.
        if (MyService.alarmRunning || MyService.flashing) {
            service.stopAlarm();
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SirenThread || t instanceof FlashThread || t instanceof AlarmThread) {
                t.interrupt();
                t.join(5000);
                assertFalse("alarm thread still running: " + t, t.isAlive());
            }
        }
    }

    void battery(int level, int plugged, int status) {
        // Temperature is sent in tenths of a degree: 312 is shown as "31.2°C".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level)
                .putExtra(EXTRA_PLUGGED, plugged).putExtra(EXTRA_STATUS, status)
                .putExtra(EXTRA_TEMPERATURE, 312));
        idle();
    }

    void send(String action, String key, int value) {
        app.sendBroadcast(new Intent(action).putExtra(key, value));
        idle();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    String text(int notificationId, int viewId) {
        // The notification's RemoteViews are inflated into a throwaway FrameLayout, so the
        // rendered text can be read back.
        View v = posted(notificationId).contentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(viewId)).getText().toString();
    }

    Notification posted(int id) { return shadowOf(nm).getNotification(id); }

    void setTimeout(int ms) { Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms); }

    int timeout() { return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0); }

    Intent nextActivity() { return shadowOf(app).getNextStartedActivity(); }

    /**
     * The player is a private field, so it is read by reflection.
     */
    MediaPlayer player() { return ReflectionHelpers.getField(service, "mediaPlayer"); }

    @Test
    public void batteryBroadcastPostsTheNotificationInBothLayouts() {
        battery(55, 0, DIS);
        Notification n = posted(108);
        // The small icon is chosen by battery level, notify_small_55 for 55%.
        assertEquals(R.drawable.notify_small_55, n.icon);
        assertEquals(108, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("55%", text(108, R.id.tv_battery));
        assertEquals("31.2\u00b0C", text(108, R.id.tv_temp));
        assertEquals(app.getString(R.string.time_left), text(108, R.id.tv_app_name));
        assertEquals("11h0m", text(108, R.id.tv_time_left));

        // NOTIFI_TYPE "2" selects the second layout, and update mode 1 redraws it with the screen
        // timeout, lock label and RAM share.
        store.setValue("NOTIFI_TYPE", "2");
        setTimeout(60000);
        send("NOTIFICATION_UPDATE", "NOTIFICATION_UPDATE_MODE", 1);
        assertEquals(app.getString(R.string.timeout_1m), text(108, R.id.tv_time_out));
        assertEquals(app.getString(R.string.screen_off), text(108, R.id.text_lock));
        assertTrue(text(108, R.id.tv_ram).endsWith("%"));

        // Update mode 2 removes notification 108. With SHOW_NOTIFI_TOOLBAR "false", a later
        // battery broadcast does not post it again.
        send("NOTIFICATION_UPDATE", "NOTIFICATION_UPDATE_MODE", 2);
        assertNull(posted(108));
        store.setValue("SHOW_NOTIFI_TOOLBAR", "false");
        battery(55, 0, DIS);
        assertNull(posted(108));
    }

    @Test
    public void plugInOpensFastChargeOnlyWhenSet() {
        // Plugging in starts no activity while AUTO_OPEN_BATTERY_DOCTTOR is unset.
        battery(50, 0, DIS);
        battery(50, BATTERY_PLUGGED_AC, CHG);
        assertNull(nextActivity());

        store.setValue("AUTO_OPEN_BATTERY_DOCTTOR", "true");
        // Each plug-in is preceded by a discharging broadcast, so the service sees an
        // unplugged-to-plugged change.
        battery(50, 0, DIS);
        battery(50, BATTERY_PLUGGED_USB, CHG);
        assertEquals(FastChargeActivityBoostNa.class.getName(), nextActivity().getComponent().getClassName());
        battery(51, BATTERY_PLUGGED_USB, CHG);
        assertNull("only on the plug-in edge", nextActivity());
    }

    @Test
    public void fullBatteryRingsAndNotifiesOncePerCharge() {
        // A full battery while plugged in posts notification 1093, raises music to its maximum,
        // plays the bell once without looping, and vibrates for 300 ms.
        battery(100, BATTERY_PLUGGED_AC, FULL);
        assertEquals(app.getString(R.string.battery_full), text(108, R.id.tv_time_left));
        assertEquals(app.getString(R.string.notifi_full_title), text(1093, R.id.tv_title));
        assertEquals("true", store.getValue("IS_SHOW_NOTIFI_FULL"));
        assertEquals("the bell turns the music up", audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue("the bell plays", player().isPlaying());
        assertFalse(player().isLooping());
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // After the user clears it, a repeated full broadcast does not repost the notification.
        nm.cancel(1093);
        battery(100, BATTERY_PLUGGED_AC, FULL);
        assertNull(posted(1093));

        // Discharging resets the shown flag, and a disabled CHARGE_COMPLETE_REMIN then stops the
        // next full notification.
        battery(99, 0, DIS);
        assertEquals("false", store.getValue("IS_SHOW_NOTIFI_FULL"));

        store.setValue("CHARGE_COMPLETE_REMIN", "false");
        battery(100, BATTERY_PLUGGED_AC, FULL);
        assertNull(posted(1093));
    }

    @Test
    public void saveLevelAppliesTheChosenModeAndNotifiesOnce() {
        setTimeout(60000);
        store.setValue("AUTO_RUN_BATTERY_SAVE", "true");
        store.setValue("SAVE_MODE_WILL_RUN", "3");
        store.setValue("BATTERY_SAVE_LEVEL", "20%");
        // Level 21 is above the 20% threshold, so nothing changes.
        battery(21, 0, DIS);
        assertNull(posted(1092));
        assertEquals(60000, timeout());

        // At exactly 20 the chosen mode 3 is applied: the screen timeout drops from 60000 to 30000
        // ms, and notification 1092 and a toast follow.
        battery(20, 0, DIS);
        assertEquals(30000, timeout());
        assertEquals(app.getString(R.string.notifi_save_title), text(1092, R.id.tv_title));
        assertEquals(app.getString(R.string.save_mode_applied, 0), ShadowToast.getTextOfLatestToast());

        nm.cancel(1092);
        battery(19, 0, DIS);
        assertNull("once per discharge", posted(1092));
    }

    @Test
    public void screenOffStopsBackgroundAppsExceptIgnoredOnlyWhenSet() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The three processes are an ordinary app, a ":remote" process of an ignored package, and
        // this app itself.
        shadowOf(am).setProcesses(Arrays.asList(process("com.other.app"), process("com.kept.app:remote"),
                process(app.getPackageName())));
        store.addIgnoredPackage("com.kept.app");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // With SKILL_WHEN_TURN_OFF unset, screen-off stops nothing.
        assertTrue(service.stoppedPackages.isEmpty());

        store.setValue("SKILL_WHEN_TURN_OFF", "true");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Only com.other.app is stopped: the ignored package is skipped despite its ":remote"
        // suffix, and so is this app.
        assertEquals(Arrays.asList("com.other.app"), service.stoppedPackages);
        assertEquals("com.other.app", shadowOf(am).getBackgroundPackage());
    }

    /**
     * Only processName is filled, since that name is all the screen-off handling is given here.
     */
    static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        return info;
    }

    @Test
    public void unplugCountsDownStartsTheAlarmAndOnlyTheRightPasswordStopsIt() throws Exception {
        store.setValue("UNPLUG_REMIN", "true");
        store.setValue("UNPLUG_REMIN_PASS", "pass_1234");
        // The first slot, 3, sets a three-second countdown. The second slot, 50, shows up below as
        // half the music maximum.
        store.setValue("UNPLUG_REMIN_SETTINGS_VALUE", "3_50_ON_ON_5");
        // The volume of 2 set before the alarm is expected back once it stops.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        battery(80, BATTERY_PLUGGED_AC, CHG);
        // Going from charging to discharging with the alert on starts UnplugActivity in MODE 0.
        battery(80, 0, DIS);
        Intent started = nextActivity();
        assertEquals(UnplugActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("MODE", -1));

        UnplugActivity activity = Robolectric.buildActivity(UnplugActivity.class, started).setup().get();
        TextView count = activity.findViewById(R.id.tv_time_out);
        assertEquals("03", count.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 s the countdown reads "02", and the alarm has not started yet.
        assertEquals("02", count.getText().toString());
        assertFalse(MyService.alarmRunning);
        // At 4.5 s in total the three seconds have passed, so the siren, flashing and notification
        // 1094 are all active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(MyService.alarmRunning);
        assertTrue(MyService.flashing);
        // Integer division: the maximum / 2 is expected, matching the 50 in the second slot.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotNull(posted(1094));
        // Exactly one live thread of each kind shows the alarm started once.
        assertEquals(1, alarmThreads(SirenThread.class));
        assertEquals(1, alarmThreads(FlashThread.class));
        MediaPlayer siren = player();
        assertTrue("the siren plays", siren.isPlaying());
        assertTrue(siren.isLooping());

        // A wrong code leaves the siren playing and the pad open.
        type(activity, 9, 9, 9, 9);
        assertTrue(MyService.alarmRunning);
        assertTrue(siren.isPlaying());
        assertFalse(activity.isFinishing());
        // The right code releases the player (state END), clears both flags, finishes the pad,
        // cancels 1094 and restores the volume to 2.
        type(activity, 1, 2, 3, 4);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(siren).getState());
        assertFalse(MyService.alarmRunning);
        assertFalse(MyService.flashing);
        assertTrue(activity.isFinishing());
        assertNull(posted(1094));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Unplugged again during the countdown: the right password on the new pad disarms, and the volume stays. */
    @Test
    public void rightPasswordOnASecondPadBeforeTheAlarmDisarms() {
        store.setValue("UNPLUG_REMIN_PASS", "pass_1234");
        store.setValue("UNPLUG_REMIN_SETTINGS_VALUE", "3_50_ON_ON_5");
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Intent pad = new Intent(app, UnplugActivity.class).putExtra("MODE", 0);
        // The first pad is paused and a second pad is built on the same intent, as if the phone
        // were unplugged again during the countdown.
        Robolectric.buildActivity(UnplugActivity.class, pad).setup().pause();
        type(Robolectric.buildActivity(UnplugActivity.class, pad).setup().get(), 1, 2, 3, 4);
        // Five seconds outlast the three-second countdown, so an alarm would have started had the
        // second pad not disarmed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(MyService.alarmRunning);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * This takes digits as ints, unlike the string version in UnplugActivityTest, and idles 400 ms
     * so the pad can act on the entry.
     */
    static void type(UnplugActivity activity, int... digits) {
        int[] ids = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (int d : digits) {
            activity.findViewById(ids[d]).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Counts every live thread in the JVM that is an instance of the given class.
     */
    static int alarmThreads(Class<?> type) {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (type.isInstance(t) && t.isAlive()) n++;
        }
        return n;
    }

    @Test
    public void alarmSlotsGateVibrateAndFlash() {
        store.setValue("UNPLUG_REMIN_SETTINGS_VALUE", "15_100_ON_OFF_5");
        // Alert mode 1 starts the alarm and mode 0 stops it. The fourth slot, OFF, keeps the flash
        // off.
        send("UNPLUG_ALERT", "UNPLUG_ALERT_MODE", 1);
        assertTrue(MyService.alarmRunning);
        assertFalse("slot 3 is the flash", MyService.flashing);
        assertEquals(1, alarmThreads(SirenThread.class));
        // A second start while the alarm runs leaves a single siren thread.
        send("UNPLUG_ALERT", "UNPLUG_ALERT_MODE", 1);
        assertEquals("a running alarm is not started twice", 1, alarmThreads(SirenThread.class));
        // Both cases fit 20 ms per unit of the fifth slot: 5 gives 100 ms and 2 gives 40 ms.
        assertEquals(100, service.blinkMillis);
        send("UNPLUG_ALERT", "UNPLUG_ALERT_MODE", 0);

        store.setValue("UNPLUG_REMIN_SETTINGS_VALUE", "15_100_OFF_ON_2");
        send("UNPLUG_ALERT", "UNPLUG_ALERT_MODE", 1);
        assertTrue("slot 3 is the flash", MyService.flashing);
        assertEquals(40, service.blinkMillis);
        send("UNPLUG_ALERT", "UNPLUG_ALERT_MODE", 0);
        assertFalse(MyService.alarmRunning);
    }
}
