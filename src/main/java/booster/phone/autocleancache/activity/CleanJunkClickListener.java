/*
 * Handles taps on the junk-clean screen: back and done both send RESULT_OK with a RESULT_MODE
 * extra to the caller and close the screen, while the boost button reveals viewBoost with a
 * slide-in animation.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

class CleanJunkClickListener implements View.OnClickListener {
	final CleanJunkActivity activity;

	CleanJunkClickListener(CleanJunkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
			case R.id.icon_back:
			case R.id.ll_btn_done:
				intent = new Intent();
				intent.putExtra("RESULT_MODE", 11);
				// The result is set before onBackPressed so it is already in place when the
				// activity finishes.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.onBackPressed();
				break;
			case R.id.btn_boost:
				// Disabled first so that more taps cannot restart the animation.
				activity.boostButton.setClickable(false);
				activity.viewBoost.setVisibility(View.VISIBLE);
				final Animation animation = AnimationUtils.makeInChildBottomAnimation(activity.getApplicationContext());
				activity.viewBoost.startAnimation(animation);
				animation.setAnimationListener(new JunkCleanSlideInListener(this));
				break;
		}
	}
}
