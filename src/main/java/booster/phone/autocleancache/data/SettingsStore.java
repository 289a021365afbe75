/*
 * Each instance resolves the shared Helper in its constructor. The first time the database is
 * opened, createTables builds the settings, modes and ignored tables and seeds the defaults and
 * three modes. Settings are read by key and written by upsert. Modes pass through modeValues on
 * the way in and queryModes on the way out, and the ignored table holds unique package names.
 */
package booster.phone.autocleancache.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import booster.phone.autocleancache.util.SaveModeItem;

/**
 * The app's persistent store in one SQLite database: string settings by key, the saving modes and
 * the list of ignored package names. Every setting key gets its default when the database is
 * created; a key that was never stored reads as "NULL". All instances made for one application
 * share one open database.
 */
public class SettingsStore
{
    private static final String DATABASE_NAME = "settings.db";
    /**
     * onCreate runs only when the database file does not exist yet, so edits to DEFAULTS or the
     * built-in modes reach only new databases; onUpgrade does nothing when this version changes.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_SETTINGS = "settings";
    private static final String TABLE_MODES = "modes";
    private static final String TABLE_IGNORED = "ignored";

    /**
     * Order matters: queryModes reads columns by position, from 0 for id through 11 for
     * brightness.
     */
    private static final String[] MODE_COLUMNS = {"id", "name", "run_state", "editable", "wifi",
            "bluetooth", "sync", "mobile_data", "ringer", "vibrate", "timeout", "brightness"};

    // Key and default value; each default parses the way its readers parse it.
    private static final String[][] DEFAULTS = {
            {"THEMES", "2"},
            {"LANGUAGE", "N/A"},
            {"TEMP_UNIT", "1"},
            {"TEMP_REMINDER_LEVEL", "1"},
            {"NEW_VALUE_1", "NULL"},
            {"NEW_VALUE_2", "show"},
            {"FIRST_SHOW", "true"},
            {"SAVE_MODE_WILL_RUN", "1"},
            {"SAVE_IS_RUNNING", "false"},
            {"BATTERY_SAVE_LEVEL", "15%"},
            {"AUTO_RUN_BATTERY_SAVE", "false"},
            {"AUTO_OPEN_BATTERY_SAVE", "true"},
            {"AUTO_RUN_FAST_CHARGE", "false"},
            {"AUTO_OPEN_BATTERY_DOCTTOR", "false"},
            {"SKIP_WIFI_ON", "true"},
            {"AUTO_BRIGHTESS_ON", "false"},
            {"MEMORY_REMINDER", "1"},
            {"MEMORY_REMINDER_LEVEL", "1"},
            {"CHARGE_COMPLETE_REMIN", "true"},
            {"UNPLUG_REMIN", "false"},
            {"UNPLUG_REMIN_PASS", "NULL"},
            {"UNPLUG_REMIN_SETTINGS_VALUE", "15_100_ON_ON_5"},
            {"SKILL_WHEN_TURN_OFF", "false"},
            {"SHOW_NOTIFI_TOOLBAR", "true"},
            {"NOTIFI_TYPE", "1"},
            {"NOTIFI_ICON_TYPE", "1"},
            {"IS_SHOW_NOTIFI_FULL", "false"}
    };

    /**
     * Read and replaced only under the SettingsStore class lock in the constructor.
     */
    private static Helper sharedHelper;

    private final Helper helper;

    public SettingsStore(Context context)
    {
        Context application = context.getApplicationContext();
        synchronized (SettingsStore.class) {
            // A helper made for a different application context is replaced, not reused.
            if (sharedHelper == null || sharedHelper.application != application) {
                sharedHelper = new Helper(application);
            }
            helper = sharedHelper;
        }
    }

    private static class Helper extends SQLiteOpenHelper
    {
        /**
         * Kept so the constructor can tell which application the shared helper was made for.
         */
        final Context application;

        Helper(Context application)
        {
            super(application, DATABASE_NAME, null, DATABASE_VERSION);
            this.application = application;
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // SQLiteOpenHelper calls this inside a transaction, so a failure part way leaves no
            // half-seeded tables.
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }

    private static void createTables(SQLiteDatabase db)
    {
        // The primary key makes each key unique, which lets the CONFLICT_REPLACE in setValue
        // overwrite an existing row.
        db.execSQL("CREATE TABLE " + TABLE_SETTINGS + " (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MODES + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, run_state INTEGER, editable TEXT, wifi TEXT, bluetooth TEXT,"
                + " sync TEXT, mobile_data TEXT, ringer TEXT, vibrate TEXT, timeout TEXT,"
                + " brightness TEXT)");
        // As the primary key, a package name can appear only once; addIgnoredPackage relies on
        // this.
        db.execSQL("CREATE TABLE " + TABLE_IGNORED + " (package TEXT PRIMARY KEY)");
        for (String[] setting : DEFAULTS) {
            ContentValues values = new ContentValues();
            values.put("key", setting[0]);
            values.put("value", setting[1]);
            db.insert(TABLE_SETTINGS, null, values);
        }
        // The built-in modes get ids 1, 2 and 3 and cannot be edited or deleted by the user.
        db.insert(TABLE_MODES, null, modeValues(new SaveModeItem(0, "Normal Mode", 0, "false",
                "1", "1", "1", "1", "2", "1", "1m", "1000")));
        // modeValues leaves out the id, so the 0 passed here is never stored and AUTOINCREMENT
        // assigns the id.
        db.insert(TABLE_MODES, null, modeValues(new SaveModeItem(0, "Sleep Mode", 0, "false",
                "0", "0", "0", "0", "0", "0", "15s", "10%")));
        db.insert(TABLE_MODES, null, modeValues(new SaveModeItem(0, "Extra Mode", 0, "false",
                "0", "0", "0", "1", "1", "1", "30s", "20%")));
    }

