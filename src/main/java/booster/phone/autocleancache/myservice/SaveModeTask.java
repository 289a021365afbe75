package booster.phone.autocleancache.myservice;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import booster.phone.autocleancache.R;

/**
 * Runs with the save mode: stops the background apps that are not on the ignore list, then tells
 * the user how many were stopped.
 */
class SaveModeTask extends AsyncTask<Void, Void, Integer> {

    final MyService service;

    SaveModeTask(MyService service) {
        this.service = service;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return killBackgroundApps(service);
    }

    @Override
    protected void onPostExecute(Integer stopped) {
        service.showToast(service.getString(R.string.save_mode_applied, stopped));
    }

    /** Stops every other package's background processes except the ignored ones; keeps their names in service.stoppedPackages. */
    static synchronized int killBackgroundApps(MyService service) {
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<String> ignored = service.settings.getIgnoredApps();
        String own = service.getPackageName();
        service.stoppedPackages.clear();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            String packageName = info.processName.split(":")[0];
            if (!packageName.equals(own) && !ignored.contains(packageName) && !service.stoppedPackages.contains(packageName)) {
                am.killBackgroundProcesses(packageName);
                service.stoppedPackages.add(packageName);
            }
        }
        return service.stoppedPackages.size();
    }
}
