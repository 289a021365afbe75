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
        // flagU stays true for the whole sweep and is false once it ends.
        activity.flagU = true;
        // Overshoot is capped at 20 and at the room left before 360, e.g. unusedCount3 350 gives
        // 10 and 200 gives 20.
        int delta = 360 - activity.unusedCount3;
        if (delta > 20) delta = 20;

        // Steps up every 5 ms and back down every 20 ms, so the return is slower.
        while (activity.unusedCount1 < activity.unusedCount3 + delta) {
            activity.batteryWheel.incrementProgress();
            activity.unusedCount1++;

            // Percent of a full 360 circle, e.g. 270 gives 75%.
            setPercentText(Math.round(((float) activity.unusedCount1 / 360) * 100) + "%");
            publishProgress();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        while (activity.unusedCount1 > activity.unusedCount3) {
            activity.batteryWheel.decrementProgress();
            activity.unusedCount1--;

            setPercentText(Math.round(((float) activity.unusedCount1 / 360) * 100) + "%");
            publishProgress();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        activity.flagU = false;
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
