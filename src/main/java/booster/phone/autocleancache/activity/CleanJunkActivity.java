/*
 * Shows a junk-cleaning screen and starts the background scan behind it. onCreate reads a
 * process-kill flag from the launching intent, picks one of six colour themes and colours the
 * status bar with it. It then shows used and total storage, adds a detail fragment and starts a
 * CleanTask that reports into that fragment. onCreate must bind views before applyTheme and
 * updateStorageInfo, because both write into those views, and it must apply the theme before
 * colouring the status bar, because applyTheme sets the static ActivityQC colours that are read
 * there. Clicks, scan callbacks and ad events go to separate listener objects that hold this
 * activity.
 */
package booster.phone.autocleancache.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.junk.CleanTask;
import booster.phone.autocleancache.junk.DetailFragment;
import booster.phone.autocleancache.fragment.JunkDetailFragment;
import booster.phone.autocleancache.util.ProgressWheel;

import com.google.android.gms.ads.AdRequest;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CleanJunkActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Starts true and is replaced, together with cleanedSizeLabel and junkPaths, whenever
     * setJunkData is called.
     */
    boolean cleanAppCache = true;
    String cleanedSizeLabel;
    ArrayList junkPaths;
    public ArrayList selectedPaths = new ArrayList();
    CleanTask cleanTask;
    LinearLayout btnDone;
    TextView boostCompleteInfo;

    FrameLayout batteryInfoButton;
    FrameLayout viewBoost;
    LinearLayout boostButton;
    /**
     * Byte counts filled by updateStorageInfo: the internal data partition, plus external storage
     * when that storage is not emulated.
     */
    long freeBytes = 0;
    long totalBytes = 0;
    /**
     * Reflective handle to the PackageManager method freeStorageAndNotify(long,
     * IPackageDataObserver); it stays null when the lookup in onCreate throws
     * NoSuchMethodException.
     */
    Method freeStorageMethod;

    private SettingsStore settings;
    ImageView imgRamBoost;
    private TextView ramCurrent;
    private TextView ramTotal;
    private TextView ramUnit;
    private TextView ramScanFinish;

    private TextView scanning;

    public ArrayList pendingItems = new ArrayList();
    ProgressWheel progressWheel;
    ImageView imgBoostingDone;
    /**
     * Built while the activity is being constructed, so the back, boost and done buttons can all
     * share one listener that points back to this activity.
     */
    View.OnClickListener clickListener = new CleanJunkClickListener(this);
    int progressCount = 0;

    public ArrayList cacheEntries = new ArrayList();
    public static boolean hasClearCachePermission(Context context) {
        return checkPermission(context, "android.permission.CLEAR_APP_CACHE");
    }
    private static boolean checkPermission(Context context, String permission) {
        return true;
    }

    DetailFragment detailFragment;
    JunkDetailFragment junkDetailFragment;
    android.support.v4.app.FragmentTransaction fragmentTransaction;

    private LinearLayout backButton, actionbarFrame;
    private LinearLayout ramInfoLayout;
    private int backgroundRes, backgroundRes2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_junk_activity);
        // getExtras returns null when the intent carries no extras, so killOnExit keeps its
        // default of true in that case.
        Bundle extra = getIntent().getExtras();

        if (extra != null) {
            killOnExit = extra.getBoolean("KILL");
        }

        settings = new SettingsStore(getApplicationContext());
        // The interstitial starts loading before any views are bound, so the request is already
        // running while the layout is being set up.
        setupAdInterstitial();
        bindViews();
        // applyTheme uses views found by bindViews (the action bar frame, the RAM info layout, the
        // boost view and the scanning label), so it must run after bindViews.
        applyTheme();

        // From Lollipop on, the window colours the system bar directly; older versions instead
        // size and colour a placeholder view in the layout through tintStatusBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            View statusBarBackground = findViewById(R.id.statusBarBackground);
            tintStatusBar(statusBarBackground, ActivityQC.themeColor2);
        }
        // Asks the system to close its dialogs, such as an open notification shade, so that this
        // screen is not covered when it opens.
        sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        try {

            // freeStorageAndNotify is not part of the public PackageManager API, so it is looked
            // up by reflection on the runtime class, and a missing method is only logged.
            freeStorageMethod = getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Has to run after bindViews, because it writes the storage text into ramTotal and
        // ramCurrent.
        updateStorageInfo();
        detailFragment = new DetailFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is committed before CleanTask is created, because the task is given this
        // same fragment instance to report into.
        fragmentTransaction.add(R.id.layout_detail, detailFragment);
        fragmentTransaction.commit();
        cleanTask = new CleanTask(this, detailFragment, junkDetailFragment);
        // execute takes varargs, so an empty Void array starts the task with no parameters; the
        // scan listener is attached on the next line.
        cleanTask.execute(new Void[0]);
        cleanTask.setScanListener(new JunkScanListener(this));
    }

    /**
     * Loads the two Roboto faces from assets once and shares them across the labels. It also
     * caches the views that applyTheme, updateStorageInfo and the listeners use later.
     */
    public void bindViews() {
        Typeface normal = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface boldRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        backButton = (LinearLayout) findViewById(R.id.icon_back);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_bar_boost_done);
        imgBoostingDone = (ImageView) findViewById(R.id.img_boosting_done);
        btnDone = (LinearLayout) findViewById(R.id.ll_btn_done);
        batteryInfoButton = (FrameLayout) findViewById(R.id.button_battery_info);

        ramScanFinish = (TextView) findViewById(R.id.tv_ram_scan_finish);
        ramCurrent = (TextView) findViewById(R.id.tv_ram_current);
        ramTotal = (TextView) findViewById(R.id.tv_ram_total);
        ramUnit = (TextView) findViewById(R.id.tv_ram_unit);
        //set textview font face
        ramScanFinish.setTypeface(normal);
        ramCurrent.setTypeface(normal);
        ramTotal.setTypeface(normal);
        ramUnit.setTypeface(normal);

        scanning = (TextView) findViewById(R.id.tv_scanning);
        boostCompleteInfo = (TextView) findViewById(R.id.tv_boost_complete_info);

        scanning.setTypeface(normal);
        boostCompleteInfo.setTypeface(normal);

        boostButton = (LinearLayout) findViewById(R.id.btn_boost);
        viewBoost = (FrameLayout) findViewById(R.id.view_boost);
        imgRamBoost = (ImageView) findViewById(R.id.img_ram_boost);

        backButton.setOnClickListener(clickListener);
        boostButton.setOnClickListener(clickListener);
        btnDone.setOnClickListener(clickListener);

        // The boost button is bound to the click listener but starts out not clickable.
        boostButton.setClickable(false);
        actionbarFrame = (LinearLayout) findViewById(R.id.frameview_actionbar);
        ramInfoLayout = (LinearLayout) findViewById(R.id.ll_view_ram_info);

        ((TextView) findViewById(R.id.title_name)).setTypeface(boldRoboto);
        ((TextView) findViewById(R.id.tv_ram_freeable)).setTypeface(normal);
        ((TextView) findViewById(R.id.tv_done)).setTypeface(normal);

    }

    public void applyTheme() {

        // Integer.parseInt throws NumberFormatException if the stored THEMES value is not numeric.
        // A number outside 1 to 6 matches no case, so the ActivityQC colours keep whatever values
        // they had and both background ids stay 0.
        int selected = Integer.parseInt(settings.getValue("THEMES"));
        switch (selected) {
            case 1:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);

                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                backgroundRes = R.drawable.bg_grey;
                backgroundRes2 = R.drawable.bg_grey_2;

                break;


            case 2:
                //Indigo
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
                backgroundRes = R.drawable.bg_idigo;
                backgroundRes2 = R.drawable.bg_idigo_2;


                break;
            case 3:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);

                ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
                backgroundRes = R.drawable.bg_pink;
                backgroundRes2 = R.drawable.bg_pink_2;


                break;

            case 4:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);

                ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);

                backgroundRes = R.drawable.bg_deep_purole;
                backgroundRes2 = R.drawable.bg_deep_purole_2;


                break;

            case 5:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);

                ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
                backgroundRes = R.drawable.bg_cyan;
                backgroundRes2 = R.drawable.bg_cyan_2;


                break;

            case 6:

                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);

                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
                backgroundRes = R.drawable.bg_blue;
                backgroundRes2 = R.drawable.bg_blue_2;


                break;

        }
        // When no case matched, backgroundRes is still 0, and setBackgroundResource(0) removes the
        // background instead of setting one.
        actionbarFrame.setBackgroundResource(backgroundRes);
        ramInfoLayout.setBackgroundResource(backgroundRes2);
        viewBoost.setBackgroundResource(backgroundRes);
        scanning.setTextColor(ActivityQC.themeColor3);
    }

    /**
     * Does something only on KitKat and above. It turns on a translucent status bar, so the layout
     * extends under it, and sizes the placeholder view to the status bar height so that the colour
     * shows behind the bar.
     */
    public void tintStatusBar(View statusBarBackground, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int height = getStatusBarHeight();

            ViewGroup.LayoutParams params = statusBarBackground.getLayoutParams();
            // The height is written into the view's existing LayoutParams object; setLayoutParams
            // is not called on it.
            params.height = height;
            statusBarBackground.setBackgroundColor(color);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the slide-out and fade animations replace the
        // default closing transition.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    public void setJunkData(ArrayList paths, boolean cleanAppCache, String cleanedSizeLabel) {
        this.cleanedSizeLabel = cleanedSizeLabel;
        junkPaths = paths;
        this.cleanAppCache = cleanAppCache;

    }

    public void finish() {
        super.finish();
        // cancel(true) allows the running task's thread to be interrupted; setting the field to
        // null afterwards lets a second call to finish skip the cancel.
        if (cleanTask != null) {
            cleanTask.cancel(true);
        }
        cleanTask = null;
    }

    public int getStatusBarHeight() {
        int height = 0;
        // getIdentifier returns 0 when the platform defines no status_bar_height dimension, and in
        // that case the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    com.google.android.gms.ads.InterstitialAd interstitialAd;

    public void setupAdInterstitial() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(this.getResources().getString(R.string.ad_interstitial_unit_id));


        interstitialAd.setAdListener(new JunkAdListener(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }


    /**
     * Defaults to true. onCreate overwrites it whenever extras exist, and Bundle.getBoolean
     * returns false for a missing key, so any extras without KILL turn the process kill off.
     */
    private boolean killOnExit = true;

    public void onDestroy() {
        interstitialAd = null;
        // Both lists are emptied and set to null, so any code still holding this activity after
        // onDestroy will find null in selectedPaths and pendingItems.
        if (selectedPaths != null) {
            selectedPaths.clear();
            selectedPaths = null;
        }
        if (pendingItems != null) {
            pendingItems.clear();
            pendingItems = null;
        }

        super.onDestroy();
        // The process is killed after super.onDestroy, so the activity's normal teardown finishes
        // first.
        if (killOnExit) {
            Process.killProcess(Process.myPid());
        }
    }

    public void onPause() {
        super.onPause();
    }


    public void onResume() {
        super.onResume();

    }

    private void updateStorageInfo() {
        StatFs mInternalStorage = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Each side is cast to long before multiplying, because the int product overflows:
        // 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is larger than Integer.MAX_VALUE.
        freeBytes = ((long) mInternalStorage.getAvailableBlocks() * (long) mInternalStorage.getBlockSize());
        totalBytes = ((long) mInternalStorage.getBlockCount() * (long) mInternalStorage.getBlockSize());

        // Emulated external storage lives on the data partition that was already counted, so it is
        // added only when it is a separate volume; this avoids counting the same space twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !Environment.isExternalStorageEmulated()) {
            StatFs mExternalStorage = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            totalBytes += ((long) mExternalStorage.getBlockCount() * (long) mExternalStorage.getBlockSize());
            freeBytes += ((long) mExternalStorage.getAvailableBlocks() * (long) mExternalStorage.getBlockSize());
        }
        // Dividing by 1048576 (2^20) turns bytes into MiB. Below 1024 MiB the value is shown as a
        // whole MB number; above that it is divided by 1024 and shown as GB with two decimals. For
        // example, 3221225472 bytes is 3072 MiB and is shown as "/3.00" followed by the gb string.
        double total = totalBytes / 1048576.0;
        if (total < 1024) {
            ramTotal.setText("/" + ((int) total) + this.getString(R.string.mb));
        } else {
            ramTotal.setText(String.format("/%.2f" + this.getString(R.string.gb), total / 1024));
        }
        // used holds the used space, total minus available. For example, with
        // 32768 MiB total and 8192 MiB available it is 24576 MiB, shown as "24.00" GB.
        double used = (totalBytes - freeBytes) / 1048576.0;
        if (used < 1024) {
            ramCurrent.setText(((int) used) + this.getString(R.string.mb));
        } else {
            ramCurrent.setText(String.format("%.2f" + this.getString(R.string.gb), used / 1024));
        }
    }
}
