/*
 * Robolectric tests for the ignore-list screen, which shows the ignored apps and, after the add
 * button, a second list of candidate apps to ignore. setUp installs four packages through
 * RunningApps and stores one as ignored via SettingsStore. AsyncTask work runs inline, and open()
 * idles the main looper one second so both lists are filled. The tests find rows by label and tap
 * them, then check the lists, the count and title texts, and what SettingsStore holds after the
 * screen is destroyed and reopened.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class IgnoreAppActivityTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each install gives a package, a label, a flag that is true only for Sys, and a version;
        // Bare has no version and is expected to be left out of the candidates.
        RunningApps.install("com.example.notes", "Notes", false, "1.0");
        RunningApps.install("com.example.game", "Game", false, "2.1");
        RunningApps.install("com.example.sys", "Sys", true, "1");
        RunningApps.install("com.example.bare", "Bare", false, null);
        // Notes starts out ignored, so it is listed once and never offered as a candidate.
        new SettingsStore(RuntimeEnvironment.getApplication()).addIgnoredPackage("com.example.notes");
    }

    private static ActivityController<IgnoreAppActivity> open() {
        ActivityController<IgnoreAppActivity> c = Robolectric.buildActivity(IgnoreAppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return c;
    }

    /** Position of the app with this label in the list, -1 if absent. */
    private static int pos(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the item's title, not on its package.
            if (label.equals(((AppItem) list.getAdapter().getItem(i)).getTitle().toString())) return i;
        }
        return -1;
    }

    private static void tap(ListView list, String label) {
        int p = pos(list, label);
        // A null view is passed, and the screen's item listener receives p as both position and
        // id.
        list.performItemClick(null, p, p);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void addsAndRemovesAppsAndKeepsThem() {
        ActivityController<IgnoreAppActivity> c = open();
        IgnoreAppActivity a = c.get();
        ListView ignored = a.findViewById(R.id.list_view), candidates = a.findViewById(R.id.list_view_app);
        assertEquals(View.VISIBLE, ignored.getVisibility());
        // Only Notes is ignored at the start, so the count reads 1.
        assertEquals(1, ignored.getAdapter().getCount());
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.app_count));
        View notes = ignored.getAdapter().getView(0, null, ignored);
        assertEquals("Notes", text(notes, R.id.tv_app_name));
        // Rows of the ignore list show a remove icon instead of a check mark.
        assertEquals(R.drawable.icon_remove_app,
                shadowOf(((ImageView) notes.findViewById(R.id.img_check)).getDrawable()).getCreatedFromResId());

        // Add switches modes within the same activity: the ignore list hides and the candidates
        // list shows under a new title.
        a.findViewById(R.id.fab_add).performClick();
        assertEquals("Add to ignore list", text(a.getWindow().getDecorView(), R.id.title_name));
        assertEquals(View.GONE, ignored.getVisibility());
        assertEquals(View.VISIBLE, candidates.getVisibility());
        assertEquals(-1, pos(candidates, "Bare"));
        assertEquals(-1, pos(candidates, "Notes"));
        // Candidates are expected in an order that puts Game ahead of Sys.
        assertTrue(pos(candidates, "Game") < pos(candidates, "Sys"));
        int left = candidates.getAdapter().getCount();
        tap(candidates, "Game");
        // While adding, the count shows how many candidates are left, and it drops by one as Game
        // moves to the ignore list.
        assertEquals("" + (left - 1), text(a.getWindow().getDecorView(), R.id.app_count));
        assertEquals(-1, pos(candidates, "Game"));

        // Back leaves add mode rather than finishing the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("Ignore list", text(a.getWindow().getDecorView(), R.id.title_name));
        assertEquals(View.VISIBLE, ignored.getVisibility());
        // Notes plus Game gives 2.
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.app_count));
        // Tapping an ignored row removes it at once.
        tap(ignored, "Notes");
        assertEquals(-1, pos(ignored, "Notes"));
        // Destroying and reopening the screen shows the changes were stored, not only kept in the
        // adapters.
        c.pause().stop().destroy();

        ListView again = open().get().findViewById(R.id.list_view);
        assertEquals(1, again.getAdapter().getCount());
        assertEquals(0, pos(again, "Game"));
        // The stored list holds package names, and Game is the only one left.
        assertEquals(java.util.Collections.singletonList("com.example.game"),
                new SettingsStore(RuntimeEnvironment.getApplication()).getIgnoredApps());
    }

    @Test
    public void removingTheLastIgnoredAppShowsTheEmptyText() {
        IgnoreAppActivity a = open().get();
        tap(a.findViewById(R.id.list_view), "Notes");
        // With the ignore list empty, the empty text shows and the count reads 0.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_item).getVisibility());
        assertEquals("0", text(a.getWindow().getDecorView(), R.id.app_count));
    }
}
