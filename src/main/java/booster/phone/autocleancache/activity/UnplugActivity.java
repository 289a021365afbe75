/*
 * Runs a four-digit passcode pad and an unplug-alert settings screen in one activity, switching
 * between them by showing or hiding two layouts. A static mode, read from the MODE extra in
 * onCreate and onNewIntent and changed by the click handler and onResume, decides the prompt,
 * whether a countdown or an animated icon is shown, and how back and pause behave. Digits go
 * through enterDigit and deleteDigit into passDigits, a full entry is handed to
 * PasswordCheckTimer, and a countdown runs through UnplugCountDownTimer. Settings live in
 * SettingsStore as one underscore-joined string that updateSettingsView splits into settingValues;
 * the sliders and toggles edit that array and write it back through saveSettings.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

public class UnplugActivity extends Activity {

    // view
    SettingsStore settings;
    /**
     * The passcode pad; layoutUnplugSetting below is the settings screen, and the handlers show
     * one while making the other GONE.
     */
    RelativeLayout layoutPass;
    RelativeLayout layoutUnplugSetting;
    private LinearLayout backButton;
    /**
     * Shows the unplug animation in mode 4, while timeOutText shows the countdown digits in mode
     * 0.
     */
    ImageView timeOutIcon;
    TextView timeOutValueText;
    ImageView vibrateIcon;
    ImageView volumeIcon;
    ImageView flashAlertIcon;
    ImageView notifyToggleIcon;
    View passDot1;
    View passDot2;
    View passDot3;
    View passDot4;
    TextView timeOutText;
    TextView inputPassText;
	private FrameLayout digitButton0;
	private FrameLayout digitButton1;
	private FrameLayout digitButton2;
	private FrameLayout digitButton3;
	private FrameLayout digitButton4;
	private FrameLayout digitButton5;
	private FrameLayout digitButton6;
	private FrameLayout digitButton7;
	private FrameLayout digitButton8;
	private FrameLayout digitButton9;
	private FrameLayout deleteButton;
	private FrameLayout rootFrame;
	private FrameLayout btnCancel;
	private FrameLayout btnTryAgain;
	private FrameLayout btnNotifyToggle;
	private FrameLayout btnChangePass;
	private DiscreteSeekBar timeOutSeekBar;
	private DiscreteSeekBar volumeSeekBar;
	private DiscreteSeekBar blinkSpeedSeekBar;
	private FrameLayout vibrateLayout;
	private FrameLayout flashAlertLayout;
    //Layouts
    private FrameLayout layoutTimeOut;
    LinearLayout layoutButtonCancelRetry;

    /**
     * Digits typed so far, each written at passIndex; passIndex is the next free slot, from 0 to
     * 3, and stays at 3 once the fourth digit is in.
     */
    int[] passDigits = new int[4];
    int passIndex = 0;

    // settings array
    String[] settingValues;
    /**
     * Positions inside settingValues, matching the order saveSettings joins them in: timeout
     * seconds, volume, vibrate ON/OFF, flash ON/OFF, blink speed.
     */
    int timeOutIndex = 0;
    int volumeIndex = 1;
    int vibrateIndex = 2;
    int flashIndex = 3;
    int blinkIndex = 4;

    //timer
    static CountDownTimer timeOutTimer;
    Animation shakeAnimation;
    
    //Mode Variable
    boolean showingSettings = false;
    /**
     * Set when the fourth digit is entered; while true, enterDigit ignores further digits.
     */
    boolean passComplete = false;
    /**
     * Static, so every instance shares it and it outlives this activity: 0 is the countdown pad, 4
     * the pad with the animated icon (both become 0 after setup), 1 new-password entry, 2 a plain
     * password prompt, 3 is set by the change-password button.
     */
    static int mode = 0;
    //Backup Password
    public String tempPassFirst;
    /**
     * Public, and reset to null whenever a fresh entry starts: in onCreate, onNewIntent, onResume
     * after a pause and on the change-password click.
     */
    public String tempPassSecond;

    //Time out second
    private int timeOutSeconds;
    /**
     * Drawable id that applyTheme picks for both layouts; it keeps its last value, 0 at first,
     * when THEMES matches no case.
     */
    private int themeBackground;

    /**
     * Raised in onPause and consumed by the next onResume, which resets the screen to a plain
     * password prompt.
     */
    private boolean wasPaused = false;
    
    /**
     * In modes 1 and 3, back returns to the settings screen while the pad is shown over it, and
     * otherwise leaves with a slide-out. Back does nothing in mode 0, and any other mode leaves.
     */
    @Override
	public void onBackPressed() {
		
		if (mode == 3 || mode == 1){
			if (showingSettings){
				showingSettings = false;
				layoutUnplugSetting.setVisibility(View.VISIBLE);
				hidePassLayout();
			} else { super.onBackPressed(); overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out); }
		}
		else
			if (mode != 0){ super.onBackPressed(); overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out); }			
	}
    
    /**
     * Order matters: views must be found before applyTheme styles them, applyTheme must set
     * ActivityQC.themeColor3 before updateSettingsView tints icons with it, and updateSettingsView
     * must fill settingValues before the timeout is parsed below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unplug_alert_activity);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        settings = new SettingsStore(getApplicationContext());
        this.findViews();
        this.applyTheme();
        this.updateSettingsView();
        // When the activity is started without extras, mode keeps the static value left by an
        // earlier instance.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            mode = extras.getInt("MODE", 0);

        // A fresh entry: both temporary passwords, the index and all four dots are reset.
        tempPassFirst = null;
        tempPassSecond = null;
        this.passIndex = 0;
        this.passDot1.setBackgroundResource(R.drawable.button_pass);
        this.passDot2.setBackgroundResource(R.drawable.button_pass);
        this.passDot3.setBackgroundResource(R.drawable.button_pass);
        this.passDot4.setBackgroundResource(R.drawable.button_pass);

        // Mode 4 gets the same layout and prompt as mode 0 and differs only in showing the
        // animation instead of the countdown.
        if (mode == 0 || mode == 4) {
            this.layoutTimeOut.setVisibility(View.VISIBLE);
            this.inputPassText.setText(R.string.enter_pass);
            // The timeout is the first settings field and is padded to two digits, so 7 shows as
            // 07 and 15 as 15.
            this.timeOutSeconds = Integer.parseInt(this.settingValues[this.timeOutIndex]);

            if (this.timeOutSeconds < 10) {
                this.timeOutText.setText("0" + this.timeOutSeconds);
            } else
                this.timeOutText.setText("" + this.timeOutSeconds);

            if (mode == 0) {
                this.timeOutText.setVisibility(View.VISIBLE);
                this.timeOutIcon.setVisibility(View.INVISIBLE);
                this.startTimeOutTimer();
            } else {
                this.timeOutText.setVisibility(View.INVISIBLE);
                this.timeOutIcon.setVisibility(View.VISIBLE);
                this.timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
                AnimationDrawable unplugAnimation = (AnimationDrawable) this.timeOutIcon.getBackground();
                unplugAnimation.start();
            }
            // Mode 4 collapses to 0 after setup, so later back and pause handling treat both the
            // same way.
            mode = 0;
        } else if (mode == 1) {
            // New-password entry hides the timeout area and offers the cancel and try-again
            // buttons.
            this.layoutTimeOut.setVisibility(View.INVISIBLE);
            this.layoutButtonCancelRetry.setVisibility(View.VISIBLE);
            this.inputPassText.setText(R.string.enter_new_pass);
        } else if (mode == 2) {
            // Mode 2 is a bare password prompt with no countdown or animation.
            this.layoutTimeOut.setVisibility(View.INVISIBLE);
            this.inputPassText.setText(R.string.enter_pass);
        }
    }

    /**
     * Re-arms a running pad for a new MODE extra, but only when the intent carries extras. Unlike
     * onCreate, every mode except 0 takes the animated-icon path, the timeout area is always
     * shown, and settingValues is not reread from the store, so the timeout comes from the
     * in-memory array.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Bundle extras = newIntent.getExtras();
        if (extras != null) {
            mode = extras.getInt("MODE", 0);

            this.tempPassFirst = null;
            this.tempPassSecond = null;
            this.passIndex = 0;
            this.passDot1.setBackgroundResource(R.drawable.button_pass);
            this.passDot2.setBackgroundResource(R.drawable.button_pass);
            this.passDot3.setBackgroundResource(R.drawable.button_pass);
            this.passDot4.setBackgroundResource(R.drawable.button_pass);
            this.inputPassText.setText(R.string.enter_pass);

            this.layoutTimeOut.setVisibility(View.VISIBLE);
            this.timeOutSeconds = Integer.parseInt(this.settingValues[this.timeOutIndex]);

            if (this.timeOutSeconds < 10) {
                this.timeOutText.setText("0" + this.timeOutSeconds);
            } else
                this.timeOutText.setText("" + this.timeOutSeconds);
            
            if (mode == 0) {
                this.timeOutText.setVisibility(View.VISIBLE);
                this.timeOutIcon.setVisibility(View.INVISIBLE);
                this.startTimeOutTimer();
            } else {
                this.timeOutText.setVisibility(View.INVISIBLE);
                this.timeOutIcon.setVisibility(View.VISIBLE);
                this.timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
                AnimationDrawable unplugAnimation = (AnimationDrawable) this.timeOutIcon.getBackground();
                unplugAnimation.start();
            }
            // As in onCreate, mode returns to 0 whatever the extra was.
            mode = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In modes 0 and 2 the pad closes as soon as it loses the foreground; in other modes it stays
     * and onResume resets it.
     */
    @Override
    public void onPause() {
        this.wasPaused = true;
        if (mode == 0 || mode == 2)
            this.finish();
        super.onPause();
    }

    /**
     * applyTheme rereads THEMES on each resume, so a changed theme value shows up without
     * recreating the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.applyTheme();
        // After a pause that did not finish the activity, the screen falls back to mode 2: a plain
        // password prompt over the hidden settings, with cancel and try-again hidden.
        if (this.wasPaused) {
            this.wasPaused = false;
            mode = 2;
            this.showingSettings = false;
            this.tempPassFirst = null;
            this.tempPassSecond = null;
            this.layoutButtonCancelRetry.setVisibility(View.INVISIBLE);
            this.inputPassText.setText(R.string.enter_pass);

            this.layoutUnplugSetting.setVisibility(View.GONE);
            this.layoutPass.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the label on every move with the same two-digit padding, but writes the setting only
     * when the drag stops, giving one save per gesture.
     */
    OnProgressChangeListener timeOutListener = new OnProgressChangeListener() {

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            if (value < 10) {
                timeOutValueText.setText("0" + value + "s");
            } else {
                timeOutValueText.setText(value + "s");
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            settingValues[timeOutIndex] = Integer.toString(seekBar.getProgress());
            saveSettings();
        }

    };


    /**
     * Progress 0 shows the silent icon in the dim colour, and any other level shows the volume
     * icon in themeColor3. The value is saved only on release.
     */
    OnProgressChangeListener volumeListener = new OnProgressChangeListener() {

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            if (value == 0) {
                volumeIcon.setImageResource(R.drawable.ic_silent);
                volumeIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            } else {
                volumeIcon.setImageResource(R.drawable.ic_volume_on);
                volumeIcon.setColorFilter(ActivityQC.themeColor3);
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            settingValues[volumeIndex] = seekBar.getProgress() + "";
            saveSettings();
        }

    };

    /**
     * Gives no live feedback; the value is stored only when the drag stops.
     */
    OnProgressChangeListener blinkSpeedListener = new OnProgressChangeListener() {

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            settingValues[blinkIndex] = seekBar.getProgress() + "";
            saveSettings();
        }

    };


    /**
     * One handler for every button, dispatched on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.icon_back) {
                // The back arrow follows onBackPressed for modes 1 and 3 but, unlike it, also
                // closes the pad in mode 0.
                if ((mode == 3 || mode == 1) && showingSettings) {
                    showingSettings = false;
                    layoutUnplugSetting.setVisibility(View.VISIBLE);
                    hidePassLayout();
                } else {
                    finish();
                    overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
                }

            } else if (id == R.id.btn_0) {
                enterDigit(0);
            } else if (id == R.id.btn_1) {
                enterDigit(1);
            } else if (id == R.id.btn_2) {
                enterDigit(2);
            } else if (id == R.id.btn_3) {
                enterDigit(3);
            } else if (id == R.id.btn_4) {
                enterDigit(4);
            } else if (id == R.id.btn_5) {
                enterDigit(5);
            } else if (id == R.id.btn_6) {
                enterDigit(6);
            } else if (id == R.id.btn_7) {
                enterDigit(7);
            } else if (id == R.id.btn_8) {
                enterDigit(8);
            } else if (id == R.id.btn_9) {
                enterDigit(9);
            } else if (id == R.id.btn_del) {
                deleteDigit();
            } else if (id == R.id.btn_cancel && mode == 1) {
                // Cancel and try-again act only in mode 1; in other modes their clicks match no
                // branch and do nothing.
                finish();
                overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
            } else if (id == R.id.btn_try_again && mode == 1) {
                // Try again hides the two buttons and restores the enter-password prompt.
                showingSettings = false;
                layoutButtonCancelRetry.setVisibility(View.INVISIBLE);
                inputPassText.setText(R.string.enter_pass);

            } else if (id == R.id.btn_unplug_notify_on_off) {
                // The notify flag is stored as the string true or false; any value other than
                // false counts as on and is switched to false.
                if (settings.getValue("UNPLUG_REMIN").equals("false")) {
                    settings.setValue("UNPLUG_REMIN", "true");
                    notifyToggleIcon.setImageResource(R.drawable.setting_on);
                } else {
                    settings.setValue("UNPLUG_REMIN", "false");
                    notifyToggleIcon.setImageResource(R.drawable.setting_off);
                }
            } else if (id == R.id.ll_change_pass) {
                // Mode 3 checks the current password first; PasswordCheckTimer then switches to
                // mode 1 for the new one. Both temporary entries, the index and the dots are cleared.
                mode = 3;
                showingSettings = true;
                tempPassFirst = null;
                tempPassSecond = null;
                passIndex = 0;
                passDot1.setBackgroundResource(R.drawable.button_pass);
                passDot2.setBackgroundResource(R.drawable.button_pass);
                passDot3.setBackgroundResource(R.drawable.button_pass);
                passDot4.setBackgroundResource(R.drawable.button_pass);
                layoutUnplugSetting.setVisibility(View.GONE);
                layoutPass.setVisibility(View.VISIBLE);
                inputPassText.setText(R.string.enter_pass);

            } else if (id == R.id.ll_vibrate) {
                // Vibrate is shown only through the icon tint; any value other than ON is treated
                // as off and becomes ON.
                if (settingValues[vibrateIndex].equals("ON")) {
                    vibrateIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
                    settingValues[vibrateIndex] = "OFF";
                    saveSettings();
                } else {
                    vibrateIcon.setColorFilter(ActivityQC.themeColor3);
                    settingValues[vibrateIndex] = "ON";
                    saveSettings();
                }
            } else if (id == R.id.btn_flash_alert) {
                // Flash swaps the on/off image, and each toggle saves all five fields at once.
                if (settingValues[flashIndex].equals("ON")) {
                    flashAlertIcon.setImageResource(R.drawable.setting_off);
                    settingValues[flashIndex] = "OFF";
                    saveSettings();
                } else {
                    flashAlertIcon.setImageResource(R.drawable.setting_on);
                    settingValues[flashIndex] = "ON";
                    saveSettings();
                }
            }
        }

    };

    /**
     * Stores the digit at passIndex and fills the matching dot. Trace: digits 1, 2 and 3 leave
     * passIndex at 3; the fourth digit sets passComplete, fills dot 4 and hands over to
     * PasswordCheckTimer without advancing passIndex.
     */
    final void enterDigit(int digit) {
        // Blocks extra taps while a complete entry is pending, which also keeps passIndex inside
        // passDigits.
        if (this.passComplete) return;
        passDigits[this.passIndex] = digit;

        if (this.passIndex == 0)
            this.passDot1.setBackgroundResource(R.drawable.button_pass_input);
        if (this.passIndex == 1)
            this.passDot2.setBackgroundResource(R.drawable.button_pass_input);
        if (this.passIndex == 2)
            this.passDot3.setBackgroundResource(R.drawable.button_pass_input);
        if (this.passIndex == 3) {
            this.passComplete = true;
            passDot4.setBackgroundResource(R.drawable.button_pass_input);
            // check password
            new PasswordCheckTimer(this, 300, 100).start();

        } else this.passIndex++;
    }

    /**
     * Refreshes every setting control from SettingsStore. For example, a stored value of
     * 15_3_ON_OFF_2 gives a 15 s timeout, volume 3, vibrate ON, flash OFF and blink 2. Fields 0, 1
     * and 4 must parse as integers, or Integer.parseInt throws.
     */
    final void updateSettingsView() {
        if (this.settings.getValue("UNPLUG_REMIN").equals("true"))
            this.notifyToggleIcon.setImageResource(R.drawable.setting_on);
        else
            this.notifyToggleIcon.setImageResource(R.drawable.setting_off);

        // Update Setting Selection
        this.settingValues = null;
        // Fewer than five fields makes the index reads below throw ArrayIndexOutOfBoundsException.
        this.settingValues = this.settings.getValue("UNPLUG_REMIN_SETTINGS_VALUE").split("_");

        if (Integer.parseInt(settingValues[this.timeOutIndex]) < 10)
            this.timeOutValueText.setText("0" + this.settingValues[this.timeOutIndex] + "s");
        else this.timeOutValueText.setText(this.settingValues[this.timeOutIndex] + "s");

        this.timeOutSeekBar.setProgress(Integer.parseInt(settingValues[this.timeOutIndex]));
        this.volumeSeekBar.setProgress(Integer.parseInt(this.settingValues[this.volumeIndex]));
        this.blinkSpeedSeekBar.setProgress(Integer.parseInt(this.settingValues[this.blinkIndex]));

        // Same volume rule as volumeListener, applied once at load.
        if (Integer.parseInt(this.settingValues[this.volumeIndex]) == 0) {
            this.volumeIcon.setImageResource(R.drawable.ic_silent);
            this.volumeIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
        } else {
            this.volumeIcon.setImageResource(R.drawable.ic_volume_on);
            this.volumeIcon.setColorFilter(ActivityQC.themeColor3);
        }

        if (settingValues[this.vibrateIndex].equals("ON")) {
            vibrateIcon.setColorFilter(ActivityQC.themeColor3);
        } else {
            vibrateIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
        }

        if (settingValues[this.flashIndex].equals("ON")) {
            flashAlertIcon.setImageResource(R.drawable.setting_on);
        } else {
            flashAlertIcon.setImageResource(R.drawable.setting_off);
        }
    }

    /**
     * Joins settingValues back with underscores in index order, the exact inverse of the split in
     * updateSettingsView; changing the field order in one place without the other breaks reading.
     */
    final void saveSettings() {
        this.settings.setValue("UNPLUG_REMIN_SETTINGS_VALUE",
                settingValues[timeOutIndex] + "_" +
                        settingValues[volumeIndex] + "_" +
                        settingValues[vibrateIndex] + "_" +
                        settingValues[flashIndex] + "_" +
                        settingValues[blinkIndex]
        );
    }

    /**
     * Must run after setContentView because every lookup targets the inflated layout, and each
     * cast expects the view type used in that layout.
     */
    private void findViews() {
	    this.backButton = (LinearLayout) findViewById(R.id.icon_back);
	    this.layoutPass = (RelativeLayout) findViewById(R.id.layout_pass);
	    this.layoutUnplugSetting = (RelativeLayout) findViewById(R.id.layout_unplug_setting);

	    this.digitButton0 = (FrameLayout) findViewById(R.id.btn_0);
	    this.digitButton1 = (FrameLayout) findViewById(R.id.btn_1);
	    this.digitButton2 = (FrameLayout) findViewById(R.id.btn_2);
	    this.digitButton3 = (FrameLayout) findViewById(R.id.btn_3);
	    this.digitButton4 = (FrameLayout) findViewById(R.id.btn_4);
	    this.digitButton5 = (FrameLayout) findViewById(R.id.btn_5);
	    this.digitButton6 = (FrameLayout) findViewById(R.id.btn_6);
	    this.digitButton7 = (FrameLayout) findViewById(R.id.btn_7);
	    this.digitButton8 = (FrameLayout) findViewById(R.id.btn_8);
	    this.digitButton9 = (FrameLayout) findViewById(R.id.btn_9);
	    this.deleteButton = (FrameLayout) findViewById(R.id.btn_del);
	    this.passDot1 = findViewById(R.id.view_input_pass_1);
	    this.passDot2 = findViewById(R.id.view_input_pass_2);
	    this.passDot3 = findViewById(R.id.view_input_pass_3);
	    this.passDot4 = findViewById(R.id.view_input_pass_4);
	    this.timeOutText = (TextView) findViewById(R.id.tv_time_out);
	    this.inputPassText = (TextView) findViewById(R.id.tv_input_pass);
	    this.layoutTimeOut = (FrameLayout) findViewById(R.id.layout_time_out);
	    this.layoutButtonCancelRetry = (LinearLayout) findViewById(R.id.layout_button_cancel_retry);
	    this.btnCancel = (FrameLayout) findViewById(R.id.btn_cancel);
	    this.btnTryAgain = (FrameLayout) findViewById(R.id.btn_try_again);
    	this.vibrateLayout = (FrameLayout) findViewById(R.id.ll_vibrate);
    	this.flashAlertLayout = (FrameLayout) findViewById(R.id.btn_flash_alert);

    	this.rootFrame = (FrameLayout) findViewById(R.id.frameview);
	    this.vibrateIcon = (ImageView) findViewById(R.id.img_vibrate);
	    this.volumeIcon = (ImageView) findViewById(R.id.img_volume);
	    this.flashAlertIcon = (ImageView) findViewById(R.id.img_flash_alert);

        this.btnNotifyToggle = (FrameLayout) findViewById(R.id.btn_unplug_notify_on_off);
        this.btnChangePass = (FrameLayout) findViewById(R.id.ll_change_pass);

	    this.notifyToggleIcon = (ImageView) findViewById(R.id.img_unplug_notify_on_off);
	    this.timeOutSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_time_out);
        this.volumeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_volume);
        this.blinkSpeedSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_blink_speed);

        this.timeOutIcon = (ImageView) findViewById(R.id.img_time_out);
	    this.timeOutValueText = (TextView) findViewById(R.id.tv_time_out_content);

	    // The three sliders get separate listeners, while all buttons share clickListener, which
	    // tells them apart by id.
	    this.timeOutSeekBar.setOnProgressChangeListener(timeOutListener);
	    this.volumeSeekBar.setOnProgressChangeListener(volumeListener);
	    this.blinkSpeedSeekBar.setOnProgressChangeListener(blinkSpeedListener);

        this.backButton.setOnClickListener(clickListener);
        this.digitButton0.setOnClickListener(clickListener);
        this.digitButton1.setOnClickListener(clickListener);
        this.digitButton2.setOnClickListener(clickListener);
        this.digitButton3.setOnClickListener(clickListener);
        this.digitButton4.setOnClickListener(clickListener);
        this.digitButton5.setOnClickListener(clickListener);
        this.digitButton6.setOnClickListener(clickListener);
        this.digitButton7.setOnClickListener(clickListener);
        this.digitButton8.setOnClickListener(clickListener);
        this.digitButton9.setOnClickListener(clickListener);
        this.deleteButton.setOnClickListener(clickListener);
        this.vibrateLayout.setOnClickListener(clickListener);
        this.flashAlertLayout.setOnClickListener(clickListener);
        this.btnCancel.setOnClickListener(clickListener);
        this.btnTryAgain.setOnClickListener(clickListener);
        this.btnNotifyToggle.setOnClickListener(clickListener);
        this.btnChangePass.setOnClickListener(clickListener);
    }


    /**
     * Maps THEMES values 1 to 6 to a background drawable and five colours written into static
     * fields of ActivityQC, where the listeners and updateSettingsView read themeColor3. A value
     * outside 1 to 6 changes nothing in the switch, and a non-numeric value throws
     * NumberFormatException.
     */
    private void applyTheme(){
    	switch (Integer.parseInt(this.settings.getValue("THEMES"))) {
	        case 1: // BlueGrey
	            themeBackground = R.drawable.bg_grey;
	            ActivityQC.themeColor1 = this.getResources().getColor(R.color.color_blue_grey_1);
	            ActivityQC.themeColor2 = this.getResources().getColor(R.color.color_blue_grey_2);
	            ActivityQC.themeColor3 = this.getResources().getColor(R.color.color_blue_grey_3);
	            ActivityQC.themeColor4 = this.getResources().getColor(R.color.color_blue_grey_4);
	            ActivityQC.themeColor5 = this.getResources().getColor(R.color.color_blue_grey_5);
	            break;
	        case 2: // Idigo
	            themeBackground = R.drawable.bg_idigo;
	            ActivityQC.themeColor1 = this.getResources().getColor(R.color.color_idigo_1);
	            ActivityQC.themeColor2 = this.getResources().getColor(R.color.color_idigo_2);
	            ActivityQC.themeColor3 = this.getResources().getColor(R.color.color_idigo_3);
	            ActivityQC.themeColor4 = this.getResources().getColor(R.color.color_idigo_4);
	            ActivityQC.themeColor5 = this.getResources().getColor(R.color.color_idigo_5);
	            break;
	        case 3: // Pink
	            themeBackground = R.drawable.bg_pink;
	            ActivityQC.themeColor1 = this.getResources().getColor(R.color.color_pink_1);
	            ActivityQC.themeColor2 = this.getResources().getColor(R.color.color_pink_2);
	            ActivityQC.themeColor3 = this.getResources().getColor(R.color.color_pink_3);
	            ActivityQC.themeColor4 = this.getResources().getColor(R.color.color_pink_4);
	            ActivityQC.themeColor5 = this.getResources().getColor(R.color.color_pink_5);
	            break;
	        case 4: // Deep Purole
	            themeBackground = R.drawable.bg_deep_purole;
	            ActivityQC.themeColor1 = this.getResources().getColor(R.color.color_deep_purole_1);
	            ActivityQC.themeColor2 = this.getResources().getColor(R.color.color_deep_purole_2);
	            ActivityQC.themeColor3 = this.getResources().getColor(R.color.color_deep_purole_3);
	            ActivityQC.themeColor4 = this.getResources().getColor(R.color.color_deep_purole_4);
	            ActivityQC.themeColor5 = this.getResources().getColor(R.color.color_deep_purole_5);
	            break;
	        case 5: // Cyan
	            themeBackground = R.drawable.bg_cyan;
	            ActivityQC.themeColor1 = this.getResources().getColor(R.color.color_cyan_1);
	            ActivityQC.themeColor2 = this.getResources().getColor(R.color.color_cyan_2);
	            ActivityQC.themeColor3 = this.getResources().getColor(R.color.color_cyan_3);
	            ActivityQC.themeColor4 = this.getResources().getColor(R.color.color_cyan_4);
	            ActivityQC.themeColor5 = this.getResources().getColor(R.color.color_cyan_5);
	            break;
	        case 6: // Blue
	            themeBackground = R.drawable.bg_blue;
	            ActivityQC.themeColor1 = this.getResources().getColor(R.color.color_blue_1);
	            ActivityQC.themeColor2 = this.getResources().getColor(R.color.color_blue_2);
	            ActivityQC.themeColor3 = this.getResources().getColor(R.color.color_blue_3);
	            ActivityQC.themeColor4 = this.getResources().getColor(R.color.color_blue_4);
	            ActivityQC.themeColor5 = this.getResources().getColor(R.color.color_blue_5);
	            break;
    	}

    	// The same drawable backs the pad and the settings screen, and themeColor1 fills the root
    	// frame behind them.
    	this.layoutPass.setBackgroundResource(themeBackground);
    	this.layoutUnplugSetting.setBackgroundResource(themeBackground);
    	this.rootFrame.setBackgroundColor(ActivityQC.themeColor1);
    	// Set StatusBar color

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
		    // On Lollipop and later the status bar is coloured directly with themeColor2; older
		    // versions go through tintStatusBar with a placeholder view.
		    Window window = this.getWindow();
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(ActivityQC.themeColor2);
	    } else
		    tintStatusBar(this.findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);

    	//============== Set font
    	Typeface font_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        // Typefaces are built again from assets on every call, and applyTheme runs on every
        // resume.
        Typeface font_thin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf");
        Typeface font_regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        //============== Password Layout
        ((TextView) findViewById(R.id.tv_0)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_1)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_2)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_3)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_4)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_5)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_6)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_7)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_8)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_9)).setTypeface(font_thin);

        ((TextView) findViewById(R.id.tv_time_out)).setTypeface(font_thin);
        ((TextView) findViewById(R.id.tv_input_pass)).setTypeface(font_light);

        ((TextView) findViewById(R.id.tv_try_again)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_cancel)).setTypeface(font_light);
        ((TextView) findViewById(R.id.title_name)).setTypeface(font_regular);

        //============== Settings Layout
        ((TextView) findViewById(R.id.tv_unplug_notify_on_off)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_change_pass)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_time_out_title)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_time_out_title)).setTextColor(ActivityQC.themeColor3);
        ((TextView) findViewById(R.id.tv_time_out_content)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_vibrate)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_sounf_settings)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_sounf_settings)).setTextColor(ActivityQC.themeColor3);
        ((TextView) findViewById(R.id.tv_flash_setting)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_flash_setting)).setTextColor(ActivityQC.themeColor3);
        ((TextView) findViewById(R.id.tv_flash_alert)).setTypeface(font_light);
        ((TextView) findViewById(R.id.tv_blink_speed)).setTypeface(font_light);
    }

    /**
     * Uses GONE so that the settings layout, which callers make visible just before, takes the
     * freed space.
     */
    final void hidePassLayout() {
        this.layoutPass.setVisibility(View.GONE);
    }


    /**
     * passIndex names the next free slot, so the dot cleared is the one just before it. With two
     * digits entered, passIndex is 2, dot 2 is cleared and passIndex drops to 1. At 0 nothing
     * changes, and passDigits keeps its old value until the next entry overwrites it.
     */
    final void deleteDigit() {
    	if (passIndex == 1)
    		this.passDot1.setBackgroundResource(R.drawable.button_pass);
    	if (passIndex == 2)
    		this.passDot2.setBackgroundResource(R.drawable.button_pass);
    	if (passIndex == 3)
    		this.passDot3.setBackgroundResource(R.drawable.button_pass);
        if (passIndex > 0)
            this.passIndex--;
    }

    /**
     * Reads timeOutSeconds, so callers set it first, as onCreate and onNewIntent do just before
     * calling here.
     */
    private void startTimeOutTimer() {
        // One second is added to the setting, so 15 s gives a 16000 ms timer ticking every 100 ms.
        // The timer is kept in a static field, so it outlives this instance. A new pad's countdown
        // replaces the one an earlier pad left running.
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
        }
        timeOutTimer = new UnplugCountDownTimer(this, 1000*(this.timeOutSeconds + 1), 100).start();
    }

    /**
     * Looks up the framework's status_bar_height dimension by name and returns 0 when the
     * identifier is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Acts only on KitKat and later: the status bar is made translucent so content draws under it,
     * and the given placeholder view is sized to the status bar height and filled with the colour.
     * Below KitKat it does nothing.
     */
    public void tintStatusBar(View statusBarView, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusBarHeight;
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Only forwards to Activity.finish; it is reached from onPause, the back arrow and the cancel
     * button.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
