package booster.phone.autocleancache.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.google.common.util.concurrent.MoreExecutors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.*;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.activity.CleanJunkActivity;
import booster.phone.autocleancache.activity.CleanRAMActivityphone;
import booster.phone.autocleancache.activity.CoolDownCPUActivity;
import booster.phone.autocleancache.activity.DeviceAdminActivity;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.myservice.MyService;

/** The RAM and lock widgets, and the notification toolbar's actions. */
@RunWith(RobolectricTestRunner.class)
public class MyBroadcastRAMBoostReceiverTest {
    static final long MB = 1024 * 1024;
    Application app;
    ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        MyBroadcastRAMBoostReceiver.boosting = false;
        memory(1024);
    }

    void memory(long availMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4096 * MB;
        info.availMem = availMb * MB;
        shadowOf(am).setMemoryInfo(info);
    }

    void services(String... packages) {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String p : packages) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(p, p + ".Service");
            info.process = p + ":remote";
            list.add(info);
        }
        shadowOf(am).setServices(list);
    }

    void setTimeout(int ms) { Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ms); }

    int timeout() { return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0); }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetTapBoostsUpdatesTheWidgetAndToastsTheFreedMemory() {
        services("com.other.app", app.getPackageName());
        MyBroadcastRAMBoostReceiver receiver = new MyBroadcastRAMBoostReceiver();
        receiver.onReceive(app, new Intent("COM_BOOTS_RAM"));
        assertEquals("com.other.app", shadowOf(am).getBackgroundPackage());

        View widget = receiver.views.apply(app, new FrameLayout(app));
        assertEquals("75%", ((TextView) widget.findViewById(R.id.tv)).getText().toString());
        assertEquals(75, ((ProgressBar) widget.findViewById(R.id.progressBar1)).getProgress());

        memory(1524);
        idle();
        assertFalse(MyBroadcastRAMBoostReceiver.boosting);
        assertEquals(app.getString(R.string.boosted) + " 500" + app.getString(R.string.mb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boostKeepsOwnAndIgnoredAppsAndNothingFreedSaysBoosted() {
        new SettingsStore(app).addIgnoredPackage("com.kept.app");
        services("com.kept.app", app.getPackageName());
        app.sendBroadcast(new Intent("COM_BOOTS_RAM"));
        idle();
        assertNull(shadowOf(am).getBackgroundPackage());
        assertEquals(app.getString(R.string.phone_boosted), ShadowToast.getTextOfLatestToast());

        MyBroadcastRAMBoostReceiver.boosting = true;
        services("com.other.app");
        app.sendBroadcast(new Intent("COM_BOOTS_RAM"));
        idle();
        assertNull("a tap while boosting is ignored", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void lockOpensTheAdminScreenUntilTheAppIsAdminThenLocks() throws Exception {
        app.sendBroadcast(new Intent("LOCK"));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAdminActivity.class.getName(), started.getComponent().getClassName());
        assertNull(started.getExtras());

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyAdminReceiver.class));
        WidgetLockScreenProvider.lockPendingIntent(app).send();
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    View toolbar() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(108).contentView.apply(app, new FrameLayout(app));
    }

    void click(int id, Class<?> opens) {
        toolbar().findViewById(id).performClick();
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(opens.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void eachToolbarActionDoesItsPart() {
        new SettingsStore(app).setValue("NOTIFI_TYPE", "2");
        setTimeout(15000);
        Robolectric.setupService(MyService.class);
        app.sendBroadcast(new Intent("NOTIFICATION_UPDATE").putExtra("NOTIFICATION_UPDATE_MODE", 1));
        idle();

        click(R.id.btn_ram, CleanRAMActivityphone.class);
        click(R.id.btn_clean, CleanJunkActivity.class);
        click(R.id.btn_cpu, CoolDownCPUActivity.class);
        click(R.id.btn_lock, DeviceAdminActivity.class);

        toolbar().findViewById(R.id.btn_time_out).performClick();
        idle();
        assertEquals(app.getString(R.string.timeout_30s), ((TextView) toolbar().findViewById(R.id.tv_time_out)).getText().toString());

        toolbar().findViewById(R.id.btn_flash_light).performClick();
        idle();
        assertEquals(R.drawable.flash_light_on, flashIcon());
        toolbar().findViewById(R.id.btn_flash_light).performClick();
        idle();
        assertEquals(R.drawable.flash_light_off, flashIcon());
    }

    int flashIcon() {
        return shadowOf(((ImageView) toolbar().findViewById(R.id.img_flash_light)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void timeOutCyclesThroughTheSevenValuesAndResetsUnknownOnes() {
        List<Integer> seen = new ArrayList<>();
        setTimeout(45000);
        for (int i = 0; i < 8; i++) {
            app.sendBroadcast(new Intent(app, MyBroadcastRAMBoostReceiver.class).setAction("TIME_OUT"));
            idle();
            seen.add(timeout());
        }
        assertEquals(Arrays.asList(15000, 30000, 60000, 120000, 300000, 600000, 1800000, 15000), seen);
        Intent update = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("NOTIFICATION_UPDATE", update.getAction());
        assertEquals(1, update.getIntExtra("NOTIFICATION_UPDATE_MODE", 0));
    }
}
