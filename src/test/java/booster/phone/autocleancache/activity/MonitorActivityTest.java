/*
 * Drives the running-app monitor screen end to end under Robolectric. RunningApps supplies the
 * installed packages, the running services and the per-pid memory through MemoryShadow. AsyncTasks
 * are forced onto the calling thread, so each scan completes within the call that starts it. The
 * test loads two apps and stops one through the system app-details screen. It then returns from
 * that screen twice with different running sets, and finally starts another load to check that the
 * list is emptied.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import booster.phone.autocleancache.R;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class MonitorActivityTest {

    @Before
    public void runTasksInline() {
        // Running each AsyncTask inline makes loader work finish before the next assertion instead
        // of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static View row(Activity a, int pos) {
        ListView list = a.findViewById(R.id.list_view);
        // A null convertView makes the adapter inflate a new row, so the view shows the adapter's
        // current data rather than a recycled row.
        return list.getAdapter().getView(pos, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void stopOpensAppDetailsAndReturnMarksRow() {
        // Two running apps with 204800 KB and 51200 KB of PSS; the rows are expected in the same
        // order.
        RunningApps.run(new Object[] {"com.example.big", "Big", 204800}, new Object[] {"com.example.mail", "Mail", 51200});
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        // Lets the paused main looper run two seconds of posted and delayed work, which includes
        // the scan's result reaching the UI.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(2, ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("Big", text(row(a, 0), R.id.tv_app_name));
        assertEquals("Mail", text(row(a, 1), R.id.tv_app_name));
        assertEquals("Running", text(row(a, 1), R.id.tv_status));

        row(a, 1).findViewById(R.id.btn_stop).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.intent.getAction());
        assertEquals("package:com.example.mail", started.intent.getDataString());

        // Back from app details with the app still running: the row stays running.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Running", text(row(a, 1), R.id.tv_status));

        // The user pressed Force stop there: the rescan no longer finds it.
        RunningApps.run(new Object[] {"com.example.big", "Big", 204800});
        // This is the same cancelled result as before; only the running services behind it
        // changed, so any change in the row comes from the rescan.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        View mail = row(a, 1);
        assertEquals("Stopped", text(mail, R.id.tv_status));
        // A stopped app's memory share is shown as 0.0%.
        assertEquals("0.0%", text(mail, R.id.tv_percent));
        assertFalse(mail.findViewById(R.id.btn_stop).isEnabled());
        assertTrue(row(a, 0).findViewById(R.id.btn_stop).isEnabled());

        // Another load empties the shown list and tells it so before the new one is built.
        ListView list = a.findViewById(R.id.list_view);
        new RunningAppsLoader(a).execute(new String[0]);
        // ListView checks its adapter during layout and throws if the item count changed without a
        // change notice, so this proves the notice was sent and brings the list's count up to
        // date.
        list.layout(0, 0, 480, 800);
        assertEquals(0, list.getCount());
    }
}
