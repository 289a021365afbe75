/*
 * Loads the running apps for MonitorActivity on a background thread and shows them sorted.
 * onPreExecute empties the shown list. doInBackground fills the activity's apps list with one
 * AppItem per labelled running package or process other than this app, then asks the system for
 * each item's memory. onPostExecute hides the progress bar and puts a sorted copy of apps into a
 * new adapter. Releases above Lollipop read running services, and older ones read running app
 * processes.
 */
package booster.phone.autocleancache.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.view.View;

import booster.phone.autocleancache.ItemComparator;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.AppItem;
import booster.phone.autocleancache.adapter.RunningAppAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

class RunningAppsLoader extends AsyncTask {

    final MonitorActivity activity;

    RunningAppsLoader(MonitorActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a sorted clone, so sorting never reorders apps itself. Null input gives null, which
     * applyResult treats as nothing to show. The list is cloned again after sorting, so the caller
     * gets a list separate from the one that was sorted.
     */
    public ArrayList sortedCopy(ArrayList arraylist)
    {
        ArrayList arraylist1;
        if(arraylist == null)
        {
            arraylist1 = null;
        } else
        {
            arraylist1 = (ArrayList)arraylist.clone();
            Collections.sort(arraylist1, new ItemComparator());
            arraylist1 = (ArrayList)arraylist1.clone();
        }
        return arraylist1;
    }

    /**
     * Runs on the worker thread. apps is cleared first so a repeated load does not add to old
     * results; appItems, which the shown list is built on, is cleared in onPreExecute.
     */
    protected String collectProcessInfo(String... params)
    {
        if(activity.apps != null)
            activity.apps.clear();
        activity.packageManager = activity.getPackageManager();
        // Above Lollipop (API 21) the list is built from running services; otherwise it is built
        // from running app processes further below.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            // Group the running services by their package
            Hashtable hashtable = new Hashtable();
            // Integer.MAX_VALUE asks for every running service with no cap.
            List<ActivityManager.RunningServiceInfo> list = ((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
            for(ActivityManager.RunningServiceInfo runningserviceinfo : list)
            {
                String packageName = runningserviceinfo.service.getPackageName();
                if(hashtable.get(packageName) == null)
                {
                    List services = new ArrayList();
                    services.add(runningserviceinfo);
                    hashtable.put(packageName, services);
                    continue;
                }
                ((List)hashtable.get(packageName)).add(runningserviceinfo);
            }

            for(String packageName : (Set<String>)hashtable.keySet())
            {
                List services = (List)hashtable.get(packageName);
                AppItem appitem = new AppItem();
                // The item keeps the pid of the package's first service, and the memory
                // query below reads it back as a pid.
                appitem.setPid(((ActivityManager.RunningServiceInfo)services.get(0)).pid);
                // The package name is the service's process name up to the first colon, so
                // "pkg.name:remote" gives "pkg.name".
                appitem.setPackageName((((ActivityManager.RunningServiceInfo)services.get(0)).process).split(":")[0]);
                appitem.setEnabled(true);
                appitem.setRunning(true);
                CharSequence label = null;
                try{
                    // If the package is not found, label stays null and the item is dropped below.
                    label = activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo((((ActivityManager.RunningServiceInfo)services.get(0)).process).split(":")[0], PackageManager.GET_META_DATA));
                    appitem.setTitle(label);
                } catch (PackageManager.NameNotFoundException namenotfoundexception1) {

                }
                // If the package is not found, the icon stays unset. The label lookup will also
                // have failed, so the item is dropped below.
                try {
                    appitem.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo((((ActivityManager.RunningServiceInfo)services.get(0)).process).split(":")[0], PackageManager.GET_META_DATA)));
                } catch (PackageManager.NameNotFoundException namenotfoundexception) {

                }

                // This app's own package and any package without a label are left out. If apps has
                // become null, the scan stops and nothing more is added.
                if(!appitem.getPackageName().equalsIgnoreCase(activity.getString(R.string.app_package)) && label != null) {
                    if (activity.apps == null)
                        return null;
                    // Duplicates are matched case-insensitively on the name taken from the
                    // process. Two service packages whose first processes give the same name keep
                    // only the first item.
                    boolean isNew = true;
                    for (int j = 0; j < activity.apps.size(); j++) {
                        if (appitem.getPackageName().equalsIgnoreCase(((AppItem) activity.apps.get(j)).getPackageName().toString())) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew)
                        activity.apps.add(appitem);
                }
                try{
                    // Each package adds a 20 ms pause, so 50 packages add about one second to the
                    // load.
                    Thread.sleep(20L);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            hashtable.clear();
            // Any failure in the memory query is caught, and sizes stay unset while the items stay
            // in the list.
            try {
                activity.serviceManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
                // The pids are filled in apps order, and getProcessMemoryInfo returns one entry
                // per pid in that order, so entry j1 belongs to item j1. getTotalPss is in
                // kilobytes.
                int pids[] = new int[activity.apps.size()];
                for (int i1 = 0; i1 < activity.apps.size(); i1++) {
                    pids[i1] = ((AppItem) activity.apps.get(i1)).getPid();
                }
                Debug.MemoryInfo memoryInfos[] = activity.serviceManager.getProcessMemoryInfo(pids);
                for (int j1 = 0; j1 < memoryInfos.length; j1++)
                    ((AppItem) activity.apps.get(j1)).setMemorySize(memoryInfos[j1].getTotalPss());

            } catch (Throwable throwable) {
            }
            return null;
        }
        // On older releases each running process becomes one item, with its process name used
        // directly as the package name for the label, the icon and the own-app check.
        activity.activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        activity.runningProcesses = activity.activityManager.getRunningAppProcesses();
        // A null process list ends the load with apps left as cleared above.
        if(activity.runningProcesses == null)
            return null;
        // The process list is locked while it is read.
        synchronized(activity.runningProcesses)
        {
            for(int k = 0; k < activity.runningProcesses.size(); ++k)
            {
                ActivityManager.RunningAppProcessInfo runningappprocessinfo = (ActivityManager.RunningAppProcessInfo)activity.runningProcesses.get(k);
                AppItem appitem1 = new AppItem();
                appitem1.setPackageName(runningappprocessinfo.processName);
                appitem1.setPid(runningappprocessinfo.pid);
                appitem1.setRunning(true);
                appitem1.setEnabled(true);
                CharSequence label = null;
                try
                {
                    label = activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo)activity.runningProcesses.get(k)).processName, PackageManager.GET_META_DATA));
                    appitem1.setTitle(label);
                }
                catch(PackageManager.NameNotFoundException namenotfoundexception2) { }
                try
                {
                    appitem1.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo)activity.runningProcesses.get(k)).processName, PackageManager.GET_META_DATA)));
                }
                catch(PackageManager.NameNotFoundException namenotfoundexception3) { }
                // This path has no duplicate check, so each labelled process other than this app's
                // own becomes its own item.
                if(activity.apps != null && !runningappprocessinfo.processName.equalsIgnoreCase(activity.getString(R.string.app_package)) && label != null)
                    activity.apps.add(appitem1);
            }

            try
            {
                // This uses the same memory lookup as the service path: pids follow apps order, so
                // result k2 belongs to item k2, and a failure leaves sizes unset.
                activity.serviceManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
                int pids[] = new int[activity.apps.size()];
                for(int j2 = 0; j2 < activity.apps.size(); j2++)
                    pids[j2] = ((AppItem)activity.apps.get(j2)).getPid();

                Debug.MemoryInfo memoryInfos[] = activity.serviceManager.getProcessMemoryInfo(pids);
                for(int k2 = 0; k2 < memoryInfos.length; k2++)
                    ((AppItem)activity.apps.get(k2)).setMemorySize(memoryInfos[k2].getTotalPss());

            }
            catch(Throwable throwable1) { }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The parameters are cast to strings but never read, and every path through
        // collectProcessInfo returns null.
        return collectProcessInfo((String[]) objects);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clearing the shown items and notifying the adapter empties the list on screen before the
        // background load begins.
        if(activity.appItems != null)
            activity.appItems.clear();
        if(activity.processAdapter != null)
            activity.processAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Object o) {
        applyResult((String) o);
    }

    protected void applyResult(String s)
    {
        // The progress bar is hidden even when there is nothing to show.
        activity.progressBar.setVisibility(View.GONE);
        activity.appItems = sortedCopy(activity.apps);
        // When apps was null or the activity has no application context, the old adapter stays in
        // place and the base onPostExecute is skipped.
        if(activity.appItems == null || activity.getApplicationContext() == null) {
            return;
        } else {
            // Each load builds a new adapter over the sorted copy instead of updating the old
            // adapter.
            activity.processAdapter = new RunningAppAdapter(activity, R.layout.item_running_app, activity.appItems);
            activity.listView.setAdapter(activity.processAdapter);
        }

        super.onPostExecute(s);
    }
}
