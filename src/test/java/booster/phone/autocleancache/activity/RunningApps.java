/*
 * Fakes the parts of the device that the monitor reads. run installs each given package as a
 * non-system app, registers one running service per package with the shadow ActivityManager, and
 * records each service pid's memory in PSS. MemoryShadow answers memory queries from that map and
 * appends killed package names to KILLED. Both collections are static and shared by every test in
 * the JVM, so run clears them before building the new set, and it must be called before the
 * activity scans.
 */
package booster.phone.autocleancache.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Test support: installs apps, makes them run (one service each) and gives each pid its PSS in KB. */
final class RunningApps {
    /**
     * Maps pid to PSS in KB; run writes it and getProcessMemoryInfo reads it.
     */
    static final Map<Integer, Integer> PSS = new HashMap<>();
    /**
     * Package names passed to killBackgroundProcesses, in call order.
     */
    static final List<String> KILLED = new ArrayList<>();

    /** Memory by pid and a record of every kill, which the stock shadow does not give. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Returns one MemoryInfo per requested pid, in the same order as the pids.
            Debug.MemoryInfo[] out = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                out[i] = new Debug.MemoryInfo();
                Integer kb = PSS.get(pids[i]);
                // A pid that run did not register reports 0 KB.
                out[i].otherPss = kb == null ? 0 : kb;
            }
            return out;
        }

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            KILLED.add(packageName);
        }
    }

    static void install(String pkg, String label, boolean system, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Only the system flag is set or cleared, so every app installed through run counts as a
        // user app.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Each entry: package, label, PSS in KB. Pids count from 1000. */
    static void run(Object[]... apps) {
        PSS.clear();
        KILLED.clear();
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        int pid = 1000;
        for (Object[] app : apps) {
            String pkg = (String) app[0];
            install(pkg, (String) app[1], false, "1.0");
            ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
            s.service = new ComponentName(pkg, pkg + ".Svc");
            s.process = pkg + ":remote";
            s.pid = pid;
            // The first app gets pid 1000, the second 1001, and so on; the post-increment stores
            // under the current pid before moving on.
            PSS.put(pid++, (Integer) app[2]);
            services.add(s);
        }
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        // Replaces the shadow's whole service list, so apps from an earlier run call stop
        // appearing as running, although their packages stay installed.
        shadowOf(am).setServices(services);
    }

    private RunningApps() {}
}
