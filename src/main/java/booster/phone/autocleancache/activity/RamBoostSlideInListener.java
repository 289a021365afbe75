/*
 * Starts the RAM boost once the boost view has slid in. It resets the RAM activity's progressCount
 * and progress view, runs RamBoostTask on the thread pool, and starts the boost image's frame
 * animation.
 */
package booster.phone.autocleancache.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;

import booster.phone.autocleancache.R;

class RamBoostSlideInListener
		implements Animation.AnimationListener
{
	final BoostClickListener clickListener;

	RamBoostSlideInListener(BoostClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		this.clickListener.activity.progressCount = 0;
		this.clickListener.activity.boostDoneProgress.reset();
		// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing it
		// behind them on the default serial executor.
		new RamBoostTask(this.clickListener.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		this.clickListener.activity.ramBoostImage.setBackgroundResource(R.drawable.animation_boost_ram);
		((AnimationDrawable)this.clickListener.activity.ramBoostImage.getBackground())
				.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
