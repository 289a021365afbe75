/*
 * Runs the quick-charger page: inflates the layout, routes every button through one
 * QuickSettingsClickListener, tints the quick toggles from the current device settings, lights the
 * charging-stage icons, and loads a banner ad. While the fragment is started, a
 * BatteryStatusReceiver bound to it is registered for battery broadcasts and removed in onStop.
 * Most fields are package-private so that the receiver and the two progress tasks can read and
 * write them directly; the tasks move batteryProgressValue and ramProgressValue from a background
 * thread. Returning from the RAM-boost screen (request 11) replays the RAM animation; returning
 * from battery info (request 12) jumps the ring straight to its value.
 */
package booster.phone.autocleancache;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import booster.phone.autocleancache.activity.FastChargeActivityBoostNa;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.BatteryStats;
import booster.phone.autocleancache.util.CleanerSettings;
import booster.phone.autocleancache.util.ProgressWheel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The "quick charger" page of the main drawer: battery and RAM rings, charger state, the
 * Start/Stop/Optimize button, the quick toggles and the charging tips. BatteryStatusReceiver and
 * the progress tasks beside this class fill its views.
 */
public class QuickChargerFragment extends Fragment {

    /**
     * Static, so the activity from the most recent newInstance call is kept for every instance.
     */
    static ActivityQC hostActivity;

    /**
     * All 18 views share one listener, which has to tell them apart by the clicked view; each id
     * must exist in the layout, or the loop in onCreateView fails on a null view.
     */
    private static final int[] CLICKABLE_IDS = {R.id.button_data, R.id.button_bluetooth, R.id.button_rotate,
            R.id.button_start, R.id.button_sync, R.id.button_wifi, R.id.button_air, R.id.button_gps,
            R.id.button_sound, R.id.button_brightness, R.id.button_lock_screen, R.id.fl_ram_info,
            R.id.fl_progress_battery_info, R.id.img_full_charging, R.id.img_quick_charging,
            R.id.img_trickle_charging, R.id.ll_btn_charging_tip, R.id.icon_menu};

    /**
     * Indexed by the THEMES setting minus one: theme 4 picks icon_accent_bg_4, and any value
     * outside 1 to 6 falls back to index 1, icon_accent_bg_2.
     */
    private static final int[] ACCENT_BACKGROUNDS = {R.drawable.icon_accent_bg_1, R.drawable.icon_accent_bg_2,
            R.drawable.icon_accent_bg_3, R.drawable.icon_accent_bg_4, R.drawable.icon_accent_bg_5,
            R.drawable.icon_accent_bg_6};

    int batteryLevel;
    /**
     * A value of 0 lights no charging stage in updateChargingState.
     */
    int chargeState;
    /**
     * Target position of the battery ring, in steps where 314 is a full circle, as
     * BatteryProgressTask counts them.
     */
    int batteryTarget;
    boolean firstBroadcast = true;
    /**
     * Where the battery ring currently sits, moved one step at a time by BatteryProgressTask.
     */
    int batteryProgressValue;
    ProgressWheel batteryProgress;
    /**
     * RAM ring position in degrees (0 to 360); ramAngle is its goal.
     */
    int ramProgressValue;
    ProgressWheel ramProgress;
    int ramAngle;
    boolean batteryAnimating;
    /**
     * True only while a RamProgressTask runs; onActivityResult checks it so it never starts a
     * second one.
     */
    boolean ramAnimating;
    TextView batteryInfoText;
    TextView ramInfoText;
    WaveView waveView;
    /**
     * fastChargeRunning and optimizeOffered together choose which branch toggleFastCharge takes.
     */
    boolean fastChargeRunning;
    boolean optimizeOffered;
    TextView startButtonText;
    TextView timeLeftLabel;
    TextView timeLeftText;
    TextView chargerTypeText;
    ImageView chargerTypeIcon;
    PackageManager packageManager;
    int runningAppCount;
    TextView appRunningText;
    long lastClickTime;
    CleanerSettings settings;
    ImageView bluetoothIcon;
    ImageView rotateIcon;
    ImageView syncIcon;
    ImageView wifiIcon;
    ImageView soundIcon;
    ImageView brightnessIcon;
    ImageView lockScreenIcon;
    int accentBackground;
    ChargingTipDialog tipHelper;
    View adContainer;

    private ImageView quickChargingIcon;
    private ImageView fullChargingIcon;
    private ImageView trickleChargingIcon;
    private BatteryStatusReceiver batteryReceiver;
    /**
     * Starts true and stays true until onStart, then is set again in onStop, so isStopped reports
     * whether the receiver is registered.
     */
    private boolean stopped = true;

