/*
 * Runs a boost pass off the UI thread. It calls killBackgroundProcesses for each running package
 * that is not on the activity's ignoredApps list. It then turns off Wi-Fi, sync or Bluetooth, or
 * sets automatic brightness, according to stored string settings. Every step advances both the
 * activity's progress counter and its progressWheel, and records status text that the UI thread
 * shows through onProgressUpdate. The counter ends at 361. On API levels above 21 it walks running
 * services grouped by package; on older levels it walks running app processes. When the pass ends,
 * showResult fades out the button and both texts, hands the reveals to three animation listeners,
 * unblocks back navigation and shows an interstitial ad.
 */
package booster.phone.autocleancache.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class BoostTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Shared with the screen: runScan and showResult read and change its progress, progressWheel,
	 * backBlocked, settings and views directly.
	 */
	final FastChargeActivityBoostNa activity;

	public BoostTask(FastChargeActivityBoostNa activity) {
		this.activity = activity;
	}

	/**
	 * Written by setStatus on the background thread and read by updateProgressText on the UI
	 * thread; statusTitle holds the percent string but no shown code displays it.
	 */
	String statusMessage;
	String statusTitle;

	protected Void runScan(Void... v) {
		// Back navigation stays blocked until showResult clears the flag, which also happens when
		// the try block below exits early through an exception.
		activity.backBlocked = true;
		try {
			final PackageManager packageManager = activity.getPackageManager (); // initialize packageManager
			CharSequence title = null;
			// API 22 and above use the running-services list; lower levels use running app
			// processes.
			if (Build.VERSION.SDK_INT > 21) {
				// Grouping services by package means each package is killed, labelled and counted
				// once, however many services it runs; the Hashtable gives no fixed visiting
				// order.
				Hashtable<String, List<ActivityManager.RunningServiceInfo>> servicesMap = new Hashtable<String, List<ActivityManager.RunningServiceInfo>> ();
				ActivityManager mActivityManager = (ActivityManager) activity.getSystemService (Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningServiceInfo> services = mActivityManager.getRunningServices (Integer.MAX_VALUE);
				for (int i = 0; i < services.size (); i++) {
					ActivityManager.RunningServiceInfo info = services.get (i);
					String serviceName = info.service.getPackageName ();
					if (servicesMap.get (serviceName) == null) {
						List<ActivityManager.RunningServiceInfo> infoslist = new ArrayList<ActivityManager.RunningServiceInfo> ();
						infoslist.add (info);
						servicesMap.put (serviceName, infoslist);

					} else {
						List<ActivityManager.RunningServiceInfo> infoslist = servicesMap.get (serviceName);
						infoslist.add (info);
					}
				}
				Iterator<String> it = servicesMap.keySet ().iterator ();
				int index = 0;
				while (it.hasNext ()) {
					// Each list holds at least one service, because a map entry is only created
					// together with its first element.
					List<ActivityManager.RunningServiceInfo> list = servicesMap.get (it.next ());

					// Progress is published before the own-package check, so skipped packages
					// still trigger a UI refresh.
					this.publishProgress ();
					String processName = list.get (0).process;
					// Skip this app's own processes
					if (!processName.split (":")[0].contains (activity.getPackageName ())) {
						boolean ignored = false;
						// Apps whose package equals an entry of ignoredApps are left running but
						// still named and counted.
						for (int j = 0; j < activity.ignoredApps.size (); j++) {
							// The process name is cut at the first colon, so "pkg:remote" compares
							// as "pkg" and must match an ignored entry exactly.
							if (list.get (0).process.split (":")[0].equals (activity.ignoredApps.get (j))) {
								ignored = true;
								break;
							}
						}
						if (!ignored) {
							// Kill current running process
							mActivityManager.killBackgroundProcesses (list.get (0).process.split (":")[0]);
						}

						ApplicationInfo app = null;
						try {
							// An unknown package leaves app null, and the status then reads "...
							// null", because a null title is concatenated as text.
							app = packageManager.getApplicationInfo (list.get (0).process.split (":")[0], PackageManager.GET_META_DATA);
						} catch (NameNotFoundException e) {
						}

						if (app != null) {
							title = packageManager.getApplicationLabel (app);
						} else {
							title = null;
						}
						// Percent uses integer division over 360: a progress of 90 gives
						// 90*100/360 = 25 and shows "25%"; 361 gives 100.
						this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + title);
						activity.progressWheel.incrementProgress ();
						activity.progress++;

						try {
							// The 50 ms pause per app paces the wheel so the user can read each
							// label.
							Thread.sleep (50);
						} catch (InterruptedException e) {
							e.printStackTrace ();
						}
					}
					index++;
				}
				servicesMap.clear ();
			} else {
				ActivityManager mActivityManager = (ActivityManager) activity.getSystemService (Context.ACTIVITY_SERVICE);
				List<RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses ();
				for (int i = 0; i < processList.size (); i++) {
					RunningAppProcessInfo info = processList.get (i);
					// This path uses the whole process name, suffix included, both for skipping
					// and for the ignored-list and kill calls.
					if (!info.processName.contains (activity.getPackageName ())) {
						this.publishProgress ();
						boolean ignored = false;
						for (int j = 0; j < activity.ignoredApps.size (); j++) {
							if (info.processName.equals (activity.ignoredApps.get (j))) {
								ignored = true;
								break;
							}
						}
						if (!ignored) {
							// Kill current running process
							mActivityManager.killBackgroundProcesses (info.processName);
						}

						ApplicationInfo app = null;
						try {
							app = packageManager.getApplicationInfo (info.processName, PackageManager.GET_META_DATA);
						} catch (NameNotFoundException e) {
						}

						if (app != null) {
							title = packageManager.getApplicationLabel (app);
						} else {
							title = null;
						}

						this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + title);
						activity.progressWheel.incrementProgress ();
						activity.progress++;

						try {
							Thread.sleep (50);
						} catch (InterruptedException e) {
							e.printStackTrace ();
						}
					}
				}
			}

			this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + activity.getText (R.string.btn_wifi));
			this.publishProgress ();
			// Wi-Fi is turned off only when SKIP_WIFI_ON is "false";
			// FastChargeSettingClickListener flips this value.
			if (activity.settings.getValue ("SKIP_WIFI_ON").equals ("false"))
				activity.cleanerSettings.setWifiEnabled (false);

			activity.progressWheel.incrementProgress ();
			activity.progress++;

			try {
				Thread.sleep (100);
			} catch (InterruptedException e2) {
				e2.printStackTrace ();
			}

			this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + activity.getText (R.string.btn_auto_sync));
			this.publishProgress ();
			// Sync is turned off only when MEMORY_REMINDER_LEVEL is "1".
			if (activity.settings.getValue ("MEMORY_REMINDER_LEVEL").equals ("1"))
				activity.cleanerSettings.setSyncEnabled (false);

			activity.progressWheel.incrementProgress ();
			activity.progress++;

			try {
				Thread.sleep (100);
			} catch (InterruptedException e2) {
				e2.printStackTrace ();
			}
			this.publishProgress ();
			this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + activity.getText (R.string.btn_bluetooth));
			// Bluetooth is turned off only when MEMORY_REMINDER is "1".
			if (activity.settings.getValue ("MEMORY_REMINDER").equals ("1"))
				activity.cleanerSettings.setBluetoothEnabled (false);

			activity.progressWheel.incrementProgress ();
			activity.progress++;

			try {
				Thread.sleep (100);
			} catch (InterruptedException e2) {
				e2.printStackTrace ();
			}

			this.publishProgress ();
			this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + activity.getText (R.string.btn_brightness));
			// Brightness is switched to automatic only when AUTO_BRIGHTESS_ON is "true"; otherwise
			// the mode is left as it is.
			if (activity.settings.getValue ("AUTO_BRIGHTESS_ON").equals ("true"))
				activity.cleanerSettings.setBrightnessMode (Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

			activity.progressWheel.incrementProgress ();
			activity.progress++;

			try {
				Thread.sleep (100);
			} catch (InterruptedException e2) {
				e2.printStackTrace ();
			}

			this.publishProgress ();
			// The screen-timeout, haptic and CPU/GPU/RAM steps only update status and progress;
			// they change no setting.
			this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + activity.getText (R.string.btn_screen_time_ot));

			activity.progressWheel.incrementProgress ();
			activity.progress++;

			try {
				Thread.sleep (100);
			} catch (InterruptedException e2) {
				e2.printStackTrace ();
			}

			this.publishProgress ();
			this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + activity.getText (R.string.btn_haptic));
			activity.progressWheel.incrementProgress ();
			activity.progress++;

			try {
				Thread.sleep (100);
			} catch (InterruptedException e2) {
				e2.printStackTrace ();
			}

			this.publishProgress ();
			this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + activity.getText (R.string.btn_optimize)
					+ " CPU, GPU, RAM");
			activity.progressWheel.incrementProgress ();
			activity.progress++;

			try {
				Thread.sleep (100);
			} catch (InterruptedException e2) {
				e2.printStackTrace ();
			}

			// Fills the remaining count in 5 ms steps. If progress is 47 here, 314 increments
			// follow, taking about 1.6 s. The loop stops at 361, which shows "100%".
			while (activity.progress < 361) {
				activity.progressWheel.incrementProgress ();
				activity.progress++;
				this.publishProgress ();
				this.setStatus ((activity.progress * 100) / 360 + "%", activity.getText (R.string.scanning) + " " + activity.getText (R.string.btn_optimize)
						+ " CPU, GPU, RAM");
				try {
					Thread.sleep (5);
				} catch (InterruptedException e) {
					e.printStackTrace ();
				}
			}

		} catch (Exception e) {
		}

		// Any exception in the try block ends the pass early without a message; onPostExecute
		// still runs.
		return null;
	}

	public void setStatus(String title, String content) {
		this.statusTitle = title;
		this.statusMessage = content;
	}

	protected void showResult(Void param) {
		// Runs on the UI thread after runScan returns.
		super.onPostExecute (param);
		activity.boostButton.setVisibility (View.GONE);
		Animation buttonFadeOut = AnimationUtils.loadAnimation (activity.getApplicationContext (), R.anim.fade_out);
		activity.boostButton.startAnimation (buttonFadeOut);
		// Each fade-out has its own listener. The button's leads to doneImage
		// (RevealViewListener), infoText's leads to the result text (ResultTextAnimListener), and
		// contentText's leads to doneLayout (ButtonRevealListener).
		buttonFadeOut.setAnimationListener (new RevealViewListener (this));

		activity.infoText.setVisibility (View.INVISIBLE);
		Animation infoFadeOut = AnimationUtils.loadAnimation (activity.getApplicationContext (), R.anim.fade_out);
		activity.infoText.startAnimation (infoFadeOut);
		infoFadeOut.setAnimationListener (new ResultTextAnimListener (this));

		activity.contentText.setVisibility (View.INVISIBLE);
		Animation contentFadeOut = AnimationUtils.loadAnimation (activity.getApplicationContext (), R.anim.fade_out);
		activity.contentText.startAnimation (contentFadeOut);
		contentFadeOut.setAnimationListener (new ButtonRevealListener (this));
		activity.backBlocked = false;

		if (activity.interstitialAd != null) {
			// adLoaded acts as a shown-once guard: after the first show, later runs on the same
			// activity skip the ad.
			if (!activity.adLoaded) {
				activity.interstitialAd.show ();
				activity.adLoaded = true;
			}
		}
	}

	protected void updateProgressText(Void... values) {
		// Only the message is displayed; the percent title stored by setStatus is not used here.
		activity.contentText.setText (statusMessage);
	}

	@Override protected Void doInBackground(Void... params) {
		return runScan (params);
	}

	protected void onPostExecute(Void result) {
		showResult (result);
	}

	protected void onPreExecute() {
		super.onPreExecute ();
	}

	@Override protected void onProgressUpdate(Void... values) {
		updateProgressText (values);
	}

}
