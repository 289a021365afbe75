package booster.phone.autocleancache.activity;

import android.content.Context;

import booster.phone.autocleancache.AdListenerStub;

/**
 * Ad listener for the RAM screen's interstitial. It forwards its two callbacks unchanged to
 * AdListenerStub.
 */
class RamAdListener
        extends AdListenerStub
{
    final CleanRAMActivityphone activity;

    RamAdListener(CleanRAMActivityphone activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        super.onAdFailedToLoad(errorCode);
    }
}
