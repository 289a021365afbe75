/*
 * Lists running apps through RunningAppsLoader and re-checks one chosen app when another screen
 * returns with request code 4. applyTheme reads the THEMES setting, writes the five static
 * ActivityQC colours that the other activities here read, and tints the status bar, progress bar
 * and background; it runs at the end of onCreate and again on every onResume, so a theme change
 * shows when the user comes back. onActivityResult rebuilds apps as a list of running package
 * names, asks CleanerSettings about the package selected in RunningAppAdapter, and updates that
 * row of appItems before refreshing processAdapter.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.AppItem;
import booster.phone.autocleancache.adapter.RunningAppAdapter;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.circularprogress.CircularProgressView;
import booster.phone.autocleancache.util.CleanerSettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class MonitorActivity extends Activity {

	private LinearLayout backButton;
	private FrameLayout frameView;

	PackageManager packageManager;
	ActivityManager activityManager;
	ActivityManager serviceManager;

	public RunningAppAdapter processAdapter;
	/**
	 * apps is rebuilt on each result as AppItems holding only a package name; appItems is indexed
	 * by RunningAppAdapter.selectedPosition.
	 */
	public ArrayList apps = new ArrayList();
	public ArrayList appItems = new ArrayList();
	List runningProcesses;
	
	ListView listView;
	CircularProgressView progressBar;
	private CleanerSettings cleanerSettings;
	private SettingsStore database;

	// applyTheme
	private void applyTheme() {

		database = new SettingsStore(getApplicationContext());

		// A non-numeric THEMES value makes parseInt throw NumberFormatException; any number other
		// than 1 to 6 leaves the shared colours as they were.
		switch (Integer.parseInt(database.getValue("THEMES"))) {

		case 1:
			// These are static fields, so the colours set here stay in effect for every activity
			// that reads ActivityQC until the next call.
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
			break;

		case 2:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
			break;

		case 3:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
			break;
			
		case 4:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
			break;
			
		case 5:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
			break;
			
		case 6:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
			break;

		default:
			break;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		} else {
			tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
		}
		// progressBar must already be bound; onCreate binds it before calling applyTheme.
		progressBar.setColor(ActivityQC.themeColor3);
		frameView = (FrameLayout) findViewById(R.id.frameview);
		frameView.setBackgroundColor(ActivityQC.themeColor1);
	}

	public int getStatusBarHeight() {

		int result = 0;
		// Returns 0 when the platform has no status_bar_height dimension.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void tintStatusBar(View statusBar, int color) {

		// Below KitKat nothing is tinted; from KitKat the bar turns translucent and the
		// placeholder view takes its height and colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = getStatusBarHeight();
			statusBar.getLayoutParams().height = statusBarHeight;
			statusBar.setBackgroundColor(color);
		}
	}

	View.OnClickListener clickListener = new MonitorClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 4 is handled; the result code and data are not read.
		if (requestCode == 4) {

			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			packageManager = getPackageManager();

			// The previous scan is discarded so apps reflects only this run.
			apps.clear();

			// SDK_INT above 21 means API 22 and later use running services; API 21 and below use
			// running app processes.
			if (Build.VERSION.SDK_INT > 21) {

				AppItem appItem;
				Hashtable havingServices = new Hashtable();

				// Group the running services by package
				for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
						.getRunningServices(Integer.MAX_VALUE)) {

					String packageName = service.service.getPackageName();

					// The Hashtable maps each package name to the list of its services; the first
					// service seen creates the list and later ones are appended.
					if (havingServices.get(packageName) == null) {
						List temp = new ArrayList();
						temp.add(service);
						havingServices.put(packageName, temp);
					} else {
						((List) havingServices.get(packageName)).add(service);
					}
				}

				// Hashtable key order is unspecified, so the order of apps does not follow the
				// service order.
				for (Iterator iterator = havingServices.keySet().iterator(); iterator.hasNext();) {

					List value = (List) havingServices.get((String) iterator.next());
					// Only the first service of each package is looked at.
					ActivityManager.RunningServiceInfo runningServiceInfo = (ActivityManager.RunningServiceInfo) value.get(0);

					appItem = new AppItem();

					String processString = runningServiceInfo.process;
					// The process name is cut at the first colon, so a service in process
					// com.example:remote yields com.example; a name with no colon is kept whole.
					String ignoredPackageName = processString.split(":")[0];
					appItem.setPackageName(ignoredPackageName);

					// found stays true while no entry with this name, compared ignoring case, is
					// already in apps; only then is the item added.
					boolean found = true;

					// This app's own package, taken from R.string.app_package, is never added.
					if (apps != null && !appItem.getPackageName().equalsIgnoreCase(getString(R.string.app_package))) {

						for (int j = 0; j < apps.size(); j++) {

							if (appItem.getPackageName().equalsIgnoreCase(((AppItem) apps.get(j)).getPackageName().toString())) {

								found = false;
								break;
							}
						}

						if (apps != null && found) {
							apps.add(appItem);
						}
					}
				}
			} else {

				// getRunningAppProcesses may return null, hence the check; here process names are
				// used as they are, with no colon cut, self filter or duplicate check.
				List procList = (List) activityManager.getRunningAppProcesses();
				runningProcesses = procList;

				if (runningProcesses != null) {

					for (int i = 0; i < runningProcesses.size(); i++) {

						ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) runningProcesses.get(i);
						AppItem appItem = new AppItem();

						appItem.setPackageName(process.processName);

						apps.add(appItem);
					}
				}
			}

			// checkAppState is given the fresh list and the selected package; 1 marks the selected
			// row running, 2 marks it stopped with memory 0, and any other value leaves the row as
			// it was. selectedPosition must be a valid index into appItems.
			int result = cleanerSettings.checkAppState(apps, RunningAppAdapter.selectedPackage);

			if (result == 1) {

				((AppItem) appItems.get(RunningAppAdapter.selectedPosition)).setRunning(true);
				processAdapter.notifyDataSetChanged();
			}

			if (result == 2) {

				((AppItem) appItems.get(RunningAppAdapter.selectedPosition)).setRunning(false);
				((AppItem) appItems.get(RunningAppAdapter.selectedPosition)).setMemorySize(0);
				processAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_monitor);

		Typeface FontRobotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setTypeface(FontRobotoMedium);

		listView = (ListView) findViewById(R.id.list_view);
		progressBar = (CircularProgressView) findViewById(R.id.progress_bar);
		// Tinted with whatever colours are current now; applyTheme at the end of onCreate re-reads
		// THEMES and tints it again.
		progressBar.setColor(ActivityQC.themeColor3);

		new RunningAppsLoader(MonitorActivity.this).execute(new String[0]);

		// Created in onCreate, before any onActivityResult can call checkAppState on it.
		cleanerSettings = new CleanerSettings(MonitorActivity.this);
		backButton = (LinearLayout) findViewById(R.id.icon_back);
		backButton.setOnClickListener(clickListener);

		applyTheme();
	}

	@Override
	public void onDestroy() {

		// Each list is cleared and nulled before super.onDestroy(); later access to these fields
		// sees null.
		if (apps != null) {
			apps.clear();
			apps = null;
		}

		if (appItems != null) {
			appItems.clear();
			appItems = null;
		}
		
		if (runningProcesses != null) {
			runningProcesses.clear();
			runningProcesses = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onResume() {

		super.onResume();
		// On first start onCreate's own call runs just before this one; afterwards this picks up a
		// THEMES change made on another screen.
		applyTheme();
	}
}
