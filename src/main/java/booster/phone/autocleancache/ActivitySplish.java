/*
 * Shows a splash screen whose background follows the saved THEMES value and whose icon, name image
 * and content text each fade in over 300 ms. Only the icon animation is started here. Each
 * animation gets its own listener, and the icon's listener starts the name animation when the icon
 * finishes, so the steps run in sequence. Back presses are ignored while the splash shows.
 */
package booster.phone.autocleancache;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.phone.autocleancache.data.SettingsStore;

public class ActivitySplish extends Activity {

    /**
     * Package-visible so the animation listeners can reach these views and animations directly.
     */
    ImageView appIcon;
    ImageView appNameView;
    TextView appContentText;
    private Animation iconFadeAnimation;
    Animation appNameFadeAnimation;
    Animation contentFadeAnimation;
    private int backgroundRes;
    private SettingsStore settingsStore;
    private LinearLayout splashBackground;

    /**
     * Loads three separate instances of the same fade-in, each set to 300 ms, so that every view
     * can carry its own listener; this must run before setAnimationListeners, which uses these
     * objects.
     */
    private void startFadeAnimations() {
        iconFadeAnimation = AnimationUtils.loadAnimation(ActivitySplish.this, R.anim.welcome_fade_in);
        iconFadeAnimation.setDuration(300);
        appNameFadeAnimation = AnimationUtils.loadAnimation(ActivitySplish.this, R.anim.welcome_fade_in);
        appNameFadeAnimation.setDuration(300);
        contentFadeAnimation = AnimationUtils.loadAnimation(ActivitySplish.this, R.anim.welcome_fade_in);
        contentFadeAnimation.setDuration(300);
        appIcon.startAnimation(iconFadeAnimation);
    }

    public void setAnimationListeners() {
        iconFadeAnimation.setAnimationListener(new SplashAnimationListener(this));
        appNameFadeAnimation.setAnimationListener(new SplashFadeInListener(this));
        contentFadeAnimation.setAnimationListener(new SplashToMainListener(this));
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Empty, so back presses do nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splish);
        appIcon = (ImageView) findViewById(R.id.icon_app);
        appNameView = (ImageView) findViewById(R.id.app_name);
        appContentText = (TextView) findViewById(R.id.tv_app_content);
        splashBackground = (LinearLayout) findViewById(R.id.view_splish);
        settingsStore = new SettingsStore(this.getApplicationContext());
        // The icon animation is started before its listener is attached; it only begins at the
        // next draw, after onCreate returns, so the listener still receives its callbacks.
        startFadeAnimations();
        setAnimationListeners();

        // THEMES must parse as an int; a value outside 1 to 6 leaves backgroundRes at 0, and
        // setBackgroundResource(0) removes the background.
        int themeMode = Integer.parseInt(settingsStore.getValue("THEMES"));
        switch (themeMode) {
            case 1:
                backgroundRes = R.drawable.bg_grey;
                break;
            case 2:
                backgroundRes = R.drawable.bg_idigo;
                break;
            case 3:
                backgroundRes = R.drawable.bg_pink;
                break;
            case 4:
                backgroundRes = R.drawable.bg_deep_purole;
                break;
            case 5:
                backgroundRes = R.drawable.bg_cyan;
                break;
            case 6:
                backgroundRes = R.drawable.bg_blue;
                break;
        }

        splashBackground.setBackgroundResource(backgroundRes);
    }
}
