/*
 * Shows a progress screen for a boost run while a BoostTask works on the AsyncTask thread pool.
 * The OPTIMIZE extra chooses between two looks: a charge animation or an optimize animation.
 * onCreate reads the extras, loads the ignored-apps list, starts loading an interstitial ad, and
 * calls initViews before applyTheme, because both the mode branch and the themed background need
 * the views it finds. The done row sets RESULT_OK and goes back unless backBlocked is true. By
 * default onDestroy kills the whole process.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.CleanerSettings;
import booster.phone.autocleancache.util.ProgressWheel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FastChargeActivityBoostNa extends Activity {
    ProgressWheel progressWheel;
    SettingsStore settings;
    CleanerSettings cleanerSettings;
    TextView infoText;
    TextView contentText;
    LinearLayout doneLayout;
    FrameLayout boostButton;
    ImageView doneImage;
    private ImageView chargeImage;
    private ImageView starImage;
    private ImageView optimizeImage;
    private FrameLayout boostView;
    private int backgroundRes;
    InterstitialAd interstitialAd;
    /**
     * Stays true only when the intent has no extras; an extras bundle without KILL turns it off.
     */
    private boolean killOnDestroy = true;
    boolean adLoaded = false;
    /**
     * While true, onBackPressed does nothing, and that also stops the done button from closing the
     * screen.
     */
    boolean backBlocked = false;
    int progress = 0;
    /**
     * Read from the OPTIMIZE extra before initViews runs, because initViews uses it to choose
     * which animations play and which images are hidden.
     */
    boolean optimizeMode = false;

    /**
     * Raw list that onCreate replaces with settings.getIgnoredApps(); onDestroy empties it and
     * drops the reference.
     */
    public ArrayList ignoredApps = new ArrayList();

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_btn_done:
                    // -1 is RESULT_OK. The result is set before going back, so it stays set even
                    // when backBlocked keeps the screen open.
                    setResult(-1, new Intent());
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Returns 0 when the platform has no status_bar_height dimen, otherwise its size in pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * No effect below API 19. applyTheme calls it only below API 21, so in practice it acts on 19
     * and 20.
     */
    public void setStatusBarTint(View statusBarView, int tintColor) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusHeight;
            statusBarView.setBackgroundColor(tintColor);
        }
    }

    /**
     * Finds every view used later. It must run before applyTheme, which sets boostView's
     * background, and before onCreate starts progressWheel.
     */
    public void initViews() {
        Typeface typeface_1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        boostView = (FrameLayout) findViewById(R.id.view_boost);

        progressWheel = (ProgressWheel) findViewById(R.id.progress_fast_charge_boosting);
        doneImage = (ImageView) findViewById(R.id.img_fast_charge_done);
        chargeImage = (ImageView) findViewById(R.id.img_fast_charge);
        optimizeImage = (ImageView) findViewById(R.id.img_optimize);
        starImage = (ImageView) findViewById(R.id.img_star);
        doneLayout = (LinearLayout) findViewById(R.id.ll_btn_done);

        boostButton = (FrameLayout) findViewById(R.id.button_fast_charge_boosting);
        infoText = (TextView) findViewById(R.id.tv_fast_charge_info);
        contentText = (TextView) findViewById(R.id.tv_fast_charge_content_info);

        infoText.setTypeface(typeface_1);
        contentText.setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_done)).setTypeface(typeface_1);

        doneLayout.setOnClickListener(clickListener);

        // In optimize mode the charge and star images are removed from layout and only the RAM
        // animation plays. Otherwise the optimize image is removed and the charge and star
        // animations play together.
        if (optimizeMode) {
            infoText.setText(R.string.btn_optimize);

            chargeImage.setVisibility(View.GONE);
            starImage.setVisibility(View.GONE);

            optimizeImage.setBackgroundResource(R.drawable.animation_boost_ram);
            // The cast succeeds only if the background resource is an animation-list drawable; the
            // same holds for the charge and star casts below.
            AnimationDrawable optimizeAnimation = (AnimationDrawable) optimizeImage.getBackground();
            optimizeAnimation.start();
        } else {
            optimizeImage.setVisibility(View.GONE);

            chargeImage.setBackgroundResource(R.drawable.animation_fast_charge);
            AnimationDrawable chargeAnimation = (AnimationDrawable) chargeImage.getBackground();
            chargeAnimation.start();

            starImage.setBackgroundResource(R.drawable.animation_star);
            AnimationDrawable starAnimation = (AnimationDrawable) starImage.getBackground();
            starAnimation.start();
        }
    }

    /**
     * Besides writing the palette into ActivityQC's static colours, each theme picks a matching
     * background drawable for boostView.
     */
    public void applyTheme() {
        // parseInt throws NumberFormatException if THEMES is not a number. A value outside 1 to 6
        // leaves backgroundRes at 0, and setBackgroundResource(0) then clears boostView's
        // background.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
            case 1:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                backgroundRes = R.drawable.bg_grey;
                break;

            case 2:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
                backgroundRes = R.drawable.bg_idigo;
                break;

            case 3:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
                backgroundRes = R.drawable.bg_pink;
                break;

            case 4:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
                backgroundRes = R.drawable.bg_deep_purole;
                break;

            case 5:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
                backgroundRes = R.drawable.bg_cyan;
                break;

            case 6:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
                backgroundRes = R.drawable.bg_blue;
                break;
        }

        // API 21 and up colour the real status bar; older versions fall back to the placeholder
        // view through setStatusBarTint.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            setStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        boostView.setBackgroundResource(backgroundRes);
    }


    /**
     * Creates the interstitial with the ad unit id from resources, attaches a FastChargeAdListener
     * built from this activity, and starts loading. loadAd returns at once, and the listener is
     * called later with the outcome.
     */
    public void initAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new FastChargeAdListener(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // When blocked, neither the finish nor the exit animation happens.
        if (!backBlocked) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_charge);

        // Both extras come from the same bundle, and a missing key reads as false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            killOnDestroy = extras.getBoolean("KILL");
        }

        if (extras != null) {
            optimizeMode = extras.getBoolean("OPTIMIZE");
        }

        // Asks the system to close open system dialogs, such as the notification shade.
        this.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        settings = new SettingsStore(getApplicationContext());
        ignoredApps = settings.getIgnoredApps();
        // The ad request is started before the views are built, and the list above is loaded
        // before BoostTask starts.
        initAd();
        initViews();
        applyTheme();

        cleanerSettings = new CleanerSettings(getApplicationContext());

        progress = 0;
        // Depends on initViews, which found progressWheel.
        progressWheel.startSpinning();

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor. It is handed this activity and started only after every
        // field above is set.
        new BoostTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public void onDestroy() {
        // The settings objects and the list are dropped before super.onDestroy. The list is
        // emptied in place first, so anything else holding the same list object sees it empty.
        cleanerSettings = null;
        settings = null;

        if (ignoredApps != null) {
            ignoredApps.clear();
        }
        ignoredApps = null;

        super.onDestroy();

        // Kills the whole app process, not just this activity, unless the KILL extra turned this
        // off.
        if (killOnDestroy) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
