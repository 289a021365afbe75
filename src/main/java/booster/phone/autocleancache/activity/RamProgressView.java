package booster.phone.autocleancache.activity;

import android.content.Context;

import booster.phone.autocleancache.AdListenerStub;

/**
 * Progress view for the RAM screen. It forwards reset and progress calls unchanged to
 * AdListenerStub.
 */
class RamProgressView
        extends AdListenerStub
{
    final CleanRAMActivityphone activity;

    RamProgressView(CleanRAMActivityphone activity, Context context)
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
