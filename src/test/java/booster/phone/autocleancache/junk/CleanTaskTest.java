/*
 * Runs CleanTask's junk scan over a Robolectric external-storage directory filled with sized
 * files. It then checks how the found paths are grouped and the total size recorded on
 * DetailFragment. mount marks the storage mounted before each test, and files are created with
 * CleanJunkActivityTest.file from a relative path and a byte size. scan starts the task, registers
 * a listener that captures the cache map, file map and temp list, and pumps the main looper until
 * that listener has fired.
 */
package booster.phone.autocleancache.junk;

import static booster.phone.autocleancache.activity.CleanJunkActivityTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanTaskTest {
    static final long MB10 = 10L * 1024 * 1024;
    File ext;
    HashMap cacheMap, fileMap;
    ArrayList tempPaths;
    DetailFragment detail = new DetailFragment();

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ext = Environment.getExternalStorageDirectory();
    }

    void scan() throws InterruptedException {
        CleanTask task = new CleanTask(null, detail, null);
        task.execute();
        // The result reaches the listener only while the main looper is idled below, so
        // registering it after execute still catches it.
        task.setScanListener((c, f, t) -> { cacheMap = c; fileMap = f; tempPaths = t; });
        // The loop gives up after 1000 rounds of 10 ms, about 10 s, and assertNotNull then fails
        // the test.
        for (int i = 0; i < 1000 && cacheMap == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cacheMap);
    }

    /**
     * The list is copied before sorting, so the task's own list is left in scan order. Comparing
     * sorted absolute paths makes the check independent of traversal order.
     */
    static List<String> paths(Object list, File... files) {
        List<String> got = new ArrayList<>((List<String>) list);
        List<String> want = new ArrayList<>();
        for (File f : files) {
            want.add(f.getAbsolutePath());
        }
        Collections.sort(got);
        Collections.sort(want);
        assertEquals(want, got);
        return got;
    }

    @Test
    public void sortsJunkByKindAndSumsSizes() throws Exception {
        // Cache files are grouped by the package folder under Android/data, and files in
        // subfolders of cache count too.
        File c1 = file(ext, "Android/data/com.a/cache/x.bin", 100);
        File c2 = file(ext, "Android/data/com.a/cache/sub/y.log", 200);
        File c3 = file(ext, "Android/data/com.b/cache/z", 300);
        // A cache folder with no files produces no entry, which is why the map holds 2 packages.
        new File(ext, "Android/data/com.empty/cache").mkdirs();
        // Files under Android/data/<pkg>/files and Android/obb are left out, even with .log or
        // .apk names.
        file(ext, "Android/data/com.a/files/kept.log", 400);
        file(ext, "Android/obb/kept.apk", 500);
        // Extensions match regardless of case: a.APK counts as an APK and b.TEMP as a temp file.
        File apk = file(ext, "Download/a.APK", 1000);
        // A 10 MB .apk is filed as an APK, not as a large file.
        File bigApk = file(ext, "b.apk", MB10);
        File log = file(ext, "x/y/z.log", 20);
        File t1 = file(ext, "a.tmp", 5);
        File t2 = file(ext, "d/b.TEMP", 6);
        // The large-file threshold is inclusive: exactly 10 MB is listed, while 1 byte less
        // (almost.mp4) is not.
        File large = file(ext, "movie.mp4", MB10);
        file(ext, "almost.mp4", MB10 - 1);
        file(ext, "note.txt", 7);
        // A zero-byte file goes to the empty group and adds nothing to the total.
        File empty = file(ext, "e/empty.dat", 0);

        scan();
        assertEquals(2, cacheMap.size());
        paths(cacheMap.get("com.a"), c1, c2);
        paths(cacheMap.get("com.b"), c3);
        assertEquals(4, fileMap.size());
        paths(fileMap.get(CleanTask.KIND_APK), apk, bigApk);
        paths(fileMap.get(CleanTask.KIND_LOG), log);
        paths(fileMap.get(CleanTask.KIND_LARGE), large);
        paths(fileMap.get(CleanTask.KIND_EMPTY), empty);
        paths(tempPaths, t1, t2);
        // The total is 600 of cache, 1000 + 10485760 of APK, 20 of log, 11 of temp and 10485760 of
        // large file, which is 20973151 bytes.
        assertEquals(100 + 200 + 300 + 1000 + MB10 + 20 + 5 + 6 + MB10, detail.total);
    }

    @Test
    public void unmountedStorageFindsNothing() throws Exception {
        file(ext, "a.apk", 10);
        // Once storage reports unmounted, the scan finds nothing, even though a.apk is still on
        // disk.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        scan();
        assertTrue(cacheMap.isEmpty() && fileMap.isEmpty() && tempPaths.isEmpty());
        assertEquals(0, detail.total);
    }
}
