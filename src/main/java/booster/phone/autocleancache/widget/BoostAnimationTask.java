/*
 * Animates the RAM widget's gauge after a boost, then reports the memory gained. On a background
 * thread it marks a boost as running, steps the shared progress value down to zero and back up to
 * current used memory, and pushes the receiver's RemoteViews to the widget on every step. On the
 * main thread it then clears the flag and shows a toast. The static fields of
 * MyBroadcastRAMBoostReceiver are the state it shares with the receiver.
 */
package booster.phone.autocleancache.widget;

import android.os.AsyncTask;
import android.widget.Toast;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.util.BatteryStats;

public class BoostAnimationTask extends AsyncTask<Void, Void, Void> 
{
	/**
	 * Supplies the RemoteViews and Context used by every step, so its views must be non-null
	 * before execution.
	 */
	final MyBroadcastRAMBoostReceiver receiver;

	public BoostAnimationTask(MyBroadcastRAMBoostReceiver receiver) 
	{
		super();
		this.receiver = receiver;
	}

	@Override
	protected Void doInBackground(Void... params) 
	{
		return runAnimation(params);
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		showResult(result);
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) 
	{
		onProgress(values);
	}

	protected void onProgress(Void... values) 
	{

	}

	protected Void runAnimation(Void... params) 
	{
		// While this is true, the receiver skips its own widget refreshes and ignores new boost
		// taps.
		MyBroadcastRAMBoostReceiver.boosting = true;
		try 
		{
			// Count the gauge down to zero, then back up to the current usage
			while (MyBroadcastRAMBoostReceiver.progress > 0) 
			{
				MyBroadcastRAMBoostReceiver.progress -= 1;

				receiver.views.setTextViewText(R.id.tv,MyBroadcastRAMBoostReceiver.progress + "%");

				receiver.views.setProgressBar(R.id.progressBar2, 100,MyBroadcastRAMBoostReceiver.progress, false);
				receiver.views.setProgressBar(R.id.progressBar1, 100,MyBroadcastRAMBoostReceiver.progress, false);

				WidgetRAMBoostProvider.updateWidget(receiver.context.getApplicationContext(), receiver.views);

				try 
				{
					// Each step sleeps 3 ms, so a count-down from the default 64 takes at least
					// 192 ms.
					Thread.sleep(3);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}

			}

			// Read after the count-down, so the gauge climbs to the usage measured after
			// background apps were killed.
			MyBroadcastRAMBoostReceiver.targetProgress = BatteryStats.getUsedMemoryPercent(receiver.context);

			while (MyBroadcastRAMBoostReceiver.progress < MyBroadcastRAMBoostReceiver.targetProgress) 
			{

				MyBroadcastRAMBoostReceiver.progress += 1;
				receiver.views.setTextViewText(R.id.tv,MyBroadcastRAMBoostReceiver.progress + "%");
				receiver.views.setProgressBar(R.id.progressBar2, 100,MyBroadcastRAMBoostReceiver.progress, false);
				receiver.views.setProgressBar(R.id.progressBar1, 100,MyBroadcastRAMBoostReceiver.progress, false);
				WidgetRAMBoostProvider.updateWidget(receiver.context.getApplicationContext(), receiver.views);
				try 
				{
					Thread.sleep(2);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}

		} 
		catch (Exception e) 
		{

		}

		return null;
	}

	protected void showResult(Void result) 
	{
		super.onPostExecute(result);
		// Cleared here, on the main thread after runAnimation returns, so that the next boost can
		// start.
		MyBroadcastRAMBoostReceiver.boosting = false;

		// The gain is available memory now minus memoryBefore, which startBoost recorded before
		// killing apps. For example, 900 − 850 = 50 is shown with the boosted and mb strings,
		// while a gain below 1 shows the plain message.
		if ((BatteryStats.getAvailableMemory(receiver.context) - MyBroadcastRAMBoostReceiver.memoryBefore) < 1) 
		{
				Toast.makeText(receiver.context,receiver.context.getString(R.string.phone_boosted), Toast.LENGTH_LONG).show();
		} 
		else 
		{
			Toast.makeText(
					receiver.context,
					receiver.context.getString(R.string.boosted) + " "
							+ (BatteryStats.getAvailableMemory(receiver.context) - MyBroadcastRAMBoostReceiver.memoryBefore)
							+ receiver.context.getString(R.string.mb),
					Toast.LENGTH_LONG).show();
		}


	}
}
