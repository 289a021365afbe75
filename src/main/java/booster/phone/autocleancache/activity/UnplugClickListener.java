/*
 * Handles every tap on UnplugActivity by view id: navigation, the reminder, vibrate and flash
 * toggles, the change-password and try-again actions, and the digit keypad. It edits the
 * activity's fields and the static UnplugActivity.mode directly. This prepares the state that
 * PasswordCheckTimer reads once four digits are entered.
 */
package booster.phone.autocleancache.activity;

import android.view.View;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;

class UnplugClickListener implements View.OnClickListener {

    UnplugActivity activity;

    UnplugClickListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Input is ignored while an entered password is being checked
        if (!activity.passComplete) {
            switch (view.getId()) {
                case R.id.icon_back:
                    activity.finish();
                    break;
                case R.id.btn_cancel:
                    // In the change-password flow, Cancel clears showingSettings and returns to
                    // the settings panel. Otherwise it closes the screen.
                    if (activity.showingSettings) {
                        activity.showingSettings = false;
                        activity.layoutUnplugSetting.setVisibility(View.VISIBLE);
                        activity.hidePassLayout();
                    } else {
                        activity.finish();
                    }
                    break;
                case R.id.btn_unplug_notify_on_off:
                    // Only the exact text true counts as on, and any other stored value is
                    // switched to true. The change is written at once.
                    String notify = activity.settings.getValue("UNPLUG_REMIN");
                    if (notify.equals("true")) {
                        activity.settings.setValue("UNPLUG_REMIN", "false");
                        activity.notifyToggleIcon.setImageResource(R.drawable.setting_off);
                    } else {
                        activity.settings.setValue("UNPLUG_REMIN", "true");
                        activity.notifyToggleIcon.setImageResource(R.drawable.setting_on);
                    }
                    break;
                case R.id.ll_change_pass:
                    // Mode 3 makes the next four digits check the current password, after which
                    // PasswordCheckTimer switches to mode 1 for the new one. showingSettings marks
                    // that the flow started from the settings panel.
                    UnplugActivity.mode = 3;
                    activity.showingSettings = true;
                    activity.inputPassText.setText(R.string.enter_pass);
                    activity.layoutPass.setVisibility(View.VISIBLE);
                    activity.layoutUnplugSetting.setVisibility(View.GONE);
                    activity.layoutButtonCancelRetry.setVisibility(View.VISIBLE);
                    // Both temp entries and the dot row are reset, so no earlier entry is compared
                    // with the new ones.
                    activity.tempPassFirst = null;
                    activity.tempPassSecond = null;
                    activity.passIndex = 0;

                    activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot4.setBackgroundResource(R.drawable.button_pass);
                    break;
                case R.id.ll_vibrate:
                    // settingValues holds these flags as the text ON or OFF, and only OFF counts
                    // as off. Unlike the seek bars, these toggles call saveSettings right away.
                    if (activity.settingValues[activity.vibrateIndex].equals("OFF")) {
                        activity.settingValues[activity.vibrateIndex] = "ON";
                        activity.vibrateIcon.setColorFilter(ActivityQC.themeColor3);
                    } else {
                        activity.settingValues[activity.vibrateIndex] = "OFF";
                        activity.vibrateIcon.setColorFilter(activity.getResources().getColor(R.color.color_button_setting_icon_dim));
                    }
                    activity.saveSettings();
                    break;
                case R.id.btn_flash_alert:
                    if (activity.settingValues[activity.flashIndex].equals("OFF")) {
                        activity.settingValues[activity.flashIndex] = "ON";
                        activity.flashAlertIcon.setImageResource(R.drawable.setting_on);
                    } else {
                        activity.settingValues[activity.flashIndex] = "OFF";
                        activity.flashAlertIcon.setImageResource(R.drawable.setting_off);
                    }
                    activity.saveSettings();
                    break;
                case R.id.btn_1:
                    // Each digit key passes its own value, 0 to 9, to enterDigit. Deleting goes
                    // through deleteDigit.
                    activity.enterDigit(1);
                    break;
                case R.id.btn_2:
                    activity.enterDigit(2);
                    break;
                case R.id.btn_3:
                    activity.enterDigit(3);
                    break;
                case R.id.btn_4:
                    activity.enterDigit(4);
                    break;
                case R.id.btn_5:
                    activity.enterDigit(5);
                    break;
                case R.id.btn_6:
                    activity.enterDigit(6);
                    break;
                case R.id.btn_7:
                    activity.enterDigit(7);
                    break;
                case R.id.btn_8:
                    activity.enterDigit(8);
                    break;
                case R.id.btn_9:
                    activity.enterDigit(9);
                    break;
                case R.id.btn_0:
                    activity.enterDigit(0);
                    break;
                case R.id.btn_del:
                    activity.deleteDigit();
                    break;
                case R.id.btn_try_again:
                    // Retry from the settings flow restarts the check of the current password in
                    // mode 3. Otherwise mode is left as it is and the prompt asks for a new
                    // password. Clearing both temp entries makes the next entry a first entry
                    // again.
                    if (activity.showingSettings) {
                        UnplugActivity.mode = 3;
                        activity.inputPassText.setText(R.string.enter_pass);
                    } else {
                        activity.inputPassText.setText(R.string.enter_new_pass);
                    }
                    activity.tempPassFirst = null;
                    activity.tempPassSecond = null;
                    activity.passIndex = 0;

                    activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot4.setBackgroundResource(R.drawable.button_pass);
                    break;
                default:
                    break;
            }
        }
    }
}
