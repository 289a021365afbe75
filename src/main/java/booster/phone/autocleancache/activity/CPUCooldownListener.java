package booster.phone.autocleancache.activity;

import android.content.Context;

import booster.phone.autocleancache.AdListenerStub;

/**
 * Ad listener for the CPU cooler's interstitial. It forwards its callbacks unchanged to
 * AdListenerStub.
 */
class CPUCooldownListener extends AdListenerStub {
    final CoolDownCPUActivity activity;

    CPUCooldownListener(CoolDownCPUActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
