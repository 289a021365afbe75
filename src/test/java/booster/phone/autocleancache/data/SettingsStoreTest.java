package booster.phone.autocleancache.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import booster.phone.autocleancache.util.SaveModeItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsParseTheWayTheirReadersParseThem()
    {
        SettingsStore store = new SettingsStore(context);
        int theme = Integer.parseInt(store.get("THEMES"));
        assertTrue(theme >= 1 && theme <= 6);
        Integer.parseInt(store.getSetting("TEMP_UNIT"));
        Integer.parseInt(store.get("TEMP_REMINDER_LEVEL"));
        assertEquals("N/A", store.get("LANGUAGE"));
        // The mode to run is both a number and the id of a stored mode.
        Integer.parseInt(store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals(1, store.getSaveModes(store.getValue("SAVE_MODE_WILL_RUN")).size());
        Integer.parseInt(store.getValue("BATTERY_SAVE_LEVEL").replace("%", ""));
        String[] unplug = store.getValue("UNPLUG_REMIN_SETTINGS_VALUE").split("_");
        Integer.parseInt(unplug[0]);
        Integer.parseInt(unplug[1]);
        assertTrue(unplug[2].matches("ON|OFF") && unplug[3].matches("ON|OFF"));
        Integer.parseInt(unplug[4]);
        assertEquals("NULL", store.getValue("NEW_VALUE_1"));
        assertTrue(!store.getValue("UNPLUG_REMIN_PASS").startsWith("pass_"));
        assertEquals("NULL", store.getValue("NO_SUCH_KEY"));
        for (String key : new String[]{"SAVE_IS_RUNNING", "AUTO_RUN_BATTERY_SAVE", "FIRST_SHOW",
                "AUTO_OPEN_BATTERY_SAVE", "AUTO_RUN_FAST_CHARGE", "AUTO_OPEN_BATTERY_DOCTTOR",
                "SKIP_WIFI_ON", "AUTO_BRIGHTESS_ON", "CHARGE_COMPLETE_REMIN", "UNPLUG_REMIN",
                "SKILL_WHEN_TURN_OFF", "SHOW_NOTIFI_TOOLBAR", "IS_SHOW_NOTIFI_FULL"}) {
            assertTrue(key, store.getValue(key).matches("true|false"));
        }
    }

    @Test
    public void settingAndAddedModeSurviveANewInstance()
    {
        SettingsStore store = new SettingsStore(context);
        store.putSetting("THEMES", "5");
        int id = store.addMode(new SaveModeItem(0, "Work", 0, "true", "0", "1", "0", "1", "1",
                "0", "2m", "50%"));

        SettingsStore reopened = new SettingsStore(context);
        assertEquals("5", reopened.getString("THEMES"));
        ArrayList<SaveModeItem> modes = reopened.loadSaveModes();
        assertEquals(4, modes.size());
        assertEquals("Normal Mode", modes.get(0).getModeName());
        assertEquals("Sleep Mode", modes.get(1).getModeName());
        assertEquals("Extra Mode", modes.get(2).getModeName());
        assertEquals("false", modes.get(2).getEditable());
        SaveModeItem added = modes.get(3);
        assertEquals(id, added.getId());
        assertEquals("Work", added.getName());
        assertEquals("2m", added.getScreenTimeout());
        assertEquals("50%", added.getBrightness());

        reopened.updateMode(new SaveModeItem(id, "Work", 0, "true", "0", "1", "0", "1", "1",
                "0", "5m", "1000"));
        assertEquals("5m", new SettingsStore(context).getSaveModes("" + id).get(0).getTimeoutLabel());
    }

    @Test
    public void deletedModeIsGone()
    {
        SettingsStore store = new SettingsStore(context);
        int id = store.addMode(new SaveModeItem(0, "Night", 0, "true", "0", "0", "0", "0", "0",
                "0", "15s", "10%"));
        store.deleteMode(id);
        assertEquals(0, store.getSaveModes("" + id).size());
        assertEquals(3, new SettingsStore(context).loadSaveModes().size());
    }

    @Test
    public void ignoreListKeepsEachPackageOnce()
    {
        SettingsStore store = new SettingsStore(context);
        store.addIgnoredPackage("com.example.a");
        store.addIgnoredPackage("com.example.b");
        store.addIgnoredPackage("com.example.a");
        store.removeIgnoredPackage("com.example.b");
        ArrayList<String> ignored = new SettingsStore(context).getIgnoredApps();
        assertEquals(1, ignored.size());
        assertEquals("com.example.a", ignored.get(0));
    }
}
