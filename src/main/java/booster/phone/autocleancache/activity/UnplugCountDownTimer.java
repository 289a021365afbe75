/*
 * Counts down UnplugActivity's timeout and shows the remaining whole seconds as two digits on each
 * tick. When time runs out it hides the number, shows timeOutIcon and starts its animation_unplug
 * background animation, then broadcasts UNPLUG_ALERT with mode 1.
 */
package booster.phone.autocleancache.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;

import booster.phone.autocleancache.R;

class UnplugCountDownTimer extends CountDownTimer {

    UnplugActivity activity;

    UnplugCountDownTimer(UnplugActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds are truncated, so 9500 ms shows "09" and 15000 ms shows "15".
        int timeLeft = (int) (millisUntilFinished / 1000);
        if (timeLeft < 10 && timeLeft >= 0) {
            activity.timeOutText.setText("0" + timeLeft);
        } else {
            activity.timeOutText.setText(timeLeft + "");
        }
    }

    @Override
    public void onFinish() {
        activity.timeOutText.setText("00");
        activity.timeOutText.setVisibility(View.INVISIBLE);
        activity.timeOutIcon.setVisibility(View.VISIBLE);
        activity.timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
        AnimationDrawable aniUnplug = (AnimationDrawable) activity.timeOutIcon.getBackground();
        aniUnplug.start();

        Intent alertIntent = new Intent();
        alertIntent.setAction("UNPLUG_ALERT");
        alertIntent.putExtra("UNPLUG_ALERT_MODE", 1);
        // Mode 1 is sent on timeout, while PasswordCheckTimer sends mode 0 after a correct
        // password.
        activity.sendBroadcast(alertIntent);
    }
}
