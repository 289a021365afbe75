/*
 * Listens to the splash icon's fade-in: when it ends, the icon is set visible and the name image's
 * fade-in starts, which chains the second step of the splash sequence. Start and repeat events are
 * ignored.
 */
package booster.phone.autocleancache;

import android.view.View;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

    final ActivitySplish splash;

    SplashAnimationListener(ActivitySplish activitySplish) {
        this.splash = activitySplish;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splash.appIcon.setVisibility(View.VISIBLE);
        splash.appNameView.startAnimation(splash.appNameFadeAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
