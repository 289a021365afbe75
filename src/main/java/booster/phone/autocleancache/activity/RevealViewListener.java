/*
 * Reacts to the end of the boost button's fade-out started by BoostTask.showResult by making the
 * activity's doneImage visible and fading it in; start and repeat callbacks do nothing.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

class RevealViewListener implements AnimationListener {
	final BoostTask task;

	RevealViewListener(BoostTask task) {
		this.task = task;
	}

	public void onAnimationEnd(Animation animation) {
		task.activity.doneImage.setVisibility (View.VISIBLE);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation (task.activity.getApplicationContext (), R.anim.fade_in);
		task.activity.doneImage.startAnimation (myFadeInAnimation);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
