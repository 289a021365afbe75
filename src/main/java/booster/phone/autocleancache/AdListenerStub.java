/*
 * Implements every ad callback as an empty method, so subclasses override only the events they
 * need; the constructor stores the Context it is given.
 */
package booster.phone.autocleancache;

import android.content.Context;

public class AdListenerStub extends com.google.android.gms.ads.AdListener {
    private Context context;

    public AdListenerStub(Context context) {
        this.context = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The switch has only a default branch, so every error code is ignored.
        switch(errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }
}
