/*
 * Handles taps on the settings screen by view id. Some rows open other screens or store pages,
 * some flip an on/off value in settingsStore along with its icon, and some open a
 * ChargingTipDialog. Each toggle reads the stored text, writes the opposite and swaps the
 * setting_on/setting_off icon in the same step. The notification toggle also broadcasts
 * NOTIFICATION_UPDATE. Every screen change here uses the slide_in_left/fade_out transition, and
 * ids not listed do nothing.
 */
package booster.phone.autocleancache.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import booster.phone.autocleancache.ChargingTipDialog;
import booster.phone.autocleancache.R;

class SettingClickListener implements View.OnClickListener {

    SettingActivityNA activity;

    SettingClickListener(SettingActivityNA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.fl_get_pro:
                // Opens a fixed store listing through ACTION_VIEW, so the system picks an app that
                // handles the link.
                Intent proLink = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.example.proapp"));
                activity.startActivity(proLink);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_fast_charge:
                Intent fastChargeIntent = new Intent(activity.getApplicationContext(), FastChargeSettingActivityNA.class);
                // These two settings screens are started with FLAG_ACTIVITY_NEW_TASK, unlike the
                // other screens opened here.
                fastChargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(fastChargeIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_save_mode:
                Intent saveModeIntent = new Intent(activity.getApplicationContext(), SaveModeSettingActivityNA.class);
                saveModeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(saveModeIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_skill_app:
                // Only the exact text false counts as off. Any other stored value, such as true,
                // is switched to false.
                String killAppsSetting = activity.settingsStore.getValue("SKILL_WHEN_TURN_OFF");
                if (killAppsSetting.equals("false")) {
                    activity.settingsStore.setValue("SKILL_WHEN_TURN_OFF", "true");
                    activity.skillAppIcon.setImageResource(R.drawable.setting_on);
                } else {
                    activity.settingsStore.setValue("SKILL_WHEN_TURN_OFF", "false");
                    activity.skillAppIcon.setImageResource(R.drawable.setting_off);
                }
                break;
            case R.id.fl_app_ignore:
                Intent ignoreAppIntent = new Intent(activity.getApplicationContext(), IgnoreAppActivity.class);
                activity.startActivity(ignoreAppIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_open_notification:
                Intent notiIntent = new Intent(activity.getApplicationContext(), NotifiSettingActivityNA.class);
                activity.startActivity(notiIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_open_notification_btn_on_off:
                String toolbarSetting = activity.settingsStore.getValue("SHOW_NOTIFI_TOOLBAR");
                // Follows the same rule as the kill-apps toggle. The broadcast tells
                // NOTIFICATION_UPDATE receivers the new state: mode 1 when turned on, mode 2 when
                // turned off.
                if (toolbarSetting.equals("false")) {
                    activity.settingsStore.setValue("SHOW_NOTIFI_TOOLBAR", "true");
                    activity.notificationIcon.setImageResource(R.drawable.setting_on);

                    Intent notificationOn = new Intent();
                    notificationOn.setAction("NOTIFICATION_UPDATE");
                    notificationOn.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                    activity.sendBroadcast(notificationOn);
                } else {
                    activity.settingsStore.setValue("SHOW_NOTIFI_TOOLBAR", "false");
                    activity.notificationIcon.setImageResource(R.drawable.setting_off);

                    Intent notificationOff = new Intent();
                    notificationOff.setAction("NOTIFICATION_UPDATE");
                    notificationOff.putExtra("NOTIFICATION_UPDATE_MODE", 2);
                    activity.sendBroadcast(notificationOff);
                }
                break;
            case R.id.fl_screen_lock:
                Intent screenLockIntent = new Intent(activity.getApplicationContext(), DeviceAdminActivity.class);
                // KILL is sent as false, as in the screen-lock button branch below.
                screenLockIntent.putExtra("KILL", false);
                activity.startActivity(screenLockIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_screen_lock_btn:
                // Turning the lock off removes the device admin at once. Turning it on is not done
                // here: DeviceAdminActivity is opened instead, and the icon is not changed in that
                // branch.
                if (activity.devicePolicyManager.isAdminActive(activity.adminComponent)) {
                    activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
                    activity.screenLockIcon.setImageResource(R.drawable.setting_off);
                } else {
                    Intent iScreenLock = new Intent(activity.getApplicationContext(), DeviceAdminActivity.class);
                    iScreenLock.putExtra("KILL", false);
                    activity.startActivity(iScreenLock);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                }
                break;
            case R.id.fl_button_widget:
                // Each dialog row replaces chargingTipDialog with a new ChargingTipDialog, so the
                // field holds whichever dialog was opened last.
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showButtonWidgetDialog();
                break;
            case R.id.fl_temp:
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showTemperatureDialog(activity);
                break;
            case R.id.fl_themes:
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showThemeDialog(activity);
                break;
            case R.id.fl_language:
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showLanguageDialog(activity);
                break;
            case R.id.fl_rate_us:
                // The rate link is built from the app_package string resource, so it points at
                // whatever package that resource names.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_package)));
                activity.startActivity(rateIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_share:
                // Shares plain text through ACTION_SEND: a fixed subject plus the same store link
                // used for rating.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I love this app");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_package));
                activity.startActivity(shareIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_more_app:
                // Opens the developer's store page, which is a fixed link, unlike the rate and
                // share links.
                Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/developer?id=Example+Apps"));
                activity.startActivity(moreApps);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.fl_help:
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps. Only the
                // subject is pre-filled, from feed_back_string.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:support@mail.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feed_back_string));
                activity.startActivity(emailIntent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
