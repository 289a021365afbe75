/*
 * When the countdown ends, this timer checks or records the four digits entered on
 * UnplugActivity's keypad, depending on the static UnplugActivity.mode. Checking modes compare the
 * digits with the value saved under UNPLUG_REMIN_PASS. On a match, mode 0 broadcasts UNPLUG_ALERT
 * and closes the screen, mode 2 opens the settings panel, and mode 3 becomes mode 1 to choose a
 * new password. Mode 1 takes a first entry and then a second one, and saves only when the two
 * agree. onTick does nothing, so only the delay matters.
 */
package booster.phone.autocleancache.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import booster.phone.autocleancache.R;

/**
 * Runs the password check when the timer ends. passComplete blocks keypad input until onFinish
 * clears it as its last step.
 */
class PasswordCheckTimer extends CountDownTimer {

    UnplugActivity activity;

    PasswordCheckTimer(UnplugActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Modes 0, 2 and 3 check the entered password against the saved one; mode 1 sets a new one
        if (UnplugActivity.mode == 0 || UnplugActivity.mode == 2 || UnplugActivity.mode == 3) {
            // The four digits are joined as text, so passDigits {1, 2, 3, 4} gives "1234". The
            // entry is kept in tempPassFirst even in the checking modes.
            activity.tempPassFirst = activity.passDigits[0] + "" + activity.passDigits[1] + "" + activity.passDigits[2] + "" + activity.passDigits[3];
            String pass = activity.settings.getValue("UNPLUG_REMIN_PASS");
            // Saved passwords carry a pass_ prefix, so the entry 1234 matches only the stored
            // value pass_1234.
            if (pass.equals("pass_" + activity.tempPassFirst)) {
                if (UnplugActivity.mode == 0) {
                    // timeOutTimer is static and may be unset, so it is cancelled only when
                    // present, before the mode 0 alert broadcast is sent.
                    if (UnplugActivity.timeOutTimer != null) {
                        UnplugActivity.timeOutTimer.cancel();
                    }
                    Intent intent = new Intent();
                    intent.setAction("UNPLUG_ALERT");
                    intent.putExtra("UNPLUG_ALERT_MODE", 0);
                    activity.sendBroadcast(intent);
                    activity.finish();
                } else if (UnplugActivity.mode == 2) {
                    activity.layoutUnplugSetting.setVisibility(View.VISIBLE);
                    activity.hidePassLayout();
                    activity.updateSettingsView();
                } else if (UnplugActivity.mode == 3) {
                    // The old password is confirmed. Both entries are cleared and mode becomes 1,
                    // so the next two entries go through the new-password branch below.
                    activity.tempPassFirst = null;
                    activity.tempPassSecond = null;
                    activity.inputPassText.setText(R.string.enter_new_pass);
                    activity.passIndex = 0;

                    activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                    activity.passDot4.setBackgroundResource(R.drawable.button_pass);

                    UnplugActivity.mode = 1;
                }
            } else {
                // On a mismatch only passIndex and the four dots are reset. passDigits itself is
                // not cleared here.
                activity.inputPassText.startAnimation(activity.shakeAnimation);
                activity.passIndex = 0;

                activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                activity.passDot4.setBackgroundResource(R.drawable.button_pass);
            }
        } else if (UnplugActivity.mode == 1) {
            // The first entry fills tempPassFirst. Any later entry, while tempPassFirst is set,
            // replaces tempPassSecond.
            if (activity.tempPassFirst == null) {
                activity.tempPassFirst = activity.passDigits[0] + "" + activity.passDigits[1] + "" + activity.passDigits[2] + "" + activity.passDigits[3];
            } else {
                activity.tempPassSecond = activity.passDigits[0] + "" + activity.passDigits[1] + "" + activity.passDigits[2] + "" + activity.passDigits[3];
            }
            // Saving needs two equal entries: 1234 then 1234 stores pass_1234, while 1234 then
            // 5678 saves nothing.
            if (activity.tempPassSecond != null && activity.tempPassSecond.equals(activity.tempPassFirst)) {
                activity.settings.setValue("UNPLUG_REMIN_PASS", "pass_" + activity.tempPassSecond);

                // Outside the settings flow, setting a password also turns the reminder on. Inside
                // that flow, the flag is only cleared.
                if (!activity.showingSettings) {
                    activity.settings.setValue("UNPLUG_REMIN", "true");
                } else {
                    activity.showingSettings = false;
                }

                activity.layoutUnplugSetting.setVisibility(View.VISIBLE);
                activity.hidePassLayout();

                activity.updateSettingsView();
            } else {
                // There is no shake after the first entry, when tempPassSecond is still null, so
                // the shake marks only a failed confirmation. tempPassFirst is kept, so the next
                // entry is compared with it again.
                if (activity.tempPassSecond != null) {
                    activity.inputPassText.startAnimation(activity.shakeAnimation);
                }
                activity.inputPassText.setText(R.string.confirm_pass);
                activity.passIndex = 0;

                activity.passDot1.setBackgroundResource(R.drawable.button_pass);
                activity.passDot2.setBackgroundResource(R.drawable.button_pass);
                activity.passDot3.setBackgroundResource(R.drawable.button_pass);
                activity.passDot4.setBackgroundResource(R.drawable.button_pass);
            }
        }
        activity.passComplete = false;
    }
}
