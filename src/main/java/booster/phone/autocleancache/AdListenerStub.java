package booster.phone.autocleancache;

import android.content.Context;

/**
 * Base class with empty callbacks; subclasses override only what they need.
 */
public class AdListenerStub extends com.google.android.gms.ads.a_2 {
    private Context context;

    public AdListenerStub(Context context) {
        this.context = context;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int errorCode) {
        // Every error code is ignored.
        switch(errorCode) {
            default:
                return;
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
