package booster.phone.autocleancache.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

/**
 * Runs once the boost overlay has slid in. The checked apps were already stopped by
 * BoostClickListener, so this only fills the done wheel and then shows the freed memory.
 */
class RamBoostTask extends AsyncTask<Void, Void, Void> {
	final CleanRAMActivityphone activity;

	RamBoostTask(CleanRAMActivityphone activity) {
		this.activity = activity;
	}

	// Steps the wheel from progressCount up to 360, 10 ms each.
	@Override
	protected Void doInBackground(Void... params) {
		while (activity.progressCount < 360) {
			if (activity.boostDoneProgress != null) {
				activity.boostDoneProgress.incrementProgress();
			}
			activity.progressCount += 1;
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// boostedMemory is in KB: below 1024 MB it shows whole MB, otherwise GB with two decimals.
	String freedText() {
		double ramFreed = activity.boostedMemory / 1024L;
		if (ramFreed < 1024) {
			return (int) ramFreed + activity.getString(R.string.mb);
		}
		return String.format("%.2f", ramFreed / 1024.0) + activity.getString(R.string.gb);
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.batteryInfoButton.setVisibility(View.GONE);
		activity.boostingDoneImage.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in);
		activity.boostingDoneImage.startAnimation(animation);
		activity.boostCompleteText.setText(activity.getString(R.string.ram_freed) + " " + freedText());
		activity.boostCompleteText.setVisibility(View.VISIBLE);
		activity.boostCompleteText.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));
		activity.doneButton.setVisibility(View.VISIBLE);
		activity.doneButton.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_in));
		if (activity.interstitialAd != null) {
			activity.interstitialAd.show();
		}
	}
}
