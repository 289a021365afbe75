/*
 * Handles taps on the RAM boost screen. Back and done send a result to the caller and close the
 * screen. The boost button kills the background processes of every checked app and slides in the
 * boost view, and RamBoostSlideInListener starts the boost task when that slide-in ends.
 */
package booster.phone.autocleancache.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.AppItem;

class BoostClickListener
		implements View.OnClickListener
{
	final CleanRAMActivityphone activity;

	BoostClickListener(CleanRAMActivityphone activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent resultIntent;
		switch(v.getId())
		{
			case R.id.icon_back:
			case R.id.ll_btn_done:
				resultIntent = new Intent();
				resultIntent.putExtra("RESULT_MODE", 11);
				// -1 is Activity.RESULT_OK, and RESULT_MODE 11 travels back to the caller in the
				// result intent.
				this.activity.setResult(-1, resultIntent);
				this.activity.onBackPressed();
				return;

			case R.id.btn_boost:
				// Disabled before any work, so repeated taps cannot kill processes or start the
				// animation a second time.
				this.activity.boostButton.setClickable(false);
				ActivityManager am = (ActivityManager)this.activity.getSystemService("activity");
				int i = 0;
				int apSize = this.activity.processList.size();
				while(i < apSize)
				{
					if(((AppItem) this.activity.processList.get(i)).isChecked())
					{
						am.killBackgroundProcesses(((AppItem) this.activity.processList.get(i)).getPackageName());
					}
					i += 1;
				}
				this.activity.boostView.setVisibility(0);
				Animation animation =
						AnimationUtils.makeInChildBottomAnimation(this.activity.getApplicationContext());
				this.activity.boostView.startAnimation(animation);
				animation.setAnimationListener(new RamBoostSlideInListener(this));

				return;
		}
	}
}
