/*
 * Runs a background loop that sleeps one second, reads CPU usage and temperature through
 * BatteryStats, and stores the readings, wheel angles and formatted strings on
 * BatteryInfoActivity. publishProgress passes control to onProgressUpdate on the UI thread, which
 * writes the strings, eight per-core lines and the colour thresholds to the views.
 * CpuTempSweepTask starts this task on the thread pool executor once its intro sweep ends, and the
 * loop stops only when the task is cancelled.
 */
package booster.phone.autocleancache.activity;

import android.os.AsyncTask;

import booster.phone.autocleancache.R;

/**
 * Polls the CPU usage and temperature once a second, stores the readings and wheel angles on the activity, and
 * pushes the texts to the screen until cancelled.
 */
public class CpuRefreshTask extends AsyncTask<Void, Void, Void> {
	final BatteryInfoActivity activity;

	String tempText, usageText;

	public CpuRefreshTask(BatteryInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		while (!isCancelled()) {
			try {
				// cancel(true) interrupts this sleep, but the exception is only printed, so one
				// more reading is stored before the loop checks isCancelled.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.cpuUsage = booster.phone.autocleancache.util.BatteryStats.getCpuUsage();
			// Usage is a percentage, so 100% maps to a full 360-degree wheel, and 50% gives 180.
			activity.cpuUsageAngle = activity.cpuUsage * 360 / 100;
			activity.cpuUsageProgress = (int) activity.cpuUsageAngle;
			// temperature is reported in tenths of a degree Celsius
			activity.cpuTemperature = booster.phone.autocleancache.util.BatteryStats.getCpuTemperature();
			if (activity.useCelsius) {
				// 1000 tenths (100.0°C) fills the wheel, so a reading of 450 gives 162 degrees.
				activity.cpuTempAngle = activity.cpuTemperature * 360 / 1000;
			} else {
				// 320 + 1.8 × tenths is the Fahrenheit value in tenths, and 2120 tenths (212°F)
				// fills the wheel: 450 gives 1130 × 360 / 2120 ≈ 191.9, so the progress is 191.
				activity.cpuTempAngle = (320 + 1.8 * activity.cpuTemperature) * 360 / 2120;
			}
			activity.cpuTempProgress = (int) activity.cpuTempAngle;
			if (activity.useCelsius) {
				setTexts(String.format("%.1f°C", activity.cpuTemperature / 10.0), String.format("%.1f", activity.cpuUsage) + "%");
			} else {
				// This is the same conversion in whole degrees: 450 tenths shows 113.0°F.
				setTexts(String.format("%.1f°F", 32 + 1.8 * activity.cpuTemperature / 10), String.format("%.1f", activity.cpuUsage) + "%");
			}
			publishProgress();
			activity.cpuTempWheel.setProgress(activity.cpuTempProgress);
			activity.cpuWheel.setProgress(activity.cpuUsageProgress);
		}
		return null;
	}

	public void setTexts(String temp, String usage) {
		tempText = temp;
		usageText = usage;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.cpuRefreshTask.cancel(true);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		activity.cpuRefreshTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		activity.cpuTempText.setText(tempText);
		activity.cpuInfoText.setText(usageText);
		activity.cpu0Text.setText(booster.phone.autocleancache.util.BatteryStats.getCpuInfo(0));
		activity.cpu1Text.setText(booster.phone.autocleancache.util.BatteryStats.getCpuInfo(1));
		activity.cpu2Text.setText(booster.phone.autocleancache.util.BatteryStats.getCpuInfo(2));
		activity.cpu3Text.setText(booster.phone.autocleancache.util.BatteryStats.getCpuInfo(3));
		activity.cpu4Text.setText(booster.phone.autocleancache.util.BatteryStats.getCpuInfo(4));
		activity.cpu5Text.setText(booster.phone.autocleancache.util.BatteryStats.getCpuInfo(5));
		activity.cpu6Text.setText(booster.phone.autocleancache.util.BatteryStats.getCpuInfo(6));
		activity.cpu7Text.setText(booster.phone.autocleancache.util.BatteryStats.getCpuInfo(7));
		// Readings of 600 tenths (60.0°C) and above turn the wheel and text deep orange, and lower
		// readings use blue.
		if (activity.cpuTemperature / 10 >= 60) {
			activity.cpuTempWheel.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
			activity.cpuTempWheel.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
			activity.cpuTempText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
		} else {
			activity.cpuTempWheel.setBarColor(activity.getResources().getColor(R.color.color_blue_1));
			activity.cpuTempWheel.setRimColor(activity.getResources().getColor(R.color.color_blue_1_dim));
			activity.cpuTempText.setTextColor(activity.getResources().getColor(R.color.color_blue_1));
		}
		// Usage of 80% or more is drawn in deep orange.
		if (activity.cpuUsage >= 80) {
			activity.cpuWheel.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
			activity.cpuWheel.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
			activity.cpuInfoText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
		} else {
			activity.cpuWheel.setBarColor(activity.getResources().getColor(R.color.color_idigo_1));
			activity.cpuWheel.setRimColor(activity.getResources().getColor(R.color.color_idigo_1_dim));
			activity.cpuInfoText.setTextColor(activity.getResources().getColor(R.color.color_tv_battery_normal));
		}
	}
}
