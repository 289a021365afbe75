package booster.phone.autocleancache.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the CPU cool-down in the background. It stops the background apps that are not on the
 * ignore list, naming each one and moving the 360-step wheel, then shows the result.
 */
public class CoolDownTask extends AsyncTask<Void, Void, Void> {
	final CoolDownCPUActivity activity;
	String statusMessage;
	int stoppedCount = 0;

	public CoolDownTask(CoolDownCPUActivity activity) {
		this.activity = activity;
	}

	/**
	 * Back stays blocked from here until onPostExecute clears it.
	 */
	@Override
	protected void onPreExecute() {
		activity.backBlocked = true;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			PackageManager packageManager = activity.getPackageManager();
			ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			// Above API 21 the running services name the apps; below, the running processes do.
			// A private process is named "package:suffix", so the part before ':' is the package.
			ArrayList<String> packages = new ArrayList<String>();
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
				for (ActivityManager.RunningServiceInfo info : services) {
					String name = info.process.split(":")[0];
					if (!packages.contains(name)) packages.add(name);
				}
			} else {
				List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
				for (RunningAppProcessInfo info : processes) {
					String name = info.processName.split(":")[0];
					if (!packages.contains(name)) packages.add(name);
				}
			}
			for (String name : packages) {
				// This app's own processes and the ignored apps are left running.
				if (name.contains(activity.getPackageName()) || activity.ignoredApps.contains(name)) {
					continue;
				}
				activityManager.killBackgroundProcesses(name);
				stoppedCount++;
				CharSequence title = name;
				try {
					ApplicationInfo app = packageManager.getApplicationInfo(name, PackageManager.GET_META_DATA);
					title = packageManager.getApplicationLabel(app);
				} catch (NameNotFoundException e) {
				}
				statusMessage = activity.getText(R.string.scanning) + " " + title;
				publishProgress();
				if (activity.progressCount < 340) {
					activity.coolDownProgress.incrementProgress();
					activity.progressCount++;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Fills the wheel to the end.
			while (activity.progressCount < 360) {
				activity.coolDownProgress.incrementProgress();
				activity.progressCount++;
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		activity.coolDownContentText.setText(statusMessage);
	}

	/**
	 * Fades out the wheel and the texts; as each fade ends, the done image, the result text and
	 * the done button fade in.
	 */
	@Override
	protected void onPostExecute(Void result) {
		fadeOut(activity.cpuCoolDownButton, View.GONE, activity.doneImage, null);
		fadeOut(activity.coolDownInfoText, View.INVISIBLE, activity.coolDownInfoText,
				activity.getString(R.string.cpu_cooled_down, stoppedCount));
		fadeOut(activity.coolDownContentText, View.INVISIBLE, activity.doneLayout, null);
		activity.backBlocked = false;

		// finished marks the interstitial as shown, so it shows once.
		if (activity.interstitialAd != null && !activity.finished) {
			activity.interstitialAd.show();
			activity.finished = true;
		}
	}

	void fadeOut(View view, int visibility, View reveal, CharSequence text) {
		view.setVisibility(visibility);
		Animation fadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);
		fadeOut.setAnimationListener(new RevealListener(reveal, text));
		view.startAnimation(fadeOut);
	}

	/**
	 * Sets the text, if any, and fades the view in when the fade-out ends.
	 */
	static class RevealListener implements AnimationListener {
		final View view;
		final CharSequence text;

		RevealListener(View view, CharSequence text) {
			this.view = view;
			this.text = text;
		}

		public void onAnimationEnd(Animation animation) {
			if (text != null) {
				((android.widget.TextView) view).setText(text);
			}
			view.setVisibility(View.VISIBLE);
			view.startAnimation(AnimationUtils.loadAnimation(view.getContext().getApplicationContext(), R.anim.fade_in));
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}
}
