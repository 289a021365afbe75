/*
 * Animates the battery temperature wheel from a background thread. batteryTempProgress steps up
 * every 5 ms to at most 20 past batteryTempAngle, then back down to the angle every 20 ms, with a
 * temperature text published at each step; batteryTempSweepRunning is true throughout.
 */
package booster.phone.autocleancache.activity;

import android.os.AsyncTask;

public class TemperatureSweepTask extends AsyncTask<Void, Void, Void> {
	final BatteryInfoActivity activity;

	/**
	 * Written on the background thread and read by onProgressUpdate on the UI thread.
	 */
	volatile String text;

	public TemperatureSweepTask(BatteryInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		activity.batteryTempSweepRunning = true;
		// overshoot the target angle by at most 20 steps, then settle back on it
		int angle = (int) (360.0 - activity.batteryTempAngle);
		if (angle > 20) {
			angle = 20;
		}
		while (activity.batteryTempProgress < (int) activity.batteryTempAngle + angle) {
			activity.tempWheel.incrementProgress();
			activity.batteryTempProgress++;
			if (activity.useCelsius) {
				// The text is read off the wheel, with 360 steps standing for 100°C or 212°F:
				// progress 180 shows 50.0°C or 106.0°F.
				setText(String.format("%.1f°C", activity.batteryTempProgress * 100.0 / 360));
			} else {
				setText(String.format("%.1f°F", activity.batteryTempProgress * 212.0 / 360));
			}
			publishProgress();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		while (activity.batteryTempProgress > (int) activity.batteryTempAngle) {
			activity.tempWheel.decrementProgress();
			activity.batteryTempProgress--;
			if (activity.useCelsius) {
				setText(String.format("%.1f°C", activity.batteryTempProgress * 100.0 / 360));
			} else {
				setText(String.format("%.1f°F", activity.batteryTempProgress * 212.0 / 360));
			}
			publishProgress();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.batteryTempSweepRunning = false;

		return null;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		activity.tempText.setText(text);
	}
}
