/*
 * Checks that each SettingsStore default survives the same conversions its readers apply, and that
 * the ignore list keeps packages without duplicates. A default that cannot be parsed makes
 * Integer.parseInt throw and fails the test. Several other keys are only required to read "true"
 * or "false".
 */
package booster.phone.autocleancache.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsParseTheWayTheirReadersParseThem()
    {
        SettingsStore store = new SettingsStore(context);
        int theme = Integer.parseInt(store.getValue("THEMES"));
        assertTrue(theme >= 1 && theme <= 6);
        Integer.parseInt(store.getValue("TEMP_UNIT"));
        Integer.parseInt(store.getValue("TEMP_REMINDER_LEVEL"));
        assertEquals("N/A", store.getValue("LANGUAGE"));
        // The mode to run is both a number and the id of a stored mode.
        Integer.parseInt(store.getValue("SAVE_MODE_WILL_RUN"));
        // The run-mode id, looked up through getSaveModes, must match exactly one stored mode.
        assertEquals(1, store.getSaveModes(store.getValue("SAVE_MODE_WILL_RUN")).size());
        // The level is stored with a percent sign, such as the "20%" set in MyServiceTest, so the
        // sign is removed before parsing.
        Integer.parseInt(store.getValue("BATTERY_SAVE_LEVEL").replace("%", ""));
        // The five slots are: a number, a number, two ON/OFF switches, and a number.
        String[] unplug = store.getValue("UNPLUG_REMIN_SETTINGS_VALUE").split("_");
        Integer.parseInt(unplug[0]);
        Integer.parseInt(unplug[1]);
        assertTrue(unplug[2].matches("ON|OFF") && unplug[3].matches("ON|OFF"));
        Integer.parseInt(unplug[4]);
        assertEquals("NULL", store.getValue("NEW_VALUE_1"));
        // Saved passwords carry the "pass_" prefix, so a default without it differs from any saved
        // one.
        assertTrue(!store.getValue("UNPLUG_REMIN_PASS").startsWith("pass_"));
        assertEquals("NULL", store.getValue("NO_SUCH_KEY"));
        for (String key : new String[]{"SAVE_IS_RUNNING", "AUTO_RUN_BATTERY_SAVE", "FIRST_SHOW",
                "AUTO_OPEN_BATTERY_SAVE", "AUTO_RUN_FAST_CHARGE", "AUTO_OPEN_BATTERY_DOCTTOR",
                "SKIP_WIFI_ON", "AUTO_BRIGHTESS_ON", "CHARGE_COMPLETE_REMIN", "UNPLUG_REMIN",
                "SKILL_WHEN_TURN_OFF", "SHOW_NOTIFI_TOOLBAR", "IS_SHOW_NOTIFI_FULL"}) {
            // The key is passed as the assertion message, so a failure names the flag that broke.
            assertTrue(key, store.getValue(key).matches("true|false"));
        }
    }

    @Test
    public void ignoreListKeepsEachPackageOnce()
    {
        SettingsStore store = new SettingsStore(context);
        store.addIgnoredPackage("com.example.a");
        store.addIgnoredPackage("com.example.b");
        // Adding "com.example.a" a second time must not create a second entry.
        store.addIgnoredPackage("com.example.a");
        store.removeIgnoredPackage("com.example.b");
        // Reading through a new SettingsStore shows the list is kept by the store, not only by the
        // first instance.
        ArrayList<String> ignored = new SettingsStore(context).getIgnoredApps();
        assertEquals(1, ignored.size());
        assertEquals("com.example.a", ignored.get(0));
    }
}
