/*
 * Runs when the info-text fade-out from BoostTask.showResult ends. It sets infoText to the
 * optimized message when optimizeMode is set, or to the fast-charge boosted string otherwise, then
 * makes it visible and fades it in.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

class ResultTextAnimListener implements AnimationListener {
	final BoostTask task;

	ResultTextAnimListener(BoostTask task) {
		this.task = task;
	}

	public void onAnimationEnd(Animation animation) {

		// The text is replaced only after the fade-out ends, so the old text never shows the new
		// message mid-fade.
		if (task.activity.optimizeMode) {
			task.activity.infoText.setText (R.string.optimized);
		} else {
			task.activity.infoText.setText (task.activity.getString (R.string.fast_charge_boosted));
		}

		task.activity.infoText.setVisibility (View.VISIBLE);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation (task.activity.getApplicationContext (), R.anim.fade_in);
		task.activity.infoText.startAnimation (myFadeInAnimation);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
