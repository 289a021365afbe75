package booster.phone.autocleancache.activity;

import android.os.AsyncTask;

public class CpuTempSweepTask extends AsyncTask<Void, Void, Void> {
	final BatteryInfoActivity activity;

	volatile String text;

	public CpuTempSweepTask(BatteryInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		activity.cpuTempSweepRunning = true;
		// overshoot the target angle by at most 20 steps, then settle back on it
		int angle = (int) (360 - activity.cpuTempAngle);
		if (angle > 20) {
			angle = 20;
		}
		// For example, an angle of 126 climbs to 146 at 5 ms per step, then returns to 126 at 20
		// ms per step.
		while (activity.cpuTempProgress < (int) activity.cpuTempAngle + angle) {
			activity.cpuTempWheel.incrementProgress();
			activity.cpuTempProgress++;
			if (activity.useCelsius) {
				// 360 steps reads 100°C or 212°F, so 126 steps shows 35.0°C.
				setText(String.format("%.1f°C", activity.cpuTempProgress * 100.0 / 360));
			} else {
				setText(String.format("%.1f°F", activity.cpuTempProgress * 212.0 / 360));
			}
			publishProgress();

			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		while (activity.cpuTempProgress > (int) activity.cpuTempAngle) {
			activity.cpuTempWheel.decrementProgress();
			activity.cpuTempProgress--;
			if (activity.useCelsius) {
				setText(String.format("%.1f°C", activity.cpuTempProgress * 100.0 / 360));
			} else {
				setText(String.format("%.1f°F", activity.cpuTempProgress * 212.0 / 360));
			}
			publishProgress();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.cpuTempSweepRunning = false;
		return null;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		// start the periodic refresh once the intro sweep is done, unless the screen has ended it
		if (activity.getApplicationContext() != null && !activity.cpuRefreshTask.isCancelled()) {
			// The refresh task loops until cancelled. On the default serial executor it would
			// block every other AsyncTask started with execute(). An AsyncTask can run only once,
			// so a second call, or one after cancel, throws IllegalStateException.
			activity.cpuRefreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		activity.cpuTempText.setText(text);
	}
}
