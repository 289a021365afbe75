/*
 * Reveals a QuickChargerFragment's ad container when a banner ad loads, by reaching into the
 * fragment's field directly; all other callbacks fall through to the empty AdListenerStub methods.
 */
package booster.phone.autocleancache;

import android.content.Context;
import android.view.View;

/**
 * Shows adContainer when onAdLoaded() is called; onAdFailedToLoad(int) behaves as the base does.
 */
class BannerAdListener extends AdListenerStub {
    final QuickChargerFragment host;

    /**
     * The Context goes to the stub, while host is kept for the onAdLoaded call.
     */
    BannerAdListener(QuickChargerFragment host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.host.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }
}
