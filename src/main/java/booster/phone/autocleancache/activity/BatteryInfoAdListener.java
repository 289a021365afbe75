/*
 * Reacts to interstitial ad events for BatteryInfoActivity. A completed load sets the activity's
 * adLoaded flag, which BatteryInfoClickListener checks before showing the ad. A failed load only
 * calls the parent and leaves the flag unchanged. Closing the ad opens phoneActivity with the
 * slide_in_left/fade_out transition.
 */
package booster.phone.autocleancache.activity;

import android.content.Context;
import android.content.Intent;

import booster.phone.autocleancache.AdListenerStub;
import booster.phone.autocleancache.R;

class BatteryInfoAdListener extends AdListenerStub {

    BatteryInfoActivity activity;

    BatteryInfoAdListener(BatteryInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        activity.adLoaded = true;
    }

    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity.getApplicationContext(), phoneActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }
}
