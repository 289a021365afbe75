/*
 * Runs as a long-lived service that keeps a status notification current, drives the unplug alarm
 * and applies save modes. onCreate registers one StateReceiver, built with a reference to this
 * service, for battery changes, screen-off and two custom actions. updateNotification renders one
 * of two layouts from SettingsStore values and the battery fields of ActivityQC, and posts the
 * result as foreground notification 108. startAlarm and stopAlarm form a pair around the static
 * camera, thread and mediaPlayer state, and stopAlarm restores the music volume that startAlarm
 * saved. applySaveModeSettings turns the first save mode stored under SAVE_MODE_WILL_RUN into
 * CleanerSettings calls.
 */
package booster.phone.autocleancache.myservice;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.ActivitySplish;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.activity.CleanRAMActivityphone;
import booster.phone.autocleancache.activity.CoolDownCPUActivity;
import booster.phone.autocleancache.activity.FastChargeActivityBoostNa;
import booster.phone.autocleancache.activity.UnplugActivity;
import booster.phone.autocleancache.activity.phoneActivity;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.BatteryStats;
import booster.phone.autocleancache.util.CleanerSettings;
import booster.phone.autocleancache.util.SaveModeItem;
import booster.phone.autocleancache.widget.MyBroadcastRAMBoostReceiver;

import java.util.ArrayList;

/**
 * Background service: registers receivers for battery-changed, screen-off,
 * notification-update and unplug-alert broadcasts, holds the persistent
 * notification (with quick-action buttons), and exposes helpers for
 * camera flash, the unplug alarm, widget updates and save-mode transitions.
 */
public class MyService extends Service {

    /**
     * Id of a notification that updateNotification cancels when the charge state is 0, together
     * with the separate ids 1091 and 1092.
     */
    static final int FULL_NOTIFICATION_ID = 1093;

    /**
     * Static, so the flashlight helpers and stopAlarm act on the same Camera across service
     * instances. Nothing in this class opens it for the flashlight methods, so they do nothing
     * while it is null.
     */
    static Camera camera;
    private static Camera.Parameters cameraParams;
    static int stateCounter = 0;
    static int lastLevel = 0;
    static int lastPlugged = 0;
    static int saveLevelHandled = 0;
    /**
     * Read by updateNotification: the value 1 shows the flash_light_on icon, and any other value
     * shows the off icon.
     */
    static int flashLightState = 0;
    static boolean batteryFull = false;
    static boolean batteryInfoSeen = false;
    /**
     * The alarm threads are static so stopAlarm can interrupt the ones startAlarm created, then
     * null them so a later startAlarm builds fresh ones.
     */
    private static Thread vibrateThread = null;
    private static Thread flashThread = null;
    private static Thread alarmThread = null;
    /**
     * Both flags are set true before the matching thread is started, so each flag already reads
     * true when its thread begins to run, and stopAlarm clears them.
     */
    static boolean flashing = false;
    static boolean alarmRunning = false;

    private BroadcastReceiver stateReceiver;

    /**
     * Default blink period. startAlarm overwrites it with the blink setting times 20, so a stored
     * 5 becomes 100 ms.
     */
    int blinkMillis = 100;
    int mode = 2;

    /**
     * Label and "XhYm" text shown in the first notification layout. Both are filled by
     * updateNotification from the charge state.
     */
    private String timeLeftLabel;
    private String timeLeftText;

    private int timeLeftMinutes;

    private int tempIconRes;
    private int batteryIconRes;

    /**
     * Created in onCreate from the application context. updateNotification reads the current
     * screen timeout from it to label the timeout button.
     */
    private CleanerSettings powerSettings;
    /**
     * Shared by playBellSound and startAlarm, so starting either one stops and releases whatever
     * sound the other was playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The "_"-separated parts of UNPLUG_REMIN_SETTINGS_VALUE, filled by loadUnplugSettings.
     * startAlarm reads parts 1 to 4.
     */
    String[] settingValues;

    public ArrayList stoppedPackages;
    AudioManager audioManager;
    SettingsStore settings;

    // Indexes into the "_"-separated unplug reminder settings value
    int volumeIndex = 1;
    private int flashIndex = 3;
    private int vibrateIndex = 2;
    private int blinkIndex = 4;

