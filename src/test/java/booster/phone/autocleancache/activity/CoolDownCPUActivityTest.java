package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The CPU cooler stops the running apps that are not ignored and ends on Done. */
@RunWith(RobolectricTestRunner.class)
public class CoolDownCPUActivityTest {
    /** Background work of the screen's tasks, run by the test when it chooses. */
    static final List<Runnable> background = new ArrayList<>();

    @Before
    public void holdBackgroundWork() {
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @After
    public void releaseExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    /** Lets the held background work run (Back stays blocked until its result), then the main looper with its fades. */
    static void runBackground(Activity a) {
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        a.onBackPressed();
        assertFalse("Back is blocked while the task runs", a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Services of a running app, as the activity manager lists them; the second app is on the ignore list. */
    static ActivityManager runningApps(String stopped, String ignored) {
        Application app = RuntimeEnvironment.getApplication();
        new SettingsStore(app).addIgnoredPackage(ignored);
        ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Arrays.asList(service(stopped), service(ignored)));
        return am;
    }

    static ActivityManager.RunningServiceInfo service(String pkg) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.process = pkg + ":remote";
        info.service = new ComponentName(pkg, pkg + ".Service");
        return info;
    }

    @Test
    public void stopsAppsNotIgnoredAndEndsOnDone() {
        ActivityManager am = runningApps("com.example.game", "com.example.idle");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoolDownCPUActivity.class).putExtra("KILL", false);
        CoolDownCPUActivity a = Robolectric.buildActivity(CoolDownCPUActivity.class, intent).setup().get();

        runBackground(a);

        // The ignored app is visited last, so it would be the one recorded had it been stopped.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(a.getString(R.string.cpu_cooled_down, 1),
                ((TextView) a.findViewById(R.id.tv_cpu_cool_down_info)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_fast_charge_done).getVisibility());
        View done = a.findViewById(R.id.ll_btn_done);
        assertEquals(View.VISIBLE, done.getVisibility());

        done.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
