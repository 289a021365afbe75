/*
 * Robolectric tests for the junk cleaner screen. putJunk lays out sparse files of known sizes on
 * emulated external storage, and scanned() starts the activity and polls until the scan has filled
 * the group list. The tests then read group rows, tick boxes and assert which files a clean
 * deletes. Rows are found by name prefix and their texts are gathered depth-first, so each "Name
 * (count)" line is checked together with the formatted size that follows it.
 * JunkDetailFragment.selectedPaths is static and is read directly to see what the boxes select.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.fragment.JunkDetailFragment;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanJunkActivityTest {
    /**
     * Files created before each test by putJunk; keep lies outside every junk group and must
     * survive every clean.
     */
    File ext, cache, apk, log, temp, large, keep;

    /**
     * Creates the parent directories, then sizes the file with setLength so no bytes are written;
     * the size given here is the length the scan sees, e.g. 10L * 1024 * 1024 for the video.
     */
    public static File file(File dir, String path, long size) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    @Before
    public void putJunk() throws Exception {
        // Marks external storage as mounted before the files are created under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
        cache = file(ext, "Android/data/com.example.app/cache/img/c1.bin", 1000);
        apk = file(ext, "Download/old.apk", 2000);
        log = file(ext, "logs/app.log", 300);
        temp = file(ext, "t.tmp", 50);
        large = file(ext, "Movies/big.mp4", 10L * 1024 * 1024);
        keep = file(ext, "Documents/note.txt", 100);
    }

    /**
     * Polls up to 1000 times with a 10 ms sleep, about ten seconds, and idles the main looper each
     * round so that results posted from the scan or the clean reach the views; it fails if the
     * condition is still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * TextViews, CheckBoxes among them, yield their text plus a newline, and groups recurse over
     * their children in order, so a row's name and size come out as adjacent lines.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static CheckBox checkOf(Activity a, String groupName) {
        ViewGroup groups = a.findViewById(R.id.ll_junk_groups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            // The match is on a prefix because the shown name carries a count, e.g. "Log files
            // (1)".
            if (((TextView) row.findViewById(R.id.tv_junk_group_name)).getText().toString().startsWith(groupName)) {
                return row.findViewById(R.id.cb_junk_group);
            }
        }
        throw new AssertionError("no group " + groupName);
    }

    static CleanJunkActivity scanned() throws InterruptedException {
        CleanJunkActivity a = Robolectric.buildActivity(CleanJunkActivity.class,
                new Intent().putExtra("KILL", false)).setup().get();
        // The group container exists only once scan results are laid out, so its presence marks
        // the scan as finished.
        waitFor(() -> a.findViewById(R.id.ll_junk_groups) != null);
        return a;
    }

    @Test
    public void scanChooseCleanAndDone() throws Exception {
        CleanJunkActivity a = scanned();
        String shown = texts(a.findViewById(R.id.layout_detail));
        assertTrue(shown, shown.contains("App cache (1)\n" + Formatter.formatFileSize(a, 1000)));
        assertTrue(shown, shown.contains("APK files (1)\n" + Formatter.formatFileSize(a, 2000)));
        assertTrue(shown, shown.contains("Log files (1)\n" + Formatter.formatFileSize(a, 300)));
        assertTrue(shown, shown.contains("Temporary files (1)\n" + Formatter.formatFileSize(a, 50)));
        assertTrue(shown, shown.contains("Large files (1)\n" + Formatter.formatFileSize(a, 10L * 1024 * 1024)));
        assertTrue(a.findViewById(R.id.btn_boost).isClickable());

        checkOf(a, "Log files").performClick();
        // With Log files unticked, 1000 + 2000 + 50 = 3050 bytes are chosen; the total is 1000 +
        // 2000 + 300 + 50 = 3350 plus the 10 MiB video, which is counted but not selected by
        // default.
        String chosen = Formatter.formatFileSize(a, 1000 + 2000 + 50);
        assertEquals(chosen + " of " + Formatter.formatFileSize(a, 3350 + 10L * 1024 * 1024) + " selected",
                ((TextView) a.findViewById(R.id.tv_junk_total)).getText().toString());

        a.findViewById(R.id.btn_boost).performClick();
        // The click starts the clean and makes the button unclickable at once.
        assertFalse(a.findViewById(R.id.btn_boost).isClickable());
        // Advances the main looper one second so that timed steps posted after the click can fire
        // before the test polls for the Done button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> a.findViewById(R.id.ll_btn_done).getVisibility() == View.VISIBLE);

        assertFalse(cache.exists());
        assertFalse(apk.exists());
        assertFalse(temp.exists());
        assertTrue(log.exists());
        assertTrue(large.exists());
        assertTrue(keep.exists());
        assertEquals("Cleaned " + chosen, ((TextView) a.findViewById(R.id.tv_boost_complete_info)).getText().toString());

        a.findViewById(R.id.ll_btn_done).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(11, shadowOf(a).getResultIntent().getIntExtra("RESULT_MODE", 0));
    }

    @Test
    public void choosingNothingDisablesCleanAndLargeFilesAreOptIn() throws Exception {
        CleanJunkActivity a = scanned();
        assertFalse(checkOf(a, "Large files").isChecked());
        // selectedPaths holds absolute paths, so it is compared with getAbsolutePath().
        assertFalse(JunkDetailFragment.selectedPaths.contains(large.getAbsolutePath()));
        for (String g : new String[] {"App cache", "APK files", "Log files", "Temporary files"}) {
            checkOf(a, g).performClick();
        }
        // Unticking the four default groups empties the selection, and the clean button and
        // cleanAppCache must then both be off.
        assertTrue(JunkDetailFragment.selectedPaths.isEmpty());
        assertFalse(a.findViewById(R.id.btn_boost).isClickable());
        assertFalse(a.cleanAppCache);

        checkOf(a, "Large files").performClick();
        // Ticking Large files alone selects exactly its one path.
        assertEquals(1, JunkDetailFragment.selectedPaths.size());
        assertEquals(large.getAbsolutePath(), JunkDetailFragment.selectedPaths.get(0));
        assertTrue(a.findViewById(R.id.btn_boost).isClickable());
    }

    @Test
    public void noJunkLeavesCleanDisabled() throws Exception {
        // Only the five junk files are deleted; note.txt stays and must not be counted as junk.
        for (File f : new File[] {cache, apk, log, temp, large}) {
            f.delete();
        }
        CleanJunkActivity a = scanned();
        assertEquals("No junk found", ((TextView) a.findViewById(R.id.tv_junk_total)).getText().toString());
        assertFalse(a.findViewById(R.id.btn_boost).isClickable());
    }
}