    {
        // Runs before the constructor body, so the receiver exists with a reference to this
        // service by the time onCreate registers it.
        stoppedPackages = new ArrayList<String>();
        stateReceiver = new StateReceiver(this);
    }

    /**
     * Music-stream volume captured by startAlarm and written back by stopAlarm. It stays 0 if
     * stopAlarm runs without a prior startAlarm.
     */
    private int savedVolume = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    /**
     * Launches SaveModeTask on the thread pool and then, without waiting for it, applies the first
     * save mode stored under the key named by SAVE_MODE_WILL_RUN. get(0) throws if that list is
     * empty. The value "0" turns a switch off, and any other value leaves that setting as it is.
     */
    public void applySaveModeSettings() {
        new SaveModeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        CleanerSettings cleanerSettings = new CleanerSettings(this);
        SaveModeItem item = this.settings.getSaveModes(this.settings.getValue("SAVE_MODE_WILL_RUN")).get(0);
        if (item.getWifi().equals("0")) {
            cleanerSettings.setWifiEnabled(false);
        }
        if (item.getBluetooth().equals("0")) {
            cleanerSettings.setBluetoothEnabled(false);
        }
        if (item.getSync().equals("0")) {
            cleanerSettings.setSyncEnabled(false);
        }
        if (item.getMobileData().equals("0")) {
            cleanerSettings.setMobileDataEnabled(false);
        }
        // Ringer codes "0", "1" and "2" map to silent, vibrate and normal. Other strings leave the
        // ringer mode untouched.
        if (item.getRingerMode().equals("0")) {
            cleanerSettings.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else if (item.getRingerMode().equals("1")) {
            cleanerSettings.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }else if (item.getRingerMode().equals("2")) {
            cleanerSettings.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        if(item.getVibrate().equals("0"))
        {
            cleanerSettings.setVibrate(0);
        }
        else if(item.getVibrate().equals("1"))
        {
            cleanerSettings.setVibrate(1);
        }
        // Labels are converted to milliseconds, so "2m" becomes 120000 and "30m" becomes 1800000.
        // An unknown label keeps the current timeout.
        if (item.getScreenTimeout().equals("15s")) {
            cleanerSettings.setScreenTimeout(15000);
        } else if (item.getScreenTimeout().equals("30s")) {
            cleanerSettings.setScreenTimeout(30000);
        } else if (item.getScreenTimeout().equals("1m")) {
            cleanerSettings.setScreenTimeout(60000);
        } else if (item.getScreenTimeout().equals("2m")) {
            cleanerSettings.setScreenTimeout(120000);
        } else if (item.getScreenTimeout().equals("5m")) {
            cleanerSettings.setScreenTimeout(300000);
        } else if (item.getScreenTimeout().equals("10m")) {
            cleanerSettings.setScreenTimeout(600000);
        } else if (item.getScreenTimeout().equals("30m")) {
            cleanerSettings.setScreenTimeout(1800000);
        }
        // "1000" switches to automatic brightness rather than a level. The percentage labels pass
        // their number, so "30%" calls setBrightness(30).
        if (item.getBrightness().equals("1000")) {
            cleanerSettings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else if (item.getBrightness().equals("10%")) {
            cleanerSettings.setBrightness(10);
        } else if (item.getBrightness().equals("20%")) {
            cleanerSettings.setBrightness(20);
        } else if (item.getBrightness().equals("30%")) {
            cleanerSettings.setBrightness(30);
        } else if (item.getBrightness().equals("50%")) {
            cleanerSettings.setBrightness(50);
        } else if (item.getBrightness().equals("80%")) {
            cleanerSettings.setBrightness(80);
        } else if (item.getBrightness().equals("100%")) {
            cleanerSettings.setBrightness(100);
        }
    }

    public void cancelNotification(int notificationId) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /**
     * Compares case-insensitively against the base activity's package of every task
     * getRunningTasks returns, asking for up to Integer.MAX_VALUE entries. It returns true on the
     * first match and false if none match.
     */
    public boolean isAppRunning(String packageName) {
        for (ActivityManager.RunningTaskInfo task : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(Integer.MAX_VALUE)) {
            if (packageName.equalsIgnoreCase(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        // Both helpers take the application context, so they do not depend on this service
        // instance staying alive.
        this.powerSettings = new CleanerSettings(getApplicationContext());
        this.settings = new SettingsStore(getApplicationContext());
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so this registration also delivers the
        // last battery state to the receiver right away. Screen-off is only sent to receivers
        // registered at runtime, which is why it is registered here.
        registerReceiver(this.stateReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(this.stateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIFICATION_UPDATE");
        intentFilter.addAction("UNPLUG_ALERT");
        // The two custom actions share one filter and the same receiver, so that receiver tells
        // every registered broadcast apart by its action.
        registerReceiver(this.stateReceiver, intentFilter);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The receiver must be unregistered before the service ends, or the registration leaks
        // with the destroyed context.
        unregisterReceiver(this.stateReceiver);
        // The unplug alarm's looping siren, threads and camera end with this service.
        if (alarmRunning) {
            stopAlarm();
        }
        // Asks the system to start this service again as it is being destroyed, so a new instance
        // runs onCreate and registers its receivers anew.
        startService(new Intent(this, MyService.class));
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    /**
     * Plays the soft-bells asset once at full music volume and vibrates for 300 ms. Every failure,
     * including a missing asset, is caught and only printed, so callers never see an exception.
     */
    final void playBellSound() {
        try {

            // Any earlier player is stopped and released first, so at most one MediaPlayer is held
            // through this field.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Set Max volume of device
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }

            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor fd = this.getAssets().openFd("soft-bells.ogg");


            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor can be closed once setDataSource has received it, before prepare
            // runs.
            fd.close();

            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.start();
            // The listener is set after start(). It receives this service, so the completion step
            // can act on the service's own fields.
            mediaPlayer.setOnCompletionListener(new BellCompletionListener(this));
            Vibrator vibrator = (Vibrator) getApplication().getApplicationContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            vibrator.vibrate(300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stopForeground(true) drops the foreground status and its notification, and the explicit
     * cancel then removes the notification with the given id.
     */
    public void removeForegroundNotification(int notifyId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        stopForeground(true);
        notificationManager.cancel(notifyId);

    }



    public void showToast(String message) {

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

    }


    /**
     * Switches the torch off only when the held camera currently reports torch mode, so other
     * flash modes are left unchanged.
     */
    public void turnOffFlashlight() {

        if (camera != null) {

            cameraParams = camera.getParameters();

            if (Camera.Parameters.FLASH_MODE_TORCH.equals(cameraParams.getFlashMode())) {

                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                camera.setParameters(cameraParams);

            }

        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context. MODE 0 is
     * the value this path passes, while the notification of type 6 passes 4.
     */
    final void startUnplugActivity() {

        Intent i = new Intent(this, UnplugActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        i.putExtra("MODE", 0);

        startActivity(i);

    }

    public void startFastChargeActivity() {
        Intent i = new Intent(this, FastChargeActivityBoostNa.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Builds a one-off notification from notification_custom_normal. The type, from 1 to 6, picks
     * the activity opened on tap and the broadcast tied to the ll_btn view. Every case hides
     * ll_btn, so that broadcast is set on a hidden view. Types 1 to 5 cancel themselves when
     * tapped, while type 6 stays ongoing.
     */
    final void showNotification(int notificationId, int smallIcon, int iconRes, String title, String msg,
                                int type) {
        Intent intent = null;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(smallIcon);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_custom_normal);
        Intent intent2 = null;
        switch (type) {
            case 1:
                intent = new Intent(this, FastChargeActivityBoostNa.class);
                intent2 = new Intent(this, MyBroadcastRAMBoostReceiver.class);
                intent2.setAction("FAST_CHARGE");
                remoteViews.setViewVisibility(R.id.ll_btn, View.GONE);
                builder.setAutoCancel(true);
                break;
            case 2:
                intent = new Intent(this, phoneActivity.class);
                intent2 = new Intent(this, MyBroadcastRAMBoostReceiver.class);
                intent2.setAction("SAVE_BATTERY");
                remoteViews.setViewVisibility(R.id.ll_btn, View.GONE);
                builder.setAutoCancel(true);
                break;
            case 3:
                intent = new Intent(this, ActivitySplish.class);
                intent2 = new Intent(this, MyBroadcastRAMBoostReceiver.class);
                intent2.setAction("BATTERY_FULL");
                remoteViews.setViewVisibility(R.id.ll_btn, View.GONE);
                builder.setAutoCancel(true);
                break;
            // Types 4 and 5 share the MEMORY_HIGHT action and differ only in which activity the
            // tap opens.
            case 4:
                intent = new Intent(this, CleanRAMActivityphone.class);
                intent2 = new Intent(this, MyBroadcastRAMBoostReceiver.class);
                intent2.setAction("MEMORY_HIGHT");
                remoteViews.setViewVisibility(R.id.ll_btn, View.GONE);
                builder.setAutoCancel(true);
                break;
            case 5:
                intent = new Intent(this, CoolDownCPUActivity.class);
                intent2 = new Intent(this, MyBroadcastRAMBoostReceiver.class);
                intent2.setAction("MEMORY_HIGHT");
                remoteViews.setViewVisibility(R.id.ll_btn, View.GONE);
                builder.setAutoCancel(true);
                break;
            case 6:
                intent = new Intent(this, UnplugActivity.class);
                intent2 = new Intent(this, UnplugActivity.class);
                intent.putExtra("MODE", 4);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                remoteViews.setViewVisibility(R.id.ll_btn, View.GONE);
                builder.setOngoing(true);
                break;
        }
        // Every PendingIntent here uses request code 0 and flags 0.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
        builder.setContent(remoteViews);
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, intent2, 0);
        remoteViews.setOnClickPendingIntent(R.id.ll_btn, broadcast);
        remoteViews.setImageViewResource(R.id.notifiation_icon, iconRes);
        remoteViews.setTextViewText(R.id.tv_title, title);
        remoteViews.setTextViewText(R.id.tv_time_left, msg);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Sets torch mode on the camera held in the static field. It never opens a camera itself, so
     * it is a no-op until one is set elsewhere.
     */
    public void turnOnFlashlight() {

        if (camera != null) {

            cameraParams = camera.getParameters();

            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            camera.setParameters(cameraParams);

        }

    }

    /**
     * Rebuilds the ongoing, max-priority notification 108 on every call. NOTIFI_TYPE "1" selects
     * the battery layout, and any other value selects the quick-action layout with RAM, CPU,
     * timeout, flashlight and lock buttons.
     */
    final void updateNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        if (this.settings.getValue("NOTIFI_ICON_TYPE").equals("1")) {
            // The small icon id is a fixed resource id plus a percentage: the battery level when
            // NOTIFI_ICON_TYPE is "1", used memory otherwise.
            builder.setSmallIcon(2130837731 + ActivityQC.batteryLevel);
        } else {
            builder.setSmallIcon(BatteryStats.getUsedMemoryPercent(getApplicationContext()) + 2130837731);
        }
        if (this.settings.getValue("NOTIFI_TYPE").equals("1")) {
            // batteryTemperature is treated as tenths of a degree Celsius, so 505 divided by 10
            // gives 50, which is still not above 50 and keeps the normal icon.
            if (ActivityQC.batteryTemperature / 10 > 50) {
                this.tempIconRes = R.drawable.icon_notifi_temp_hight;
            } else {
                this.tempIconRes = R.drawable.icon_notifi_temp_normal;
            }
            // Bands are upper-exclusive: level 91 shows the full icon, 61 the 60 icon, 31 the 40
            // icon, 11 the 20 icon, and 10 or less the empty one.
            if (ActivityQC.batteryLevel > 90) {
                this.batteryIconRes = R.drawable.icon_notif_battery_100;
            } else if (ActivityQC.batteryLevel > 60) {
                this.batteryIconRes = R.drawable.icon_notif_battery_60;
            } else if (ActivityQC.batteryLevel > 30) {
                this.batteryIconRes = R.drawable.icon_notif_battery_40;
            } else if (ActivityQC.batteryLevel > 10) {
                this.batteryIconRes = R.drawable.icon_notif_battery_20;
            } else {
                this.batteryIconRes = R.drawable.icon_notif_battery_00;
            }
            // While batteryFull is set, the charge-state estimate is skipped and the text shows
            // battery_full instead.
            if (!batteryFull) {
                switch (ActivityQC.chargeState) {
                    case 0:
                        // State 0 estimates 12 minutes per percent: level 50 gives 600 minutes,
                        // shown as "10h0m". It also clears the ids 1091 and 1093 and resets
                        // IS_SHOW_NOTIFI_FULL.
                        this.timeLeftMinutes = ActivityQC.batteryLevel * 12;
                        this.timeLeftLabel = getString(R.string.time_left);
                        this.timeLeftText = new StringBuilder(String.valueOf(this.timeLeftMinutes / 60)).append("h").append(this.timeLeftMinutes % 60).append("m").toString();
                        cancelNotification(1091);
                        cancelNotification(FULL_NOTIFICATION_ID);
                        this.settings.setValue("IS_SHOW_NOTIFI_FULL", "false");
                        break;
                    case 1:
                        // State 1 estimates 1.5 minutes per missing percent plus one, using
                        // integer math: level 50 gives 51*3/2 = 76 minutes, shown as "1h16m".
                        this.timeLeftMinutes = ((100 - ActivityQC.batteryLevel) + 1) * 3 / 2;
                        this.timeLeftLabel = getString(R.string.charging_left);
                        this.timeLeftText = new StringBuilder(String.valueOf(this.timeLeftMinutes / 60)).append("h").append(this.timeLeftMinutes % 60).append("m").toString();
                        cancelNotification(1092);
                        break;
                    case 2:
                        // State 2 uses 3 minutes per step, so level 50 gives 153 minutes, shown as
                        // "2h33m". Any other state keeps the label and text from the previous
                        // call.
                        this.timeLeftMinutes = ((100 - ActivityQC.batteryLevel) + 1) * 3;
                        this.timeLeftLabel = getString(R.string.charging_left);
                        this.timeLeftText = new StringBuilder(String.valueOf(this.timeLeftMinutes / 60)).append("h").append(this.timeLeftMinutes % 60).append("m").toString();
                        cancelNotification(1092);
                        break;
                    default:
                        break;
                }
            } else {
                this.timeLeftLabel = getString(R.string.charging_left);
                this.timeLeftText = getString(R.string.battery_full);
            }
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_custom_layout);
            PendingIntent openAppIntent = PendingIntent.getActivity(this, 0, new Intent(this, ActivitySplish.class), 0);
            builder.setContent(remoteViews);
            builder.setContentIntent(openAppIntent);
            Intent intent = new Intent(this, MyBroadcastRAMBoostReceiver.class);
            intent.setAction("CLEAN_RAM");
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.img_clean, broadcast);
            remoteViews.setImageViewResource(R.id.img_battery, this.batteryIconRes);
            remoteViews.setImageViewResource(R.id.img_temp, this.tempIconRes);
            remoteViews.setTextViewText(R.id.tv_battery, new StringBuilder(String.valueOf(ActivityQC.batteryLevel)).append("%").toString());
            remoteViews.setTextViewText(R.id.tv_app_name, this.timeLeftLabel);
            remoteViews.setTextViewText(R.id.tv_time_left, this.timeLeftText);
            // TEMP_UNIT must parse as an integer. 1 shows Celsius, and any other number shows
            // Fahrenheit, so 345 tenths appears as "34.5°C" or "94.1°F".
            if (Integer.parseInt(this.settings.getValue("TEMP_UNIT")) == 1) {
                remoteViews.setTextViewText(R.id.tv_temp, String.format("%.1f\u00b0C", new Object[]{Double.valueOf(ActivityQC.batteryTemperature / 10.0d)}));
            } else {
                remoteViews.setTextViewText(R.id.tv_temp, String.format("%.1f\u00b0F", new Object[]{Double.valueOf(32.0d + (1.8d * ActivityQC.batteryTemperature / 10.0d))}));
            }
        } else {
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_custom_layout_2);
            PendingIntent openAppIntent = PendingIntent.getActivity(this, 0, new Intent(this, ActivitySplish.class), 0);
            builder.setContent(remoteViews);
            builder.setContentIntent(openAppIntent);
            Intent intent = new Intent(this, MyBroadcastRAMBoostReceiver.class);
            intent.setAction("CLEAN_RAM");
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_ram, broadcast);
            int ramUsed = BatteryStats.getUsedMemoryPercent(getApplicationContext());
            remoteViews.setTextViewText(R.id.tv_ram, new StringBuilder(String.valueOf(ramUsed)).append("%").toString());
            // 79 percent is the switch point: 78 shows the blue progressBar1, and 79 or more hides
            // it and shows the red progressBar2.
            if (ramUsed < 79) {
                remoteViews.setTextColor(R.id.tv_ram, getApplicationContext().getResources().getColor(R.color.color_blue_3));
                remoteViews.setViewVisibility(R.id.progressBar1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progressBar2, View.GONE);
                remoteViews.setProgressBar(R.id.progressBar1, 100, ramUsed, false);
            } else {
                remoteViews.setTextColor(R.id.tv_ram, getApplicationContext().getResources().getColor(R.color.color_red));
                remoteViews.setViewVisibility(R.id.progressBar2, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progressBar1, View.GONE);
                remoteViews.setProgressBar(R.id.progressBar2, 100, ramUsed, false);
            }
            Intent cleanJunkIntent = new Intent(this, MyBroadcastRAMBoostReceiver.class);
            cleanJunkIntent.setAction("CLEAN_JUNK");
            PendingIntent cleanJunkPending = PendingIntent.getBroadcast(this, 0, cleanJunkIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_clean, cleanJunkPending);
            // BatteryStats.update() runs before getCpuTemperature is read, and the reading is
            // divided by 10 like the battery temperature.
            BatteryStats.update();
            double cpuTemp = BatteryStats.getCpuTemperature() / 10.0d;
            if (Integer.parseInt(this.settings.getValue("TEMP_UNIT")) == 1) {
                // The CPU value is cut to an int after conversion, so 45.7 shows as "45°C", or
                // "114°F" since 32 + 1.8*45.7 is 114.26.
                remoteViews.setTextViewText(R.id.tv_cpu, new StringBuilder(String.valueOf((int) cpuTemp)).append("\u00b0C").toString());
            } else {
                remoteViews.setTextViewText(R.id.tv_cpu, new StringBuilder(String.valueOf((int) (32.0d + 1.8d * cpuTemp))).append("\u00b0F").toString());
            }
            if (cpuTemp < 50.0d) {
                remoteViews.setTextColor(R.id.tv_cpu, getApplicationContext().getResources().getColor(R.color.color_blue_3));
            } else {
                remoteViews.setTextColor(R.id.tv_cpu, getApplicationContext().getResources().getColor(R.color.color_red));
            }
            Intent coolDownIntent = new Intent(this, MyBroadcastRAMBoostReceiver.class);
            coolDownIntent.setAction("COLL_DOWN");
            PendingIntent coolDownPending = PendingIntent.getBroadcast(this, 0, coolDownIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_cpu, coolDownPending);
            // Only the seven timeouts applySaveModeSettings can set get their own label. Any other
            // timeout is shown with the 15s label.
            switch (this.powerSettings.getScreenTimeout()) {
                case 15000:
                    remoteViews.setTextViewText(R.id.tv_time_out, getApplicationContext().getString(R.string.timeout_15s));
                    break;
                case 30000:
                    remoteViews.setTextViewText(R.id.tv_time_out, getApplicationContext().getString(R.string.timeout_30s));
                    break;
                case 60000:
                    remoteViews.setTextViewText(R.id.tv_time_out, getApplicationContext().getString(R.string.timeout_1m));
                    break;
                case 120000:
                    remoteViews.setTextViewText(R.id.tv_time_out, getApplicationContext().getString(R.string.timeout_2m));
                    break;
                case 300000:
                    remoteViews.setTextViewText(R.id.tv_time_out, getApplicationContext().getString(R.string.timeout_5m));
                    break;
                case 600000:
                    remoteViews.setTextViewText(R.id.tv_time_out, getApplicationContext().getString(R.string.timeout_10m));
                    break;
                case 1800000:
                    remoteViews.setTextViewText(R.id.tv_time_out, getApplicationContext().getString(R.string.timeout_30m));
                    break;
                default:
                    remoteViews.setTextViewText(R.id.tv_time_out, getApplicationContext().getString(R.string.timeout_15s));
                    break;
            }
            Intent timeoutIntent = new Intent(this, MyBroadcastRAMBoostReceiver.class);
            timeoutIntent.setAction("TIME_OUT");
            PendingIntent timeoutPending = PendingIntent.getBroadcast(this, 0, timeoutIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_time_out, timeoutPending);
            if (flashLightState == 1) {
                remoteViews.setImageViewResource(R.id.img_flash_light, R.drawable.flash_light_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_flash_light, R.drawable.flash_light_off);
            }
            Intent flashIntent = new Intent(this, MyBroadcastRAMBoostReceiver.class);
            flashIntent.setAction("FLASH_LIGHT");
            PendingIntent flashPending = PendingIntent.getBroadcast(this, 0, flashIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_flash_light, flashPending);
            Intent lockIntent = new Intent(this, MyBroadcastRAMBoostReceiver.class);
            lockIntent.setAction("LOCK");
            PendingIntent lockPending = PendingIntent.getBroadcast(this, 0, lockIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.btn_lock, lockPending);
            remoteViews.setTextViewText(R.id.text_clean, getApplicationContext().getString(R.string.clean));
            remoteViews.setTextViewText(R.id.text_ram, getApplicationContext().getString(R.string.ram));
            remoteViews.setTextViewText(R.id.text_cpu, getApplicationContext().getString(R.string.cpu));
            remoteViews.setTextViewText(R.id.text_time_out, getApplicationContext().getString(R.string.time_out));
            remoteViews.setTextViewText(R.id.text_flash, getApplicationContext().getString(R.string.flash_light));
            remoteViews.setTextViewText(R.id.text_lock, getApplicationContext().getString(R.string.screen_off));
        }
        // The same notification is passed to startForeground and to notify under id 108, so every
        // refresh replaces the one posted before.
        startForeground(108, builder.build());
        notificationManager.notify(108, builder.build());
    }

    /**
     * Sends an implicit broadcast with only the COM_UPDATE_WIDGET action, so any receiver
     * registered for that action gets it. The context argument is not used.
     */
    public void sendWidgetUpdate(Context context) {
        Intent widget = new Intent();
        widget.setAction("COM_UPDATE_WIDGET");
        sendBroadcast(widget);
    }

    /**
     * Reads the unplug settings first, because the volume, blink, vibrate and flash choices all
     * index into settingValues. Non-numeric parts make Integer.parseInt throw before any thread
     * starts.
     */
    final void startAlarm() {
        loadUnplugSettings();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume part is a percentage of the stream maximum, cut to an int: with a maximum of
        // 15 and a setting of 60, the stream is set to 9.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        * (Integer.parseInt(settingValues[volumeIndex]) / 100.0f)),
                0);
        blinkMillis = Integer.parseInt(settingValues[blinkIndex]) * 20;
        if (settingValues[vibrateIndex].equals("ON")) {
            vibrateThread = new SirenThread(this);
            vibrateThread.start();
        }
        alarmRunning = true;
        // The alarm thread always starts, while the vibrate and flash threads start only when
        // their part reads exactly "ON".
        alarmThread = new AlarmThread(this);
        alarmThread.start();
        if (settingValues[flashIndex].equals("ON")) {
            flashing = true;
            flashThread = new FlashThread(this);
            flashThread.start();
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor alarmSound = getAssets().openFd("police.ogg");
            mediaPlayer.setDataSource(alarmSound.getFileDescriptor(), alarmSound.getStartOffset(), alarmSound.getLength());
            alarmSound.close();
            mediaPlayer.prepare();
            // The siren loops until stopAlarm stops and releases the player. Load failures are
            // only printed, and the threads and volume change above stay in effect.
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Undoes startAlarm in order: stops the sound, clears alarmRunning, restores the saved volume,
     * clears flashing, releases the camera, interrupts the three threads and cancels notification
     * 1094.
     */
    final void stopAlarm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        alarmRunning = false;
        // audioManager may be null here, for example after an earlier stopAlarm set it to null, so
        // it is fetched again before the volume is restored.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        flashing = false;
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            } else {
                camera = Camera.open();
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (alarmThread != null) {
            alarmThread.interrupt();
            alarmThread = null;
        }
        if (vibrateThread != null) {
            vibrateThread.interrupt();
            vibrateThread = null;
        }
        if (flashThread != null) {
            flashThread.interrupt();
            flashThread = null;
        }
        cancelNotification(1094);
        audioManager = null;
    }

    private void loadUnplugSettings() {
        // Splits on "_", so index 0 is the first part and parts 1 to 4 hold volume, vibrate, flash
        // and blink as the index fields define. A value with fewer parts makes startAlarm throw
        // ArrayIndexOutOfBoundsException.
        settingValues = settings.getValue("UNPLUG_REMIN_SETTINGS_VALUE").split("_");
    }




}
