package booster.phone.autocleancache.activity;

import android.content.Context;

import booster.phone.autocleancache.AdListenerStub;

/**
 * Ad listener for the fast-charge interstitial. It forwards its callbacks unchanged to
 * AdListenerStub; adLoaded is set by BoostTask when the ad is shown, not here.
 */
class FastChargeAdListener extends AdListenerStub {
    final FastChargeActivityBoostNa activity;

    FastChargeAdListener(FastChargeActivityBoostNa activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
