/*
 * Ends the splash screen when its animation finishes: it shows the content text, opens ActivityQC
 * with a fade, and finishes the splash activity.
 */
package booster.phone.autocleancache;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

class SplashToMainListener implements Animation.AnimationListener {
    final ActivitySplish splash;

    SplashToMainListener(ActivitySplish splash) {
        this.splash = splash;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.splash.appContentText.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this.splash, ActivityQC.class);
        this.splash.startActivity(intent);
        this.splash.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing means the back button from ActivityQC does not return to the splash.
        this.splash.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