    public static Fragment newInstance(ActivityQC activity) {
        hostActivity = activity;
        return new QuickChargerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_charger, container, false);
        batteryProgress = (ProgressWheel) view.findViewById(R.id.pw_battery);
        ramProgress = (ProgressWheel) view.findViewById(R.id.pw_ram);
        waveView = (WaveView) view.findViewById(R.id.wave_view);
        batteryInfoText = (TextView) view.findViewById(R.id.tv_battery_info);
        ramInfoText = (TextView) view.findViewById(R.id.tv_ram_info);
        startButtonText = (TextView) view.findViewById(R.id.tv_start);
        timeLeftLabel = (TextView) view.findViewById(R.id.tv_time_left_label);
        timeLeftText = (TextView) view.findViewById(R.id.tv_time_left);
        chargerTypeText = (TextView) view.findViewById(R.id.tv_charger_type);
        chargerTypeIcon = (ImageView) view.findViewById(R.id.img_charger_type);
        appRunningText = (TextView) view.findViewById(R.id.tv_app_running);
        bluetoothIcon = (ImageView) view.findViewById(R.id.img_bluetooth);
        rotateIcon = (ImageView) view.findViewById(R.id.img_rotate);
        syncIcon = (ImageView) view.findViewById(R.id.img_sync);
        wifiIcon = (ImageView) view.findViewById(R.id.img_wifi);
        soundIcon = (ImageView) view.findViewById(R.id.img_sound);
        brightnessIcon = (ImageView) view.findViewById(R.id.img_brightness);
        lockScreenIcon = (ImageView) view.findViewById(R.id.img_lock_screen);
        quickChargingIcon = (ImageView) view.findViewById(R.id.img_quick_charging);
        fullChargingIcon = (ImageView) view.findViewById(R.id.img_full_charging);
        trickleChargingIcon = (ImageView) view.findViewById(R.id.img_trickle_charging);
        adContainer = view.findViewById(R.id.fl_ad);

        QuickSettingsClickListener listener = new QuickSettingsClickListener(this);
        for (int id : CLICKABLE_IDS) {
            view.findViewById(id).setOnClickListener(listener);
        }

        view.findViewById(R.id.ll_header).setBackgroundColor(ActivityQC.themeColor1);

        settings = new CleanerSettings(getActivity());
        // THEMES has to hold digits, or parseInt throws NumberFormatException.
        int themeMode = Integer.parseInt(new SettingsStore(getActivity()).getValue("THEMES"));
        accentBackground = ACCENT_BACKGROUNDS[themeMode >= 1 && themeMode <= 6 ? themeMode - 1 : 1];
        refreshToggles();
        showChargingStage(0);
        updateRamInfo();

        // The view is placed in its container before the request is sent; BannerAdListener gets
        // this fragment as well as the activity.
        AdView adView = new AdView(getActivity());
        ((FrameLayout) adContainer).addView(adView);
        adView.setAdListener(new BannerAdListener(this, getActivity()));
        adView.loadAd(new AdRequest.Builder().build());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // A fresh receiver per start; onStop unregisters this same instance and drops the
        // reference.
        batteryReceiver = new BatteryStatusReceiver(this);
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onStop() {
        stopped = true;
        getActivity().unregisterReceiver(batteryReceiver);
        batteryReceiver = null;
        super.onStop();
    }

    public boolean isStopped() {
        return stopped;
    }

