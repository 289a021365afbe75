/*
 * Starts the junk clean once the slide-in animation ends. The start and repeat callbacks do
 * nothing, and all the state it touches lives on the activity, reached through the click listener.
 */
package booster.phone.autocleancache.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;

import booster.phone.autocleancache.R;

class JunkCleanSlideInListener implements Animation.AnimationListener {
	final CleanJunkClickListener parent;

	JunkCleanSlideInListener(CleanJunkClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The count is reset before the clean task starts, so it counts from zero.
		parent.activity.progressCount = 0;
		parent.activity.progressWheel.startSpinning();
		// The thread-pool executor lets the task run alongside other AsyncTasks instead of waiting
		// in the serial queue.
		new JunkCleanTask(parent.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		parent.activity.imgRamBoost.setBackgroundResource(R.drawable.animation_boost_ram);
		// The cast holds only because the resource just set is a frame animation, and that
		// animation plays only after start() is called.
		AnimationDrawable animationDrawable =
				(AnimationDrawable) parent.activity.imgRamBoost.getBackground();
		animationDrawable.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
