package booster.phone.autocleancache.activity;

import android.os.AsyncTask;

public class BatteryRingTask extends AsyncTask<Void, Void, Void> {

    volatile String percentText;

    BatteryInfoActivity activity;

    public BatteryRingTask(BatteryInfoActivity activity) {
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
        // batterySweepRunning stays true for the whole sweep and is false once it ends.
        activity.batterySweepRunning = true;
        // Overshoot is capped at 20 and at the room left before 360, e.g. batteryLevelAngle 350 gives
        // 10 and 200 gives 20.
        int delta = 360 - activity.batteryLevelAngle;
        if (delta > 20) delta = 20;

        // Steps up every 5 ms and back down every 20 ms, so the return is slower.
        while (activity.batteryProgress < activity.batteryLevelAngle + delta) {
            activity.batteryWheel.incrementProgress();
            activity.batteryProgress++;

            // Percent of a full 360 circle, e.g. 270 gives 75%.
            setPercentText(Math.round(((float) activity.batteryProgress / 360) * 100) + "%");
            publishProgress();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        while (activity.batteryProgress > activity.batteryLevelAngle) {
            activity.batteryWheel.decrementProgress();
            activity.batteryProgress--;

            setPercentText(Math.round(((float) activity.batteryProgress / 360) * 100) + "%");
            publishProgress();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.batterySweepRunning = false;
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        activity.batteryInfoText.setText(percentText);
    }
}
