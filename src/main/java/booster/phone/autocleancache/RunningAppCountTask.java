/*
 * Counts running apps whose ApplicationInfo lacks FLAG_SYSTEM, using one of two methods chosen by
 * platform level. Above Lollipop it groups running services by package and looks up each group by
 * its first service's process name; on older levels it looks up each running process by name,
 * skipping this app's own. The total lands in the fragment's runningAppCount, which onPostExecute
 * reads on the UI thread to hide or show appRunningText and, while a fast charge runs, relabel the
 * start button.
 */
package booster.phone.autocleancache;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Counts running non-system apps into runningAppCount on a background thread, then onPostExecute shows
 * the count.
 */
public class RunningAppCountTask extends AsyncTask<Void, Void, Void> {

	final QuickChargerFragment activity;

	public RunningAppCountTask(QuickChargerFragment activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... paramses) {
		// The package manager is kept on the fragment, and both branches below look packages up
		// through it.
		activity.packageManager = activity.getActivity().getPackageManager();
		// Reset first so a rerun starts from zero instead of adding to the last total.
		activity.runningAppCount = 0;
		// Any exception in either branch stops counting and keeps whatever total was reached so
		// far.
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				// newer systems: group running services by package and count the non-system packages
				Hashtable<String, List<RunningServiceInfo>> procInfos = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
				ActivityManager activityManager = (ActivityManager) activity
						.getActivity()
						.getSystemService(Context.ACTIVITY_SERVICE);  
		        List<RunningServiceInfo> service_info=activityManager.getRunningServices(Integer.MAX_VALUE);
		        for (RunningServiceInfo serv_info : service_info) {
					String pkgName=serv_info.service.getPackageName();
					// Builds a package-to-services map, so a package with several running services
					// is counted once.
					if (procInfos.get(pkgName)==null) {
						List<RunningServiceInfo> psInfos=new ArrayList<ActivityManager.RunningServiceInfo>();
						psInfos.add(serv_info);
						procInfos.put(pkgName, psInfos);
					}else {
						List<RunningServiceInfo> psInfos=procInfos.get(pkgName);
						psInfos.add(serv_info);
					}
				}
		        
		        Iterator<String> it = procInfos.keySet().iterator();  
		        while (it.hasNext()) {
		            String key = it.next();  
		            List<RunningServiceInfo> packageServices = procInfos.get(key);
		            try {
		            	// A process name such as "pkg:remote" is cut at the first colon to "pkg"
		            	// before lookup; a name that is not an installed package throws and is
		            	// skipped.
		            	ApplicationInfo appInfo = activity.packageManager.getApplicationInfo(packageServices.get(0).process.split(":")[0], PackageManager.GET_META_DATA);
		            	if ((appInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0) {
		                    activity.runningAppCount++;
		                }
		            }
		            catch (Exception e) {}
		        }  
		        procInfos.clear();
			}else {
				List<RunningAppProcessInfo> infos = ((ActivityManager)activity.getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
				for (RunningAppProcessInfo info : infos) {
					// A substring match, so every process whose name contains this app's package
					// name is left out.
					if(!info.processName.contains(activity.getActivity().getPackageName())){
					try {
				        ApplicationInfo appInfo = activity.packageManager.getApplicationInfo(info.processName, PackageManager.GET_META_DATA);
				        if ((appInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0) {
				            activity.runningAppCount++;
				        }
				    }
				    catch (Exception e) {}
					}
				}
			}
		} catch (Exception e) {

		}

		return null;
	}

	@Override
	protected void onPostExecute(Void param) {
		super.onPostExecute(param);

		// Fewer than 10 counted apps hide the count; 10 or more show it.
		if (activity.runningAppCount < 10) {
			activity.appRunningText.setVisibility(View.GONE);
		} else {
			activity.appRunningText.setVisibility(View.VISIBLE);
			activity.appRunningText.setText(activity.runningAppCount + "");

			// In this method optimizeOffered is set, and the button relabelled, only when the
			// count is shown and fastChargeRunning is true.
			if (activity.fastChargeRunning) {
				activity.optimizeOffered = true;

				activity.startButtonText.setText(R.string.btn_optimize);

			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}
}