    /** 11: back from RAM boost, the RAM ring runs again; 12: back from battery info. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No view means the fields point at destroyed widgets, so nothing is updated.
        if (getView() == null) {
            return;
        }
        if (requestCode == 11 && !ramAnimating) {
            updateRamInfo();
            // The ring restarts from empty so the task climbs to the new angle;
            // THREAD_POOL_EXECUTOR lets it run beside a battery animation instead of waiting
            // behind it on AsyncTask's serial executor.
            ramProgressValue = 0;
            ramProgress.reset();
            new RamProgressTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        if (requestCode == 12) {
            refreshToggles();
            updateRamInfo();
            // No animation here; the ring jumps to the angle, and integer math gives the label,
            // e.g. 252 × 100 / 360 = 70%.
            ramProgressValue = ramAngle;
            ramProgress.setProgress(ramProgressValue);
            ramInfoText.setText(ramAngle * 100 / 360 + "%");
        }
    }

    /** Rereads the device settings and gives each quick toggle its on or off look. */
    public void refreshToggles() {
        showToggle(bluetoothIcon, settings.isBluetoothEnabled());
        // Rotation counts as on only when the mode is 1.
        showToggle(rotateIcon, settings.getRotationMode() == 1);
        showToggle(syncIcon, settings.isSyncEnabled());
        showToggle(wifiIcon, settings.isWifiEnabled());
        switch (settings.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                soundIcon.setImageResource(R.drawable.ic_silent);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                soundIcon.setImageResource(R.drawable.ic_vibration);
                break;
            default:
                soundIcon.setImageResource(R.drawable.ic_volume_on);
                break;
        }
        // Vibrate counts as on, so only silent greys out the sound toggle.
        showToggle(soundIcon, settings.getRingerMode() != AudioManager.RINGER_MODE_SILENT);
        brightnessIcon.setImageResource(settings.getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? R.drawable.ic_brightness_auto : R.drawable.ic_brightness);
        // Brightness and lock screen are always drawn lit; only their icon changes.
        showToggle(brightnessIcon, true);
        // Timeouts are in milliseconds; any value not listed, such as 15000 or 45000, shows the
        // 15-second icon.
        switch (settings.getScreenTimeout()) {
            case 30000:
                lockScreenIcon.setImageResource(R.drawable.timeout_30s);
                break;
            case 60000:
                lockScreenIcon.setImageResource(R.drawable.timeout_1m);
                break;
            case 120000:
                lockScreenIcon.setImageResource(R.drawable.timeout_2m);
                break;
            case 300000:
                lockScreenIcon.setImageResource(R.drawable.timeout_5m);
                break;
            case 600000:
                lockScreenIcon.setImageResource(R.drawable.timeout_10m);
                break;
            case 1800000:
                lockScreenIcon.setImageResource(R.drawable.timeout_30m);
                break;
            default:
                lockScreenIcon.setImageResource(R.drawable.timeout_15s);
                break;
        }
        showToggle(lockScreenIcon, true);
    }

    private void showToggle(ImageView icon, boolean on) {
        if (on) {
            icon.setColorFilter(ActivityQC.themeColor3);
            icon.setBackgroundResource(accentBackground);
        } else {
            icon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            icon.setBackgroundResource(R.drawable.icon_gray_bg);
        }
    }

    /** Used RAM as an angle of the ring, 0..360. */
    public void updateRamInfo() {
        // Integer math turns percent into degrees, e.g. 70% → 252 and 33% → 118, dropping the
        // remainder.
        ramAngle = BatteryStats.getUsedMemoryPercent(getActivity()) * 360 / 100;
    }

    /** Lights the charging stage reached: quick below 80%, full up to 100%, then trickle. */
    public void updateChargingState() {
        // The checks run in order, e.g. charging at 85% skips the first two and shows stage 2.
        if (chargeState == 0) {
            showChargingStage(0);
        } else if (batteryLevel < 80) {
            showChargingStage(1);
        } else if (batteryLevel < 100) {
            showChargingStage(2);
        } else {
            showChargingStage(3);
        }
    }

    /** The battery is full: all stages are lit and fast charging ends. */
    public void setChargingFinished() {
        showChargingStage(3);
        fastChargeRunning = false;
    }

    /**
     * Stages are cumulative: stage n lights the first n icons, so stage 2 lights quick and full
     * and greys trickle.
     */
    private void showChargingStage(int stage) {
        showToggle(quickChargingIcon, stage >= 1);
        showToggle(fullChargingIcon, stage >= 2);
        showToggle(trickleChargingIcon, stage >= 3);
    }

    /**
     * Optimize (optimizeOffered) opens the fast-charge screen in optimize mode; otherwise Start turns
     * fast charging on and opens that screen, and Stop turns it off.
     */
    public void toggleFastCharge() {
        // The Optimize branch always opens the screen, but swaps the button to Stop only when fast
        // charging is on and the phone is charging; otherwise the button keeps offering Optimize.
        if (optimizeOffered) {
            openFastCharge(true);
            if (fastChargeRunning && chargeState != 0) {
                optimizeOffered = false;
                startButtonText.setText(R.string.btn_stop);
            }
        } else if (fastChargeRunning) {
            // Stop turns fast charging off and greys the stage icons without opening any screen.
            fastChargeRunning = false;
            startButtonText.setText(R.string.btn_start);
            showChargingStage(0);
        } else {
            fastChargeRunning = true;
            startButtonText.setText(R.string.btn_stop);
            // Stages are lit for the current charge before the fast-charge screen opens.
            updateChargingState();
            openFastCharge(false);
        }
    }

    private void openFastCharge(boolean optimize) {
        Intent intent = new Intent(getActivity(), FastChargeActivityBoostNa.class);
        intent.putExtra("KILL", false);
        intent.putExtra("OPTIMIZE", optimize);
        startActivity(intent);
        // The transition only takes effect when called right after startActivity.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }
}
