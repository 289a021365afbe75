/*
 * Builds the two lists for the ignore screen in the background. Each installed package with a
 * version name becomes an AppItem, typed user or system. It goes into apps when its package is in
 * ignoredPackages, otherwise into candidates. Both lists are then sorted by sortUserAppsFirst. On
 * the UI thread, showApps attaches one AppSelectAdapter per list and chooses between the list and
 * the empty text.
 */
package booster.phone.autocleancache.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.AppItem;
import booster.phone.autocleancache.adapter.AppSelectAdapter;

import java.util.List;

class LoadAppsTask extends AsyncTask<String, String, String> {
	final IgnoreAppActivity activity;

	LoadAppsTask(IgnoreAppActivity activity) {
		this.activity = activity;
	}

	protected String loadApps(String... params) {
		List<PackageInfo> packages = null;
		// Flag 0 requests basic package info only; label and icon are loaded per item below.
		packages = activity.getPackageManager ().getInstalledPackages (0);
		for (int i = 0; i < packages.size (); i++) {
			PackageInfo packageInfo = packages.get (i);
			// Packages without a versionName are left out of both lists.
			if (packageInfo.versionName == null) {
				continue;
			}

			AppItem newInfo = new AppItem ();
			newInfo.setTitle (packageInfo.applicationInfo.loadLabel (activity.getPackageManager ()).toString ());
			newInfo.setPackageName (packageInfo.packageName);
			// Apps without FLAG_SYSTEM count as user apps; all others get the system-app type.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) // user
																						// app
				newInfo.setType (activity.getString (R.string.user_app));
			else
				newInfo.setType (activity.getString (R.string.system_app));
			newInfo.setIcon (packageInfo.applicationInfo.loadIcon (activity.getPackageManager ()));
			newInfo.setEnabled (true);
			// check list
			if (activity.ignoredPackages == null || activity.candidates == null)
				return null;

			// Reached only when ignoredPackages and candidates are both non-null; if either is
			// null the task returns at once, leaving the lists unsorted. An empty ignored list
			// makes every app a candidate.
			if (activity.ignoredPackages.size () == 0) {
				activity.candidates.add (newInfo);
			} else
				for (int j = 0; j < activity.ignoredPackages.size (); j++) {
					if (packageInfo.packageName.toString ().equalsIgnoreCase (activity.ignoredPackages.get (j).toString ())) {
						newInfo.setChecked (true);
						activity.apps.add (newInfo);
						break;
					} else if (j == activity.ignoredPackages.size () - 1) {
						newInfo.setChecked (false);
						activity.candidates.add (newInfo);
					}
				}
		}
		activity.apps = activity.sortUserAppsFirst (activity.apps);
		activity.candidates = activity.sortUserAppsFirst (activity.candidates);
		return null;
	}

	protected void showApps(String param) {
		super.onPostExecute (param);
		activity.progressBar.setVisibility (View.GONE);
		// When apps is null, neither adapter is created and the progress bar just disappears.
		if (activity.apps != null) {
			activity.adapter = new AppSelectAdapter (activity, R.layout.item_ignore_app, activity.apps);
			activity.listView.setAdapter (activity.adapter);
			activity.candidateAdapter = new AppSelectAdapter (activity, R.layout.item_ignore_app, activity.candidates);
			activity.appListView.setAdapter (activity.candidateAdapter);
			// appCountText
			activity.appCountText.setText ("" + activity.apps.size ());
			if (activity.apps.size () > 0) {
				activity.listView.setVisibility (View.VISIBLE);
			} else {
				activity.emptyText.setVisibility (View.VISIBLE);
			}
			activity.addButton.show (true);
		}
	}

	@Override protected String doInBackground(String... params) {
		return loadApps (params);
	}

	protected void onPostExecute(String result) {
		showApps (result);
	}

	protected void onPreExecute() {
		super.onPreExecute ();
	}

}
