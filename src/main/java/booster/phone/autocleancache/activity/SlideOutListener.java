/*
 * Reacts only to the end of the animation it listens to, and reaches the activity's views through
 * the ProcessLoadTask it was built with.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

/**
 * Once the scan percentage has slid out, fades in the freeable total in its place.
 */
class SlideOutListener implements Animation.AnimationListener {
	final ProcessLoadTask task;

	SlideOutListener(ProcessLoadTask task) {
		this.task = task;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The layout is made visible first, because a fade on a hidden view would not be seen.
		task.activity.scanFinishLayout.setVisibility(View.VISIBLE);
		task.activity.scanFinishLayout.startAnimation(AnimationUtils.loadAnimation(task.activity.getApplicationContext(), R.anim.fade_in));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
