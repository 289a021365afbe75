/*
 * Chains the splash animations: when the first one ends it shows the app name and starts
 * contentFadeAnimation on the content text.
 */
package booster.phone.autocleancache;

import android.view.View;
import android.view.animation.Animation;

class SplashFadeInListener implements Animation.AnimationListener {
    final ActivitySplish splash;

    SplashFadeInListener(ActivitySplish splash) {
        this.splash = splash;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splash.appNameView.setVisibility(View.VISIBLE);
        // The next step depends on contentFadeAnimation, which ActivitySplish must have set up
        // before this animation ends.
        splash.appContentText.startAnimation(splash.contentFadeAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
