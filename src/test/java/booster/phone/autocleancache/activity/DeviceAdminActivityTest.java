/*
 * Robolectric tests for the device admin screen. Each test builds DeviceAdminActivity and uses the
 * DevicePolicyManager and MyAdminReceiver component from setUp to read the on/off label or the
 * intents the screen starts. Turning admin on goes through the system add-admin request and is
 * confirmed by feeding back a result. Turning it off and the UNINSTALL extra act on the policy
 * manager directly, and the KILL extra decides whether leaving the screen kills the process.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.admin.DevicePolicyManager;
import android.content.*;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.widget.MyAdminReceiver;

/** Enable and disable the device admin, uninstall. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdminActivityTest {
    Application app;
    DevicePolicyManager dpm;
    ComponentName admin;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = new ComponentName(app, MyAdminReceiver.class);
    }

    ActivityController<DeviceAdminActivity> open(Intent intent) {
        return Robolectric.buildActivity(DeviceAdminActivity.class, intent).setup();
    }

    String state(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_on_off)).getText().toString();
    }

    @Test
    public void switchEnablesThroughTheSystemScreenAndDisablesDirectly() {
        DeviceAdminActivity a = open(new Intent(app, DeviceAdminActivity.class).putExtra("KILL", false)).get();
        assertEquals(app.getString(R.string.off), state(a));
        a.findViewById(R.id.fl_on_off).performClick();
        // Enabling does not activate the admin itself; it asks the system with request code 15 and
        // the receiver's component.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(15, request.requestCode);

        // The admin is activated in the shadow before RESULT_OK is delivered, as approval on the
        // system screen would do, and the label is then expected to read on.
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.on), state(a));

        a.findViewById(R.id.fl_on_off).performClick();
        // The second tap removes the admin without any system screen.
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(app.getString(R.string.off), state(a));
    }

    @Test
    public void uninstallDropsTheAdminAndAsksToDeleteThePackage() {
        shadowOf(dpm).setActiveAdmin(admin);
        // With UNINSTALL set, creating the screen is enough to drop the admin and start the delete
        // request for this package.
        DeviceAdminActivity a = open(new Intent(app, DeviceAdminActivity.class).putExtra("KILL", false)
                .putExtra("UNINSTALL", true)).get();
        assertFalse(dpm.isAdminActive(admin));
        Intent delete = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
    }

    @Test
    public void withoutExtrasLeavingKillsTheProcessWithKillFalseItDoesNot() {
        open(new Intent(app, DeviceAdminActivity.class).putExtra("KILL", false)).pause().stop().destroy();
        // With KILL false, the process is left running after destroy.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        open(new Intent(app, DeviceAdminActivity.class)).pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Clears the recorded kill so it does not carry into later tests.
        ShadowProcess.clearKilledProcesses();
    }
}
