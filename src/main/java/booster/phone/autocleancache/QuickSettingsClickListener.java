/*
 * Handles every clickable control on a QuickChargerFragment through one listener keyed by view id:
 * system toggles, the fast-charge start button, links to RAM and battery screens, charging tips
 * and the menu drawer. Each toggle reads the current state from the fragment's settings object,
 * writes the opposite or next state, and then repaints its icon with ActivityQC.themeColor3 and
 * accentBackground when on, or the dim color and gray background when off. Clicks within 500 ms of
 * the previous click do nothing, and the timestamp lives on the fragment.
 */
package booster.phone.autocleancache;

import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;

import booster.phone.autocleancache.activity.BatteryInfoActivity;
import booster.phone.autocleancache.activity.CleanRAMActivityphone;

class QuickSettingsClickListener implements View.OnClickListener {
    final QuickChargerFragment host;

    QuickSettingsClickListener(QuickChargerFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // ignore clicks arriving within 500 ms of the previous one
        if (this.host.lastClickTime + 500L > System.currentTimeMillis()) {
            // Refreshed even when the click is ignored, so taps kept under 500 ms apart never get
            // through: taps at 0, 400 and 800 ms run only the first.
            this.host.lastClickTime = System.currentTimeMillis();
        } else {
            this.host.lastClickTime = System.currentTimeMillis();
            // Unlisted ids fall to the default branch and do nothing besides updating the
            // timestamp.
            switch(view.getId()) {
                case R.id.button_data:
                    // Any exception thrown while starting the settings screen, such as no activity
                    // handling the action, is swallowed and the click just ends.
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        this.host.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case R.id.button_bluetooth:
                    // The toggles for bluetooth, sync and wifi share one pattern: when it is on,
                    // it is turned off and the icon dimmed; otherwise it is turned on and the icon
                    // given the accent colors.
                    if (this.host.settings.isBluetoothEnabled()) {
                        this.host.settings.setBluetoothEnabled(false);
                        this.host.bluetoothIcon.setColorFilter(this.host.getResources().getColor(R.color.color_button_setting_icon_dim));
                        this.host.bluetoothIcon.setBackgroundResource(R.drawable.icon_gray_bg);
                        return;
                    }

                    this.host.settings.setBluetoothEnabled(true);
                    this.host.bluetoothIcon.setColorFilter(ActivityQC.themeColor3);
                    this.host.bluetoothIcon.setBackgroundResource(this.host.accentBackground);
                    return;
                case R.id.button_rotate:
                    // Only mode 1 counts as on; any other value is treated as off and set to 1.
                    if (this.host.settings.getRotationMode() == 1) {
                        this.host.settings.setRotationMode(0);
                        this.host.rotateIcon.setColorFilter(this.host.getResources().getColor(R.color.color_button_setting_icon_dim));
                        this.host.rotateIcon.setBackgroundResource(R.drawable.icon_gray_bg);
                        return;
                    }

                    this.host.settings.setRotationMode(1);
                    this.host.rotateIcon.setColorFilter(ActivityQC.themeColor3);
                    this.host.rotateIcon.setBackgroundResource(this.host.accentBackground);
                    return;
                case R.id.button_start:
                    // The fragment decides whether this starts or stops fast charge.
                    this.host.toggleFastCharge();
                    return;
                case R.id.button_sync:
                    if (this.host.settings.isSyncEnabled()) {
                        this.host.settings.setSyncEnabled(false);
                        this.host.syncIcon.setColorFilter(this.host.getResources().getColor(R.color.color_button_setting_icon_dim));
                        this.host.syncIcon.setBackgroundResource(R.drawable.icon_gray_bg);
                        return;
                    }

                    this.host.settings.setSyncEnabled(true);
                    this.host.syncIcon.setColorFilter(ActivityQC.themeColor3);
                    this.host.syncIcon.setBackgroundResource(this.host.accentBackground);
                    return;
                case R.id.button_wifi:
                    if (this.host.settings.isWifiEnabled()) {
                        this.host.settings.setWifiEnabled(false);
                        this.host.wifiIcon.setColorFilter(this.host.getResources().getColor(R.color.color_button_setting_icon_dim));
                        this.host.wifiIcon.setBackgroundResource(R.drawable.icon_gray_bg);
                        return;
                    }

                    this.host.settings.setWifiEnabled(true);
                    this.host.wifiIcon.setColorFilter(ActivityQC.themeColor3);
                    this.host.wifiIcon.setBackgroundResource(this.host.accentBackground);
                    return;
                case R.id.button_air:
                    // Airplane mode and GPS are toggled without any icon change here.
                    this.host.settings.toggleAirplaneMode();
                    return;
                case R.id.button_gps:
                    this.host.settings.toggleGps();
                    return;
                case R.id.button_sound:
                    // Cycles silent to vibrate to normal to silent, with the icon showing the new
                    // mode; an unrecognised ringer mode leaves everything unchanged.
                    switch(this.host.settings.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            this.host.soundIcon.setImageResource(R.drawable.ic_vibration);
                            this.host.settings.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            this.host.soundIcon.setColorFilter(ActivityQC.themeColor3);
                            this.host.soundIcon.setBackgroundResource(this.host.accentBackground);
                            return;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            this.host.soundIcon.setImageResource(R.drawable.ic_volume_on);
                            this.host.soundIcon.setColorFilter(ActivityQC.themeColor3);
                            this.host.soundIcon.setBackgroundResource(this.host.accentBackground);
                            this.host.settings.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            return;
                        case AudioManager.RINGER_MODE_NORMAL:
                            this.host.soundIcon.setImageResource(R.drawable.ic_silent);
                            this.host.soundIcon.setColorFilter(this.host.getResources().getColor(R.color.color_button_setting_icon_dim));
                            this.host.soundIcon.setBackgroundResource(R.drawable.icon_gray_bg);
                            this.host.settings.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            return;
                        default:
                            return;
                    }
                case R.id.button_brightness:
                    // Toggles between automatic and manual, and in both cases keeps the accent
                    // background and theme color, so the icon never looks dim.
                    if (this.host.settings.getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        this.host.settings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        this.host.brightnessIcon.setImageResource(R.drawable.ic_brightness);
                        this.host.brightnessIcon.setBackgroundResource(this.host.accentBackground);
                    } else {
                        this.host.settings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                        this.host.brightnessIcon.setImageResource(R.drawable.ic_brightness_auto);
                        this.host.brightnessIcon.setBackgroundResource(this.host.accentBackground);
                    }

                    this.host.brightnessIcon.setColorFilter(ActivityQC.themeColor3);
                    return;
                case R.id.button_lock_screen:
                    // Cycles 15 s, 30 s, 1 min, 2 min, 5 min, 10 min, 30 min and back to 15 s; the
                    // icon shows the newly set timeout.
                    int timeout = this.host.settings.getScreenTimeout();
                    this.host.lockScreenIcon.setColorFilter(ActivityQC.themeColor3);
                    this.host.lockScreenIcon.setBackgroundResource(this.host.accentBackground);
                    switch(timeout) {
                        case 15000:
                            this.host.lockScreenIcon.setImageResource(R.drawable.timeout_30s);
                            this.host.settings.setScreenTimeout(30000);
                            return;
                        case 30000:
                            this.host.lockScreenIcon.setImageResource(R.drawable.timeout_1m);
                            this.host.settings.setScreenTimeout(60000);
                            return;
                        case 60000:
                            this.host.lockScreenIcon.setImageResource(R.drawable.timeout_2m);
                            this.host.settings.setScreenTimeout(120000);
                            return;
                        case 120000:
                            this.host.lockScreenIcon.setImageResource(R.drawable.timeout_5m);
                            this.host.settings.setScreenTimeout(300000);
                            return;
                        case 300000:
                            this.host.lockScreenIcon.setImageResource(R.drawable.timeout_10m);
                            this.host.settings.setScreenTimeout(600000);
                            return;
                        case 600000:
                            // fall back to 15 s if the device rejected the 30 min timeout
                            this.host.settings.setScreenTimeout(1800000);
                            // Reads the timeout back to confirm the device kept the 30 min value.
                            if (this.host.settings.getScreenTimeout() == 1800000) {
                                this.host.lockScreenIcon.setImageResource(R.drawable.timeout_30m);
                            } else {
                                this.host.settings.setScreenTimeout(15000);
                                this.host.lockScreenIcon.setImageResource(R.drawable.timeout_15s);
                            }
                            break;
                        case 1800000:
                            this.host.lockScreenIcon.setImageResource(R.drawable.timeout_15s);
                            this.host.settings.setScreenTimeout(15000);
                            return;
                        // Any timeout outside the cycle, such as 45000, restarts it at 15 s.
                        default:
                            this.host.lockScreenIcon.setImageResource(R.drawable.timeout_15s);
                            this.host.settings.setScreenTimeout(15000);
                            this.host.lockScreenIcon.setColorFilter(ActivityQC.themeColor3);
                            return;
                    }
                    return;
                case R.id.fl_ram_info:
                    // KILL false goes to the RAM screen as an extra.
                    Intent ramIntent = new Intent(this.host.getActivity(), CleanRAMActivityphone.class);
                    ramIntent.putExtra("KILL", false);
                    // Request codes 11 and 12 let the activity's onActivityResult tell the RAM and
                    // battery screens apart.
                    this.host.getActivity().startActivityForResult(ramIntent, 11);
                    this.host.getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    return;
                case R.id.fl_progress_battery_info:
                    Intent batteryIntent = new Intent(this.host.getActivity(), BatteryInfoActivity.class);
                    this.host.getActivity().startActivityForResult(batteryIntent, 12);
                    this.host.getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    return;
                case R.id.img_full_charging:
                    // Each tip icon builds a fresh ChargingTipDialog and opens it on its own page:
                    // 1 for the tip button, 2 quick, 3 full, 4 trickle.
                    this.host.tipHelper = null;
                    this.host.tipHelper = new ChargingTipDialog(this.host.getActivity());
                    this.host.tipHelper.showTip(3);
                    return;
                case R.id.img_quick_charging:
                    this.host.tipHelper = null;
                    this.host.tipHelper = new ChargingTipDialog(this.host.getActivity());
                    this.host.tipHelper.showTip(2);
                    return;
                case R.id.img_trickle_charging:
                    this.host.tipHelper = null;
                    this.host.tipHelper = new ChargingTipDialog(this.host.getActivity());
                    this.host.tipHelper.showTip(4);
                    return;
                case R.id.ll_btn_charging_tip:
                    this.host.tipHelper = null;
                    this.host.tipHelper = new ChargingTipDialog(this.host.getActivity());
                    this.host.tipHelper.showTip(1);
                    return;
                case R.id.icon_menu:
                    // Goes through a static reference to the host activity, which must already be
                    // set when the icon is tapped.
                    QuickChargerFragment.hostActivity.openDrawer();
                    return;
                default:
                    return;
            }
        }
    }
}
