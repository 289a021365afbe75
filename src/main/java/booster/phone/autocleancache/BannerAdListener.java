package booster.phone.autocleancache;

import android.content.Context;
import android.view.View;

/**
 * Shows adContainer when a() is called; a(int) behaves as the base does.
 */
class BannerAdListener extends AdListenerStub {
    final QuickChargerFragment host;

    BannerAdListener(QuickChargerFragment host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void a() {
        super.a();
        this.host.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
    }
}
