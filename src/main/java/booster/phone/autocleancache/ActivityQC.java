/*
 * Hosts the app's main navigation drawer. During init it applies the saved language, starts
 * MyService when it is not running, reads the battery capacity by reflection, inflates a custom
 * header, builds the drawer sections and colors them from the saved THEMES value. The chosen
 * palette, the battery figures and the needsRecreate flag live in static fields, so they are
 * shared across the process. Results for request codes 10 and 12 reapply the theme and may
 * recreate the screen. Back needs a double press unless the tip dialog is shown, and onDestroy
 * clears the external cache directory and may end the process.
 */
package booster.phone.autocleancache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import booster.phone.autocleancache.activity.CleanJunkActivity;
import booster.phone.autocleancache.activity.CoolDownCPUActivity;
import booster.phone.autocleancache.activity.DeviceAdminActivity;
import booster.phone.autocleancache.activity.MonitorActivity;
import booster.phone.autocleancache.activity.SettingActivityNA;
import booster.phone.autocleancache.activity.phoneActivity;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.myservice.MyService;
import booster.phone.autocleancache.util.CleanerSettings;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ActivityQC extends MaterialNavigationDrawer {

    /**
     * Static, so every class in the process sees the same value; set in init from
     * getBatteryCapacity, which yields 0 when the power profile cannot be read.
     */
    public static double batteryCapacity = 0;

    public static int batteryLevel = 0;

    public static int batteryTemperature = 0;

    public static int chargeState = 0;

    /**
     * Reset to false at each init; if it is true when a result for request code 10 or 12 arrives,
     * the activity is recreated after the theme is reapplied.
     */
    public static boolean needsRecreate = false;

    public static String settingsPreferencesName = "setting_preferences";

    private PackageManager packageManager;
    private ActivityManager activityManager;
    private List serviceList;
    /**
     * Time in ms of the previous back press, compared in onBackPressed to detect a second press
     * within 1000 ms; 0 before the first press.
     */
    private long lastBackPressTime = 0;
    private CleanerSettings deviceSettings;
    /**
     * Created first in init, because the language, theme and back-press checks all read string
     * values from it; onDestroy drops the reference.
     */
    private SettingsStore settingsStore;
    /**
     * Frame inside the custom drawer header; applyThemeColors paints it with themeColor1.
     */
    private FrameLayout drawerContainer;
    public ArrayList drawerItems = new ArrayList();

    /**
     * Palette for the current theme, static so other screens can read it once applyThemeColors has
     * run; all are 0 before that. Here only the first two color the toolbar, and the first also
     * colors the drawer frame.
     */
    public static int themeColor1;
    public static int themeColor2;
    public static int themeColor3;
    public static int themeColor4;
    public static int themeColor5;

    /**
     * THEMES must parse as an int, or parseInt throws NumberFormatException; values 1 to 6 select
     * a five-color set, and any other value keeps whatever colors were set before. It paints
     * drawerContainer, so it must not run before init assigns that field.
     */
    private void applyThemeColors() {
        int themeMode = Integer.parseInt(settingsStore.getValue("THEMES"));

        switch (themeMode) {
            case 1:
                themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
                themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                break;
            case 2:
                themeColor1 = getResources().getColor(R.color.color_idigo_1);
                themeColor2 = getResources().getColor(R.color.color_idigo_2);
                themeColor3 = getResources().getColor(R.color.color_idigo_3);
                themeColor4 = getResources().getColor(R.color.color_idigo_4);
                themeColor5 = getResources().getColor(R.color.color_idigo_5);
                break;
            case 3:
                themeColor1 = getResources().getColor(R.color.color_pink_1);
                themeColor2 = getResources().getColor(R.color.color_pink_2);
                themeColor3 = getResources().getColor(R.color.color_pink_3);
                themeColor4 = getResources().getColor(R.color.color_pink_4);
                themeColor5 = getResources().getColor(R.color.color_pink_5);
                break;
            case 4:
                themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
                themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
                break;
            case 5:
                themeColor1 = getResources().getColor(R.color.color_cyan_1);
                themeColor2 = getResources().getColor(R.color.color_cyan_2);
                themeColor3 = getResources().getColor(R.color.color_cyan_3);
                themeColor4 = getResources().getColor(R.color.color_cyan_4);
                themeColor5 = getResources().getColor(R.color.color_cyan_5);
                break;
            case 6:
                themeColor1 = getResources().getColor(R.color.color_blue_1);
                themeColor2 = getResources().getColor(R.color.color_blue_2);
                themeColor3 = getResources().getColor(R.color.color_blue_3);
                themeColor4 = getResources().getColor(R.color.color_blue_4);
                themeColor5 = getResources().getColor(R.color.color_blue_5);
                break;
        }

        changeToolbarColor(themeColor1, themeColor2);

        // From Lollipop on, the window must draw system bar backgrounds for setStatusBarColor to
        // take effect; the color given is fully transparent, so whatever lies beneath shows
        // through the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00000000"));
        }

        getSupportActionBar().hide();

        drawerContainer.setBackgroundColor(themeColor1);
    }

    /**
     * Drawer setup hook, where order matters: the language is applied before any getString call so
     * section titles use the saved locale, and the header is inflated before applyThemeColors
     * because that method paints drawerContainer.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        settingsStore = new SettingsStore(this.getApplicationContext());
        String language = settingsStore.getValue("LANGUAGE");
        // "N/A" means no language was chosen, and the system locale is left as it is.
        if (!language.equals("N/A")) {
            setLanguage(language);
        }
        needsRecreate = false;
        // MyService is started only when it is missing from the running services, so reopening
        // this screen does not send it another start request.
        if (!isServiceRunning(MyService.class)) {
            startService(new Intent(this, MyService.class));
        }
        deviceSettings = new CleanerSettings(this);
        batteryCapacity = getBatteryCapacity();
        View drawerContainerView = LayoutInflater.from(this).inflate(R.layout.my_custom_drawer, null);
        drawerContainer = (FrameLayout) drawerContainerView.findViewById(R.id.view_drawer);
        setDrawerHeaderCustom(drawerContainerView);
        applyThemeColors();
        // Only this first section hosts a fragment inside the activity, and it alone gets the
        // theme color; every other section opens an intent.
        addSection(newSection(getString(R.string.battery_doctor), QuickChargerFragment.newInstance(this)).setSectionColor(themeColor1));
        addSection(newSection(getString(R.string.saving_mode), new Intent(this, phoneActivity.class)));
        addSection(newSection(getString(R.string.mode_name_monitor), new Intent(this, MonitorActivity.class)));
        Intent coolerIntent = new Intent(this, CoolDownCPUActivity.class);
        coolerIntent.putExtra("KILL", false);
        addSection(newSection(getString(R.string.device_cooler), coolerIntent));
        Intent cleanJunkIntent = new Intent(this, CleanJunkActivity.class);
        cleanJunkIntent.putExtra("KILL", false);
        addSection(newSection(getString(R.string.clean_up), cleanJunkIntent));
        addSubheader(getString(R.string.other));
        addSection(newSection(getString(R.string.setting), R.drawable.ic_settings, new Intent(this, SettingActivityNA.class)));
        addSection(newSection(getString(R.string.get_pro_version), R.drawable.ic_shop, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=gesturelockscreen.gesturescreenlock"))));
        Intent uninstallIntent = new Intent(this, DeviceAdminActivity.class);
        uninstallIntent.putExtra("KILL", false);
        uninstallIntent.putExtra("UNINSTALL", true);
        addSection(newSection(getString(R.string.uninstall), R.drawable.ic_delete, uninstallIntent));
        // setNotifications(2) puts a fixed count of 2 on this entry.
        addSection(newSection(getString(R.string.more_app), R.drawable.ic_more_apps, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps"))).setNotifications(2));
        addBottomSection(newSection("© EXAMPLE APPS", new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps"))));
    }

    /**
     * Walks every running service that ActivityManager reports (Integer.MAX_VALUE requests no
     * limit) and returns true at the first one whose component class name equals the fully
     * qualified name of serviceClass; returns false when nothing matches or the list is empty.
     */
    public boolean isServiceRunning(Class serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningServiceInfo> it = manager.getRunningServices(Integer.MAX_VALUE).iterator();
        while (it.hasNext()) {
            if (serviceClass.getName().equals(it.next().service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a Locale from a language code such as "fr", makes it the JVM default and pushes it
     * into the base context's resources, so later resource lookups use it; text that is already
     * shown keeps its language until it is rebuilt.
     */
    public void setLanguage(String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void finish() {
        super.finish();
    }

    // Reads the battery capacity through the hidden PowerProfile class via reflection
    public double getBatteryCapacity() {
        // Stays null if the reflective construction fails; calling getAveragePower on a null
        // receiver then throws, and the second catch returns 0.
        Object mPowerProfile = null;
        double batteryCapacity;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Asks the power profile for its "battery.capacity" entry; the boxed result is unboxed
            // to double.
            batteryCapacity = (double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return batteryCapacity;
    }

    /**
     * Returns true whenever any active network is reported, without checking whether it is
     * actually connected; returns false only when there is none.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * Results for code 11 go to every fragment unconditionally. For codes 10 and 12 the theme is
     * applied again first, since the screen that was started may have changed it; the activity is
     * recreated if needsRecreate is set, and the result reaches the fragments only when data is
     * non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            Iterator it = getSupportFragmentManager().getFragments().iterator();
            while (it.hasNext()) {
                ((android.support.v4.app.Fragment) it.next()).onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == 10 || requestCode == 12) {
            applyThemeColors();
            if (needsRecreate) {
                recreate();
            }
            if (data != null) {
                Iterator it = getSupportFragmentManager().getFragments().iterator();
                while (it.hasNext()) {
                    ((android.support.v4.app.Fragment) it.next()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a network present and TEMP_REMINDER_LEVEL equal to 1, back shows the tip dialog
        // instead of exiting; that stored value must parse as an int.
        if (isNetworkConnected() && Integer.parseInt(settingsStore.getValue("TEMP_REMINDER_LEVEL")) == 1) {
            ChargingTipDialog chargingTipDialog = new ChargingTipDialog(this);
            chargingTipDialog.showRateDialog(this);
        } else {
            // Otherwise exiting takes two presses within a second: a press at 5000 ms shows the
            // toast and records 5000, a press at 5800 exits because 6000 > 5800, and a press at
            // 6200 would show the toast again.
            if (lastBackPressTime + 1000 > System.currentTimeMillis()) {
                super.onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), R.string.press_once_again_to_exit, Toast.LENGTH_LONG).show();
            }
        }
        // Recorded on every path, the dialog path included, so the next press is always timed from
        // this one.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (packageManager != null) {
            packageManager = null;
        }
        if (activityManager != null) {
            activityManager = null;
        }
        if (serviceList != null) {
            serviceList = null;
        }
        if (drawerItems != null) {
            drawerItems = null;
        }
        if (deviceSettings != null) {
            deviceSettings = null;
        }
        if (settingsStore != null) {
            settingsStore = null;
        }
        // Deletes each entry directly under the external cache directory, then the directory
        // itself; File.delete removes a subdirectory only when it is empty, and the directory
        // stays while anything remains in it. getExternalCacheDir returns null when external
        // storage is unavailable, and then this step is skipped.
        File cacheDirectory = getExternalCacheDir();
        if (cacheDirectory != null) {
            for (File file : cacheDirectory.listFiles()) {
                if (file != null) {
                    file.delete();
                }
            }
            cacheDirectory.delete();
        }

        // A recreate (new theme, rotation) destroys the activity too; only a real exit ends the process.
        if (!isChangingConfigurations()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles go to the support action bar rather than to the window title.
        getSupportActionBar().setTitle(title);
    }
}
