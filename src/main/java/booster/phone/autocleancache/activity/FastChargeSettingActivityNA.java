/*
 * Shows a screen of on/off rows for charging-related settings and writes each change straight to
 * SettingsStore. Most rows flip a stored string between two values and swap the row image. The
 * unplug row instead opens UnplugActivity, and updateSwitches redraws every row from storage.
 * onCreate calls initViews, then applyTheme, then updateSwitches; onResume repeats the last two so
 * that values changed elsewhere show on return. Leaving by back always reports RESULT_OK.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;

public class FastChargeSettingActivityNA extends Activity {
    /**
     * Created in onCreate before initViews; every click and every updateSwitches call reads or
     * writes through it.
     */
    SettingsStore settings;
    ImageView wifiImage;
    ImageView chargeCompleteImage;
    /**
     * Unlike the other row images, no click changes this one; only updateSwitches sets it, from
     * UNPLUG_REMIN.
     */
    private ImageView unplugImage;
    ImageView brightnessImage;
    ImageView bluetoothImage;
    ImageView syncImage;
    ImageView autoStartImage;

    /**
     * Found in initViews and coloured in applyTheme, so applyTheme must not run before initViews.
     */
    private FrameLayout frameView;
    private FrameLayout chargeCompleteLayout;
    private FrameLayout unplugLayout;
    private FrameLayout wifiLayout;
    private FrameLayout brightnessLayout;
    private FrameLayout bluetoothLayout;
    private FrameLayout syncLayout;
    private FrameLayout autoStartLayout;
    private LinearLayout backLayout;

    /**
     * One listener for the back row and all seven setting rows. Each toggle case reads the stored
     * value, writes the opposite value and sets the matching image, so the row shown and the store
     * change in the same step.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_back:
                    // onBackPressed sets the same result again before finishing.
                    setResult(RESULT_OK, new Intent());
                    onBackPressed();
                    break;
                case R.id.ll_wifi_on:
                    // Only the exact string false counts as off here. Any other stored value is
                    // treated as on, so a click writes false; for example, true becomes false and
                    // the image turns off.
                    if (settings.getValue("SKIP_WIFI_ON").equals("false")) {
                        settings.setValue("SKIP_WIFI_ON", "true");
                        wifiImage.setImageResource(R.drawable.setting_on);
                    } else {
                        settings.setValue("SKIP_WIFI_ON", "false");
                        wifiImage.setImageResource(R.drawable.setting_off);
                    }
                    break;
                case R.id.ll_brightness_on:
                    // The key must stay exactly AUTO_BRIGHTESS_ON to match the test in
                    // updateSwitches; as above, only false counts as off.
                    if (settings.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
                        settings.setValue("AUTO_BRIGHTESS_ON", "true");
                        brightnessImage.setImageResource(R.drawable.setting_on);
                    } else {
                        settings.setValue("AUTO_BRIGHTESS_ON", "false");
                        brightnessImage.setImageResource(R.drawable.setting_off);
                    }
                    break;
                case R.id.ll_auto_start_on:
                    // Same rule for AUTO_OPEN_BATTERY_DOCTTOR: exactly false is off, and any other
                    // value flips to false on click.
                    if (settings.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false")) {
                        settings.setValue("AUTO_OPEN_BATTERY_DOCTTOR", "true");
                        autoStartImage.setImageResource(R.drawable.setting_on);
                    } else {
                        settings.setValue("AUTO_OPEN_BATTERY_DOCTTOR", "false");
                        autoStartImage.setImageResource(R.drawable.setting_off);
                    }
                    break;
                case R.id.ll_sync_on:
                    // The sync row stores numbers, not booleans: 1 is off and 3 is on. Any value
                    // other than 1, such as 2, counts as on, so one click writes 1.
                    if (settings.getValue("MEMORY_REMINDER_LEVEL").equals("1")) {
                        settings.setValue("MEMORY_REMINDER_LEVEL", "3");
                        syncImage.setImageResource(R.drawable.setting_on);
                    } else {
                        settings.setValue("MEMORY_REMINDER_LEVEL", "1");
                        syncImage.setImageResource(R.drawable.setting_off);
                    }
                    break;
                case R.id.ll_bluetooth_on:
                    // The bluetooth row drives MEMORY_REMINDER between 1 for off and 2 for on. Any
                    // other stored value is treated as on, and the next click resets it to 1.
                    if (settings.getValue("MEMORY_REMINDER").equals("1")) {
                        settings.setValue("MEMORY_REMINDER", "2");
                        bluetoothImage.setImageResource(R.drawable.setting_on);
                    } else {
                        settings.setValue("MEMORY_REMINDER", "1");
                        bluetoothImage.setImageResource(R.drawable.setting_off);
                    }
                    break;
                case R.id.ll_charging_complete_remin:
                    // This row tests for true rather than false, so any value other than exactly
                    // true counts as off and a click writes true.
                    if (settings.getValue("CHARGE_COMPLETE_REMIN").equals("true")) {
                        settings.setValue("CHARGE_COMPLETE_REMIN", "false");
                        chargeCompleteImage.setImageResource(R.drawable.setting_off);
                    } else {
                        settings.setValue("CHARGE_COMPLETE_REMIN", "true");
                        chargeCompleteImage.setImageResource(R.drawable.setting_on);
                    }
                    break;
                case R.id.ll_unplug_remin:
                    // Opens UnplugActivity: MODE 1 sets a password while the alert is off, MODE 2
                    // asks for it to reach the alert settings. UnplugActivity stores UNPLUG_REMIN.
                    Intent unplugIntent = new Intent(getApplicationContext(), UnplugActivity.class);
                    // Exactly false gives MODE 1; any other value, including true, gives MODE 2.
                    unplugIntent.putExtra("MODE", settings.getValue("UNPLUG_REMIN").equals("false") ? 1 : 2);
                    startActivity(unplugIntent);
                    // The unplug image stays unchanged until this screen resumes and
                    // updateSwitches reads the value UnplugActivity stored.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                    break;
            }
        }
    };

    /**
     * Runs from onCreate and again on every onResume, so a THEMES change made on another screen is
     * picked up on return. Both typefaces are reloaded from the assets on each call.
     */
    public void applyTheme() {
        // parseInt throws NumberFormatException if THEMES is not a number. A value outside 1 to 6
        // matches no case and leaves ActivityQC's colours as they were.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
            case 1:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                break;

            case 2:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
                break;

            case 3:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
                break;

            case 4:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
                break;

            case 5:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
                break;

            case 6:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
                break;
        }

        Typeface typeface_1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface typeface_2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        ((TextView) findViewById(R.id.title_name)).setTypeface(typeface_2);
        ((TextView) findViewById(R.id.tv_skip_wifi_on)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_turn_auto_brightness_on)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_turn_bluetooth_on)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_turn_sync_on)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_auto_start)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_charging_remin)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_charging_complete_remin)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_unplug_remin)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_fast_charger_setting)).setTypeface(typeface_1);

        // API 21 and up colour the real status bar with themeColor2; older versions use the
        // placeholder view through setStatusBarTint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            setStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        ((TextView) findViewById(R.id.tv_fast_charger_setting)).setTextColor(ActivityQC.themeColor3);
        ((TextView) findViewById(R.id.tv_charging_remin)).setTextColor(ActivityQC.themeColor3);

        // Uses the frameView found by initViews; it would be null if applyTheme ran first.
        frameView.setBackgroundColor(ActivityQC.themeColor1);
    }

    /**
     * Below API 21 this runs on every resume, applying the translucent flag, the bar height and
     * the colour again each time. Below API 19 it does nothing.
     */
    public void setStatusBarTint(View statusBarView, int tintColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusHeight;
            statusBarView.setBackgroundColor(tintColor);
        }
    }

    /**
     * Returns 0 when the platform has no status_bar_height dimen, otherwise its size in pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Binds the back row and the seven setting rows to one listener. The images it finds are what
     * clicks and updateSwitches change, so it must run before either of them.
     */
    public void initViews() {
        frameView = (FrameLayout) findViewById(R.id.frameview);

        backLayout = (LinearLayout) findViewById(R.id.icon_back);
        chargeCompleteLayout = (FrameLayout) findViewById(R.id.ll_charging_complete_remin);
        unplugLayout = (FrameLayout) findViewById(R.id.ll_unplug_remin);
        wifiLayout = (FrameLayout) findViewById(R.id.ll_wifi_on);
        brightnessLayout = (FrameLayout) findViewById(R.id.ll_brightness_on);
        bluetoothLayout = (FrameLayout) findViewById(R.id.ll_bluetooth_on);
        syncLayout = (FrameLayout) findViewById(R.id.ll_sync_on);
        autoStartLayout = (FrameLayout) findViewById(R.id.ll_auto_start_on);

        wifiImage = (ImageView) findViewById(R.id.img_wifi_on);
        brightnessImage = (ImageView) findViewById(R.id.img_brightness_on);
        bluetoothImage = (ImageView) findViewById(R.id.img_bluetooth_on);
        syncImage = (ImageView) findViewById(R.id.img_sync_on);
        autoStartImage = (ImageView) findViewById(R.id.img_auto_start_on);
        chargeCompleteImage = (ImageView) findViewById(R.id.imgcharging_complete_remin);
        unplugImage = (ImageView) findViewById(R.id.img_unplug_remin);

        backLayout.setOnClickListener(clickListener);
        chargeCompleteLayout.setOnClickListener(clickListener);
        unplugLayout.setOnClickListener(clickListener);
        wifiLayout.setOnClickListener(clickListener);
        brightnessLayout.setOnClickListener(clickListener);
        bluetoothLayout.setOnClickListener(clickListener);
        syncLayout.setOnClickListener(clickListener);
        autoStartLayout.setOnClickListener(clickListener);
    }

    /**
     * Every row sets its on or off image from the stored value. The off tests of the first five
     * rows match the click handler ("false" or "1"); the last two rows test for "true".
     */
    public void updateSwitches() {
        if (settings.getValue("SKIP_WIFI_ON").equals("false")) {
            wifiImage.setImageResource(R.drawable.setting_off);
        } else {
            wifiImage.setImageResource(R.drawable.setting_on);
        }
        if (settings.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
            brightnessImage.setImageResource(R.drawable.setting_off);
        } else {
            brightnessImage.setImageResource(R.drawable.setting_on);
        }
        if (settings.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false")) {
            autoStartImage.setImageResource(R.drawable.setting_off);
        } else {
            autoStartImage.setImageResource(R.drawable.setting_on);
        }
        if (settings.getValue("MEMORY_REMINDER").equals("1")) {
            bluetoothImage.setImageResource(R.drawable.setting_off);
        } else {
            bluetoothImage.setImageResource(R.drawable.setting_on);
        }
        if (settings.getValue("MEMORY_REMINDER_LEVEL").equals("1")) {
            syncImage.setImageResource(R.drawable.setting_off);
        } else {
            syncImage.setImageResource(R.drawable.setting_on);
        }
        if (settings.getValue("CHARGE_COMPLETE_REMIN").equals("true")) {
            chargeCompleteImage.setImageResource(R.drawable.setting_on);
        } else {
            chargeCompleteImage.setImageResource(R.drawable.setting_off);
        }
        if (settings.getValue("UNPLUG_REMIN").equals("true")) {
            unplugImage.setImageResource(R.drawable.setting_on);
        } else {
            unplugImage.setImageResource(R.drawable.setting_off);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back exit reports RESULT_OK to the caller, whether or not anything changed.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_charge_setting_activity);
        settings = new SettingsStore(getApplicationContext());
        initViews();
        applyTheme();
        // Runs last so every row matches the store when the screen is first drawn.
        updateSwitches();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running the theme and switches here refreshes rows that another activity may have
        // changed while this screen was away, such as the unplug row after UnplugActivity stores
        // UNPLUG_REMIN.
        applyTheme();
        updateSwitches();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