    public String getValue(String key)
    {
        // The key goes in as a bound argument, so any text works, quotes included.
        Cursor cursor = helper.getReadableDatabase().query(TABLE_SETTINGS, new String[]{"value"},
                "key = ?", new String[]{key}, null, null, null);
        try {
            // A missing row and a stored SQL NULL both give the string "NULL", so the result is
            // never null. A key that was never set reads as "NULL", which equals neither "true"
            // nor "false".
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return "NULL";
        } finally {
            // The finally block closes the cursor on every path, including the early return.
            cursor.close();
        }
    }

    public void setValue(String key, String value)
    {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE makes this an upsert: an existing key's row is replaced, and an unknown
        // key is added.
        helper.getWritableDatabase().insertWithOnConflict(TABLE_SETTINGS, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * All saving modes in id order: the three built-ins first, a newly added mode last.
     */
    public ArrayList<SaveModeItem> loadSaveModes()
    {
        // No selection means every row, and queryModes orders them by id.
        return queryModes(null, null);
    }

    /**
     * The modes with the given id: one item, or none for an unknown id.
     */
    public ArrayList<SaveModeItem> getSaveModes(String id)
    {
        return queryModes("id = ?", new String[]{id});
    }

    /**
     * Stores a new mode under a new id (the item's own id is not used) and returns that id.
     */
    public int addMode(SaveModeItem item)
    {
        // insert returns the new row id as a long, or -1 when it fails. On a fresh database the
        // first added mode gets 4, after the built-ins 1 to 3.
        return (int) helper.getWritableDatabase().insert(TABLE_MODES, null, modeValues(item));
    }

    /**
     * Replaces the stored fields of the mode with the item's id.
     */
    public void updateMode(SaveModeItem item)
    {
        // An id with no row updates nothing and raises no error.
        helper.getWritableDatabase().update(TABLE_MODES, modeValues(item), "id = ?",
                new String[]{String.valueOf(item.getId())});
    }

    public void deleteMode(int id)
    {
        // Deleting an unknown id changes nothing, and with AUTOINCREMENT a deleted id is not
        // handed out again.
        helper.getWritableDatabase().delete(TABLE_MODES, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Package names of the apps that boosting, cooling and fast charge leave running.
     */
    public ArrayList<String> getIgnoredApps()
    {
        ArrayList<String> packages = new ArrayList<String>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_IGNORED, new String[]{"package"},
                null, null, null, null, null);
        try {
            // moveToNext from the start visits each row once, so an empty table gives an empty
            // list.
            while (cursor.moveToNext()) {
                packages.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return packages;
    }

    public void addIgnoredPackage(String packageName)
    {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        // CONFLICT_IGNORE keeps a package that is already listed as a single row.
        helper.getWritableDatabase().insertWithOnConflict(TABLE_IGNORED, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeIgnoredPackage(String packageName)
    {
        // Removing a package that is not listed does nothing.
        helper.getWritableDatabase().delete(TABLE_IGNORED, "package = ?", new String[]{packageName});
    }

    private ArrayList<SaveModeItem> queryModes(String selection, String[] selectionArgs)
    {
        ArrayList<SaveModeItem> modes = new ArrayList<SaveModeItem>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE_MODES, MODE_COLUMNS, selection,
                selectionArgs, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // The indices follow MODE_COLUMNS, and the arguments follow the SaveModeItem
                // constructor order used in createTables: id, name, run state, editable, then the
                // eight device fields.
                modes.add(new SaveModeItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8),
                        cursor.getString(9), cursor.getString(10), cursor.getString(11)));
            }
        } finally {
            cursor.close();
        }
        return modes;
    }

    private static ContentValues modeValues(SaveModeItem item)
    {
        ContentValues values = new ContentValues();
        // No id is put, so insert lets the database pick one and update keeps the row's id from
        // its where clause.
        values.put("name", item.getModeName());
        values.put("run_state", item.getRunState());
        values.put("editable", item.getEditable());
        values.put("wifi", item.getWifi());
        values.put("bluetooth", item.getBluetooth());
        values.put("sync", item.getSync());
        values.put("mobile_data", item.getMobileData());
        values.put("ringer", item.getRingerMode());
        values.put("vibrate", item.getVibrate());
        values.put("timeout", item.getScreenTimeout());
        values.put("brightness", item.getBrightness());
        return values;
    }
}
