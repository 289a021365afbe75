/*
 * Robolectric tests for the RAM booster screen, with running apps and their memory supplied
 * through RunningApps and its MemoryShadow. RunningApps.run seeds each app as package, label and
 * size in KB, and open() starts the screen and idles the main looper two seconds so the scan
 * result is shown. Rows are found by package in processList and tapped through performItemClick,
 * and their views are built fresh from the adapter to read names, sizes and check marks. The tests
 * check totals in the header text, stopped packages in RunningApps.KILLED, and unticked apps in
 * the ignore list kept by SettingsStore.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.AppItem;
import booster.phone.autocleancache.data.SettingsStore;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class CleanRAMActivityphoneTest {

    @Before
    public void runTasksInline() {
        // AsyncTask background work runs inline on the calling thread, so only the main looper
        // needs idling for results to appear.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ActivityController<CleanRAMActivityphone> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanRAMActivityphone.class).putExtra("KILL", false);
        ActivityController<CleanRAMActivityphone> c = Robolectric.buildActivity(CleanRAMActivityphone.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Row of the list whose app has this package. */
    private static int row(CleanRAMActivityphone a, String pkg) {
        // Positions follow the activity's own ordering, so tests look packages up here instead of
        // assuming the order they were seeded in.
        for (int i = 0; i < a.processList.size(); i++) {
            if (((AppItem) a.processList.get(i)).getPackageName().equals(pkg)) return i;
        }
        throw new AssertionError(pkg + " not listed");
    }

    private static View rowView(CleanRAMActivityphone a, int pos) {
        ListView list = a.findViewById(R.id.list_view);
        // Builds a fresh row view for position pos from the adapter, so its texts and drawable
        // reflect the item's current state.
        return list.getAdapter().getView(pos, null, list);
    }

    private static void tap(CleanRAMActivityphone a, String pkg) {
        ListView list = a.findViewById(R.id.list_view);
        int pos = row(a, pkg);
        // A null view is passed, and the listener receives pos as both position and id.
        list.performItemClick(null, pos, pos);
    }

    @Test
    public void boostStopsCheckedAppsAndShowsFreedAmount() {
        RunningApps.run(new Object[] {"com.example.big", "Big", 102400}, new Object[] {"com.example.mail", "Mail", 51200});
        CleanRAMActivityphone a = open().get();
        assertEquals(2, ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("Big", text(rowView(a, 0), R.id.tv_app_name));
        // Both rows are ticked by default: 102400 + 51200 = 153600 KB, which is shown as 150.
        assertEquals("150", text(a, R.id.tv_ram_scan_finish));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_view_ram_scan_finish).getVisibility());

        tap(a, "com.example.mail");
        // Unticking Mail drops its 51200 KB, leaving 102400 KB, shown as 100.
        assertEquals("100", text(a, R.id.tv_ram_scan_finish));
        a.findViewById(R.id.btn_boost).performClick();
        // Only ticked packages are stopped, so Mail is absent from the list.
        assertEquals(java.util.Arrays.asList("com.example.big"), RunningApps.KILLED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.GONE, a.findViewById(R.id.button_battery_info).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_boosting_done).getVisibility());
        assertEquals("Freed 100MB", text(a, R.id.tv_boost_complete_info));
        View done = a.findViewById(R.id.ll_btn_done);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(11, shadowOf(a).getResultIntent().getIntExtra("RESULT_MODE", 0));
        assertTrue(a.isFinishing());
    }

    private static int checkMark(CleanRAMActivityphone a, String pkg) {
        // Reads the drawable resource the row's check image was created from, either
        // R.drawable.checked or R.drawable.unchecked.
        return shadowOf(((ImageView) rowView(a, row(a, pkg)).findViewById(R.id.img_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void uncheckedAppStaysIgnoredAcrossRestartAndRecheckRestoresTotal() {
        RunningApps.run(new Object[] {"com.example.big", "Big", 102400}, new Object[] {"com.example.mail", "Mail", 51200});
        ActivityController<CleanRAMActivityphone> first = open();
        tap(first.get(), "com.example.mail");
        assertEquals(R.drawable.unchecked, checkMark(first.get(), "com.example.mail"));
        // Tearing the first screen down shows that the unticked state is stored rather than held
        // in the activity.
        first.pause().stop().destroy();

        CleanRAMActivityphone a = open().get();
        assertEquals(R.drawable.unchecked, checkMark(a, "com.example.mail"));
        assertEquals(R.drawable.checked, checkMark(a, "com.example.big"));
        assertEquals("100", text(a, R.id.tv_ram_scan_finish));
        tap(a, "com.example.mail");
        assertEquals("150", text(a, R.id.tv_ram_scan_finish));
        assertEquals(R.drawable.checked, checkMark(a, "com.example.mail"));
        // Re-ticking removes the package from the stored ignore list.
        assertFalse(new SettingsStore(a).getIgnoredApps().contains("com.example.mail"));
    }

    @Test
    public void sizesShowInKbMbAndGb() {
        RunningApps.run(new Object[] {"com.example.small", "Small", 800}, new Object[] {"com.example.mid", "Mid", 1536},
                new Object[] {"com.example.huge", "Huge", 2097152});
        CleanRAMActivityphone a = open().get();
        // Rows run largest first: 2097152 KB = 2048 MB shows as 2.00GB, 1536 KB shows as 1.50MB,
        // and 800 KB stays in KB without decimals.
        assertEquals("2.00GB", text(rowView(a, 0), R.id.tv_app_size));
        assertEquals("1.50MB", text(rowView(a, 1), R.id.tv_app_size));
        assertEquals("800KB", text(rowView(a, 2), R.id.tv_app_size));
        // The header splits the total into number and unit; 2097152 + 1536 + 800 = 2099488 KB is
        // about 2.002 GB, which rounds to 2.00.
        assertEquals("2.00", text(a, R.id.tv_ram_scan_finish));
        assertEquals("GB", text(a, R.id.tv_ram_unit));
        assertEquals("Boost 2.00GB", text(a, R.id.tv_scanning));
    }
}
