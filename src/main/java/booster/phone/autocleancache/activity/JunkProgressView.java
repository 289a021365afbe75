package booster.phone.autocleancache.activity;

import android.content.Context;

import booster.phone.autocleancache.AdListenerStub;

/**
 * Progress view for the junk screen. It forwards reset and progress calls unchanged to
 * AdListenerStub.
 */
class JunkProgressView
		extends AdListenerStub
{
	final CleanJunkActivity activity;

	JunkProgressView(CleanJunkActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void resetProgress()
	{
		super.resetProgress();
	}

	@Override
	public void setProgress(int progress)
	{
		super.setProgress(progress);
	}
}
