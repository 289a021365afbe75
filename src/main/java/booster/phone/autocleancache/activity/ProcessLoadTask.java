/*
 * Scans running processes on a background thread and builds the list of apps that can be freed,
 * filling the activity's selectedItems and adding to its boostedMemory. doInBackground hands off
 * to loadProcesses, which stores a percentage string in the progress field and calls
 * publishProgress. onProgressUpdate shows that string, and onPostExecute calls showResults to show
 * the sorted list. Reading labels, collecting pids and reading memory are three passes of equal
 * weight, so progress is computed against three times a count. The task reads and writes many
 * activity fields directly, and ignoredApps is read without a null check, so it must be set before
 * the task runs.
 */
package booster.phone.autocleancache.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.ItemComparator;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.AppItem;
import booster.phone.autocleancache.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

class ProcessLoadTask extends AsyncTask {
    /**
     * The latest percentage as text, written on the background thread and read by updateProgress
     * on the UI thread. Each step calls publishProgress before setProgress, so the screen shows
     * whatever value the field holds when the UI thread handles the update.
     */
    String progress;
    final CleanRAMActivityphone activity;

    ProcessLoadTask(CleanRAMActivityphone cleanRAMActivityphone) {
        this.activity = cleanRAMActivityphone;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Always returns null; its results land in the activity's fields. Earlier items in
     * selectedItems and processList are cleared first, so a second run does not list an app twice.
     */
    protected String loadProcesses(String... params) {
        int i = 0;
        int j;
        AppItem appItem;
        CharSequence label;
        int k;
        if (this.activity.selectedItems != null) {
            this.activity.selectedItems.clear();
        }
        if (this.activity.processList != null) {
            this.activity.processList.clear();
        }
        this.activity.packageManager = this.activity.getPackageManager();
        // Newer than Lollipop, items come from running services rather than app processes. A
        // package can own several services, so they are grouped first and at most one item is made
        // per package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Group the running services by package name
            Hashtable<String, List> servicesByPackage = new Hashtable<>();
            int done = 0;
            // Integer.MAX_VALUE asks for as many running services as the system will report.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                String packageName = runningServiceInfo.service.getPackageName();
                if (servicesByPackage.get(packageName) == null) {
                    List services = new ArrayList();
                    services.add(runningServiceInfo);
                    servicesByPackage.put(packageName, services);
                } else {
                    servicesByPackage.get(packageName).add(runningServiceInfo);
                }
            }
            for (String packageName : servicesByPackage.keySet()) {
                publishProgress(new Void[0]);
                // The first pass covers zero to one third. With 4 packages the divisor is 12, so
                // done=2 gives round(2/12*100)=17.
                setProgress(String.valueOf(Math.round(((float) done) / ((float) (servicesByPackage.size() * 3)) * 100.0f)));
                List services = servicesByPackage.get(packageName);
                appItem = new AppItem();
                // The item keeps the pid of the package's first service; the pids array
                // is built from it.
                appItem.setPid(((ActivityManager.RunningServiceInfo) services.get(0)).pid);
                // A process name may carry a colon suffix; only the part before the colon is used
                // as the package name, so "com.x:remote" gives "com.x".
                appItem.setPackageName(((ActivityManager.RunningServiceInfo) services.get(0)).process.split(":")[0]);
                appItem.setEnabled(true);
                appItem.setChecked(true);
                label = null;
                try {
                    // A missing package leaves label null,
                    // which keeps the item out of the list below.
                    label = this.activity.packageManager.getApplicationLabel(this.activity.packageManager.getApplicationInfo(((ActivityManager.RunningServiceInfo) services.get(0)).process.split(":")[0], PackageManager.GET_META_DATA));
                    appItem.setTitle(label);
                } catch (PackageManager.NameNotFoundException e) {
                }
                try {
                    appItem.setIcon(this.activity.packageManager.getApplicationIcon(this.activity.packageManager.getApplicationInfo(((ActivityManager.RunningServiceInfo) services.get(0)).process.split(":")[0], PackageManager.GET_META_DATA)));
                } catch (PackageManager.NameNotFoundException e) {
                }
                // The app's own package and any package without a label are left out.
                if (!appItem.getPackageName().equalsIgnoreCase(this.activity.getString(R.string.app_package)) && label != null) {
                    // Skip packages that are already in the list
                    boolean isNew = true;
                    for (int n = 0; n < this.activity.selectedItems.size(); n++) {
                        if (appItem.getPackageName().equalsIgnoreCase(((AppItem) this.activity.selectedItems.get(n)).getPackageName())) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        // Packages in ignoredApps start unchecked, so their memory is not added to
                        // boostedMemory.
                        for (j = 0; j < this.activity.ignoredApps.size(); j++) {
                            if (appItem.getPackageName().equals(this.activity.ignoredApps.get(j))) {
                                appItem.setChecked(false);
                                break;
                            }
                        }
                        try {
                            // If the lookup fails the type
                            // stays unset.
                            if ((this.activity.packageManager.getApplicationInfo(((ActivityManager.RunningServiceInfo) services.get(0)).process.split(":")[0], PackageManager.GET_META_DATA).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                appItem.setType(this.activity.getString(R.string.user_app));
                            } else {
                                appItem.setType(this.activity.getString(R.string.system_app));
                            }
                        } catch (Exception e) {
                        }
                        // If selectedItems was never created, the scan stops here and nothing is
                        // added.
                        if (this.activity.selectedItems == null) {
                            return null;
                        }
                        this.activity.selectedItems.add(appItem);
                    }
                }
                try {
                    // The short pause on each package spreads the progress updates so the
                    // percentage visibly advances.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                done++;
            }
            servicesByPackage.clear();
            try {
                this.activity.activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
                // pids is filled in selectedItems order, so each memory result can be matched back
                // to its item by position.
                int[] pids = new int[this.activity.selectedItems.size()];
                k = 0;
                while (k < this.activity.selectedItems.size()) {
                    publishProgress(new Void[0]);
                    j = this.activity.selectedItems.size() + k;
                    // The second pass covers one third to two thirds. With 4 items, k=1 gives j=5,
                    // and round(5/12*100)=42.
                    setProgress(String.valueOf(Math.round(((float) j) / ((float) (this.activity.selectedItems.size() * 3)) * 100.0f)));
                    pids[k] = ((AppItem) this.activity.selectedItems.get(k)).getPid();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    k++;
                }
                // getProcessMemoryInfo returns one MemoryInfo per pid, in the same order as the
                // array.
                Debug.MemoryInfo[] processMemoryInfo = this.activity.activityManager.getProcessMemoryInfo(pids);
                while (i < processMemoryInfo.length) {
                    publishProgress(new Void[0]);
                    // The third pass starts at two thirds. With 4 items, i=1 gives (8+1)/12, which
                    // is 75.
                    setProgress(String.valueOf(Math.round(((float) ((this.activity.selectedItems.size() * 2) + i)) / ((float) (this.activity.selectedItems.size() * 3)) * 100.0f)));
                    ((AppItem) this.activity.selectedItems.get(i)).setMemorySize(processMemoryInfo[i].getTotalPss());
                    // Only checked items add their total PSS, in kilobytes, to boostedMemory;
                    // ignored packages stay out of the starting total. Each item keeps its
                    // memorySize, which the click listener later adds or subtracts.
                    if (((AppItem) this.activity.selectedItems.get(i)).isChecked()) {
                        this.activity.boostedMemory += processMemoryInfo[i].getTotalPss();
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                return null;
            } catch (Throwable e) {
                return null;
            }
        }
        // Older versions: use the running app processes
        this.activity.processManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
        // If getRunningAppProcesses returns null, the scan ends here with selectedItems left
        // empty.
        this.activity.runningApps = this.activity.processManager.getRunningAppProcesses();
        if (this.activity.runningApps == null) {
            return null;
        }
        k = 0;
        while (k < this.activity.runningApps.size()) {
            publishProgress(new Void[0]);
            // Progress here counts against every running process, including the ones skipped
            // later. With 10 processes, k=5 gives round(5/30*100)=17.
            setProgress(String.valueOf(Math.round(((float) k) / ((float) (this.activity.runningApps.size() * 3)) * 100.0f)));
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) this.activity.runningApps.get(k);
            appItem = new AppItem();
            // Here the full process name serves as the package name, without the colon split used
            // in the service branch.
            appItem.setPackageName(runningAppProcessInfo.processName);
            appItem.setPid(runningAppProcessInfo.pid);
            appItem.setRunning(true);
            appItem.setEnabled(true);
            appItem.setChecked(true);
            label = null;
            try {
                label = this.activity.packageManager.getApplicationLabel(this.activity.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) this.activity.runningApps.get(k)).processName, PackageManager.GET_META_DATA));
                appItem.setTitle(label);
            } catch (PackageManager.NameNotFoundException e) {
            }
            try {
                appItem.setIcon(this.activity.packageManager.getApplicationIcon(this.activity.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) this.activity.runningApps.get(k)).processName, PackageManager.GET_META_DATA)));
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Unlike the service branch, this branch has no duplicate check, so each process that
            // passes the filter becomes its own item.
            if (!runningAppProcessInfo.processName.equalsIgnoreCase(this.activity.getString(R.string.app_package)) && label != null) {
                for (j = 0; j < this.activity.ignoredApps.size(); j++) {
                    if (appItem.getPackageName().equals(this.activity.ignoredApps.get(j))) {
                        appItem.setChecked(false);
                        break;
                    }
                }
                try {
                    if ((this.activity.packageManager.getApplicationInfo(appItem.getPackageName(), PackageManager.GET_META_DATA).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        appItem.setType(this.activity.getString(R.string.user_app));
                    } else {
                        appItem.setType(this.activity.getString(R.string.system_app));
                    }
                } catch (Exception e) {
                }
                if (this.activity.selectedItems == null) {
                    return null;
                }
                this.activity.selectedItems.add(appItem);
            }
            try {
                // The pause here is 3 ms, shorter than the 10 ms in the service branch.
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            k++;
        }
        try {
            this.activity.activityManager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            int[] pids = new int[this.activity.selectedItems.size()];
            for (k = 0; k < this.activity.selectedItems.size(); k++) {
                publishProgress(new Void[0]);
                // The loop runs over selectedItems but divides by three times the running process
                // count. With 10 processes and 6 items, j goes from 10 to 15 out of 30, so
                // progress moves from 33 to 50.
                j = this.activity.runningApps.size() + k;
                setProgress(String.valueOf(Math.round(((float) j) / ((float) (this.activity.runningApps.size() * 3)) * 100.0f)));
                pids[k] = ((AppItem) this.activity.selectedItems.get(k)).getPid();
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // As in the service branch, the results line up with selectedItems by index.
            Debug.MemoryInfo[] processMemoryInfo = this.activity.activityManager.getProcessMemoryInfo(pids);
            while (i < processMemoryInfo.length) {
                publishProgress(new Void[0]);
                setProgress(String.valueOf(Math.round(((float) ((this.activity.runningApps.size() * 2) + i)) / ((float) (this.activity.runningApps.size() * 3)) * 100.0f)));
                ((AppItem) this.activity.selectedItems.get(i)).setMemorySize(processMemoryInfo[i].getTotalPss());
                if (((AppItem) this.activity.selectedItems.get(i)).isChecked()) {
                    this.activity.boostedMemory += processMemoryInfo[i].getTotalPss();
                }
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Sorts a copy with ItemComparator, so selectedItems keeps its scan order. A null input
     * returns null, and showResults then skips setting up the list.
     */
    public ArrayList sortItems(ArrayList items) {
        ArrayList items1 = null;
        if (items != null) {
            items1 = (ArrayList)items.clone();
            Collections.sort(items1, new ItemComparator());
            items1 = (ArrayList)items1.clone();
        }
        return items1;
    }


    /**
     * Runs on the UI thread and shows the stored percentage followed by a percent sign. It does
     * nothing if the text view is gone.
     */
    protected void updateProgress(Void... voidArr) {
        if (this.activity.scanningInfoText != null) {
            this.activity.scanningInfoText.setText(new StringBuilder(String.valueOf(this.progress)).append("%").toString());
        }
    }

    /**
     * Runs on the UI thread after the scan. It allows back navigation, hides the spinner, installs
     * the sorted list in a new adapter and starts the slide-out of the progress text.
     * SlideOutListener receives this task so it can act when the animation ends. If the sorted
     * list is null or the application context is gone, only the back flag and the spinner change,
     * and the boost button is not made clickable.
     */
    protected void showResults(String str) {
        this.activity.backAllowed = true;
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.processList = sortItems(this.activity.selectedItems);
        if (this.activity.processList != null) {
            if (this.activity.getApplicationContext() != null) {
                this.activity.appListAdapter = new AppListAdapter(this.activity, R.layout.clean_ram_item, this.activity.processList);
                this.activity.listView.setAdapter(this.activity.appListAdapter);
                this.activity.updateBoostedText();
                this.activity.scanningInfoText.setVisibility(View.INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.slide_out);
                this.activity.scanningInfoText.startAnimation(animation);
                animation.setAnimationListener(new SlideOutListener(this));
                this.activity.boostButton.setClickable(true);
                super.onPostExecute(str);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object obj) {
        // loadProcesses always returns null, so str is always null here.
        this.showResults(((String) obj));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadProcesses((String[])params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // publishProgress is always called with a Void array, so this cast holds.
        updateProgress((Void[])values);
    }
}
