package booster.phone.autocleancache.activity;

import android.os.AsyncTask;

public class CpuUsageSweepTask extends AsyncTask<Void, Void, Void> {

    volatile String percentText;

    BatteryInfoActivity activity;

    public CpuUsageSweepTask(BatteryInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public void setPercentText(String text) {
        percentText = text;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // Sweeps the ring up to 20 steps past the target angle, then back down to it
    @Override
    protected Void doInBackground(Void... params) {
        // cpuUsageSweepRunning stays true for the whole sweep and is false once it ends.
        activity.cpuUsageSweepRunning = true;
        // cpuUsageAngle is truncated after subtracting, e.g. 345.6 gives 14. The overshoot is capped
        // at 20, and 359.5 gives 0.
        int delta = (int) (360.0 - activity.cpuUsageAngle);
        if (delta > 20) delta = 20;

        // Steps up every 5 ms and back down every 20 ms, so the return is slower.
        while (activity.cpuUsageProgress < activity.cpuUsageAngle + delta) {
            activity.cpuWheel.incrementProgress();
            activity.cpuUsageProgress++;

            // Percent of a full 360 circle, e.g. 90 gives 25%.
            setPercentText(Math.round(((float) activity.cpuUsageProgress / 360) * 100) + "%");
            publishProgress();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        while (activity.cpuUsageProgress > activity.cpuUsageAngle) {
            activity.cpuWheel.decrementProgress();
            activity.cpuUsageProgress--;

            setPercentText(Math.round(((float) activity.cpuUsageProgress / 360) * 100) + "%");
            publishProgress();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.cpuUsageSweepRunning = false;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        activity.cpuInfoText.setText(percentText);
    }
}
