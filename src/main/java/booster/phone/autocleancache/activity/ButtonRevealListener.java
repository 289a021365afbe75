/*
 * Reacts to the end of the content-text fade-out started by BoostTask.showResult by making the
 * activity's doneLayout visible and fading it in; start and repeat callbacks do nothing.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

class ButtonRevealListener implements AnimationListener {
	final BoostTask task;

	ButtonRevealListener(BoostTask task) {
		this.task = task;
	}

	public void onAnimationEnd(Animation animation) {
		// The view is made visible before the fade-in starts, so the animation has something to
		// draw.
		task.activity.doneLayout.setVisibility (View.VISIBLE);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation (task.activity.getApplicationContext (), R.anim.fade_in);
		task.activity.doneLayout.startAnimation (myFadeInAnimation);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
