package booster.phone.autocleancache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryStatsTest
{
    @Test
    public void missingFileReadsEmpty()
    {
        assertEquals("", BatteryStats.readFile("/no/such/dir/batt_cable_count"));
    }

    @Test
    public void cpuModelSplitsAsTheBatteryScreenReadsIt()
    {
        BatteryStats.update();
        String[] words = BatteryStats.getCpuModel().split(" ");
        assertTrue(words[0].equals("N/A") || words.length >= 2);
        assertTrue(BatteryStats.getCoreCount() >= 1);
        float usage = BatteryStats.getCpuUsage();
        assertTrue(usage >= 0 && usage <= 100);
    }

    @Test
    public void memoryFiguresComeFromTheSystem()
    {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000L * 1024 * 1024;
        info.availMem = 1000L * 1024 * 1024;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(75, BatteryStats.getUsedMemoryPercent(context));
        assertEquals(1000, BatteryStats.getAvailableMemory(context));
    }
}
