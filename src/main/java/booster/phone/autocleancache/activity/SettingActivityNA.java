/*
 * Runs the settings screen: it builds the views from the layout, shows each stored setting from
 * SettingsStore as an on/off image or a label, and paints the screen with five colours held in
 * static fields of ActivityQC. Every clickable row shares one listener built with this activity,
 * while the public methods here write new values to the store, to the ActivityQC colours or to the
 * locale and then update the views to match. onCreate looks up all views before refreshSettings
 * and applyTheme run, since both use those fields. onResume repeats the refresh and the repaint so
 * the screen shows values that changed while it was in the background.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.ChargingTipDialog;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.widget.MyAdminReceiver;

import java.util.Locale;

public class SettingActivityNA extends Activity {

	private TextView generalText;

	private TextView otherText;

	private TextView batteryDoctorText;


	private FrameLayout backIconLayout;

	private FrameLayout rootLayout;

	private FrameLayout getProLayout;

	private FrameLayout fastChargeLayout;

	private FrameLayout saveModeLayout;

	private FrameLayout skillAppLayout;

	private FrameLayout openNotificationLayout;

	private FrameLayout buttonWidgetLayout;

	private FrameLayout appIgnoreLayout;

	private FrameLayout themesLayout;

	private FrameLayout languageLayout;

	private FrameLayout rateUsLayout;

	private FrameLayout shareLayout;

	private FrameLayout moreAppLayout;

	private FrameLayout helpLayout;

	private TextView themesText;

	private FrameLayout screenLockLayout;

	private FrameLayout screenLockButtonLayout;

	private FrameLayout temperatureLayout;

	private TextView temperatureUnitText;

	private FrameLayout wifiOnLayout;

	private FrameLayout brightnessOnLayout;

	private FrameLayout autoStartOnLayout;

	private FrameLayout autoOpenOnLayout;

	private FrameLayout autoStartSaveModeLayout;

	private FrameLayout savingModeContainer;

	private FrameLayout savingWhenContainer;

	private FrameLayout autoOpenSaveModeContainer;

	private TextView savingModeText;

	private TextView savingWhenText;

	private ImageView wifiOnIcon;

	private ImageView brightnessOnIcon;

	private ImageView autoStartOnIcon;

	private ImageView autoOpenOnIcon;

	private ImageView autoStartSaveModeIcon;

	private ImageView autoOpenSaveModeIcon;

	ImageView skillAppIcon;

	/**
	 * Holds settings as strings under string keys; numeric settings are read with
	 * Integer.parseInt, so a stored value that is not a number throws NumberFormatException in
	 * refreshSettings, applyTheme or changeTheme.
	 */
	SettingsStore settingsStore;

	/**
	 * Only assigned on the first-ever showing of this screen; it stays null otherwise, which is
	 * why onDestroy checks it.
	 */
	ChargingTipDialog chargingTipDialog;

	/**
	 * Built during field initialisation, before onCreate, so it already exists when onCreate
	 * registers it on every clickable row; what happens for each row is decided inside
	 * SettingClickListener.
	 */
	View.OnClickListener clickListener = new SettingClickListener(this);

	private FrameLayout notificationToggleLayout;

	ImageView notificationIcon;

	/**
	 * Names MyAdminReceiver as the device-admin component, and refreshSettings asks the policy
	 * manager about it to set the screen-lock toggle image.
	 */
	ComponentName adminComponent;

	DevicePolicyManager devicePolicyManager;

	ImageView screenLockIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated first, because every findViewById below would otherwise
		// return null.
		setContentView(R.layout.setting_activity);
		// Built on the application context rather than on the activity; all later reads and writes
		// of settings in this class go through this one instance.
		settingsStore = new SettingsStore(getApplicationContext());
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(SettingActivityNA.this, MyAdminReceiver.class);
		// Each lookup is cast to the type the layout is expected to use, so a layout change to a
		// different view class would throw ClassCastException here.
		rootLayout = (FrameLayout) findViewById(R.id.frameview);
		getProLayout = (FrameLayout) findViewById(R.id.fl_get_pro);
		temperatureLayout = (FrameLayout) findViewById(R.id.fl_temp);
		fastChargeLayout = (FrameLayout) findViewById(R.id.fl_fast_charge);
		saveModeLayout = (FrameLayout) findViewById(R.id.fl_save_mode);
		skillAppLayout = (FrameLayout) findViewById(R.id.fl_skill_app);
		openNotificationLayout = (FrameLayout) findViewById(R.id.fl_open_notification);
		buttonWidgetLayout = (FrameLayout) findViewById(R.id.fl_button_widget);
		appIgnoreLayout = (FrameLayout) findViewById(R.id.fl_app_ignore);
		themesLayout = (FrameLayout) findViewById(R.id.fl_themes);
		languageLayout = (FrameLayout) findViewById(R.id.fl_language);
		rateUsLayout = (FrameLayout) findViewById(R.id.fl_rate_us);
		shareLayout = (FrameLayout) findViewById(R.id.fl_share);
		moreAppLayout = (FrameLayout) findViewById(R.id.fl_more_app);
		helpLayout = (FrameLayout) findViewById(R.id.fl_help);
		screenLockLayout = (FrameLayout) findViewById(R.id.fl_screen_lock);
		screenLockButtonLayout = (FrameLayout) findViewById(R.id.fl_screen_lock_btn);

		temperatureUnitText = (TextView) findViewById(R.id.tv_temperature_unit);
		themesText = (TextView) findViewById(R.id.tv_themes);
		backIconLayout = (FrameLayout) findViewById(R.id.icon_back);


		// The same listener object is attached to every row, including the back icon and the
		// toggles registered further down.
		getProLayout.setOnClickListener(clickListener);
		temperatureLayout.setOnClickListener(clickListener);
		fastChargeLayout.setOnClickListener(clickListener);
		saveModeLayout.setOnClickListener(clickListener);
		skillAppLayout.setOnClickListener(clickListener);
		openNotificationLayout.setOnClickListener(clickListener);
		buttonWidgetLayout.setOnClickListener(clickListener);
		appIgnoreLayout.setOnClickListener(clickListener);
		themesLayout.setOnClickListener(clickListener);
		languageLayout.setOnClickListener(clickListener);
		rateUsLayout.setOnClickListener(clickListener);
		shareLayout.setOnClickListener(clickListener);
		moreAppLayout.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		screenLockLayout.setOnClickListener(clickListener);
		screenLockButtonLayout.setOnClickListener(clickListener);

		backIconLayout.setOnClickListener(clickListener);

		savingModeText = (TextView) findViewById(R.id.tv_saving_mode_content);
		savingWhenText = (TextView) findViewById(R.id.tv_saving_when_content);
		wifiOnLayout = (FrameLayout) findViewById(R.id.ll_wifi_on);
		brightnessOnLayout = (FrameLayout) findViewById(R.id.ll_brightness_on);
		autoStartOnLayout = (FrameLayout) findViewById(R.id.ll_auto_start_on);
		autoOpenOnLayout = (FrameLayout) findViewById(R.id.ll_auto_open_on);
		autoStartSaveModeLayout = (FrameLayout) findViewById(R.id.ll_auto_start_save_mode);
		savingModeContainer = (FrameLayout) findViewById(R.id.ll_saving_mode_content);
		savingWhenContainer = (FrameLayout) findViewById(R.id.ll_saving_when_content);
		autoOpenSaveModeContainer = (FrameLayout) findViewById(R.id.ll_auto_open_save_mode_on);
		wifiOnIcon = (ImageView) findViewById(R.id.img_wifi_on);
		brightnessOnIcon = (ImageView) findViewById(R.id.img_brightness_on);
		autoStartOnIcon = (ImageView) findViewById(R.id.img_auto_start_on);
		autoOpenOnIcon = (ImageView) findViewById(R.id.img_auto_open_on);
		autoStartSaveModeIcon = (ImageView) findViewById(R.id.img_auto_start_save_mode);
		autoOpenSaveModeIcon = (ImageView) findViewById(R.id.img_auto_open_save_mode_on);
		skillAppIcon = (ImageView) findViewById(R.id.img_open_skill_app);
		notificationIcon = (ImageView) findViewById(R.id.img_open_notification);
		screenLockIcon = (ImageView) findViewById(R.id.img_screen_lock_btn);
		// The notification on/off button is a separate clickable view from the notification row
		// registered above, so both get the listener.
		notificationToggleLayout = (FrameLayout) findViewById(R.id.fl_open_notification_btn_on_off);
		notificationToggleLayout.setOnClickListener(clickListener);
		wifiOnLayout.setOnClickListener(clickListener);
		brightnessOnLayout.setOnClickListener(clickListener);
		autoStartOnLayout.setOnClickListener(clickListener);
		autoOpenOnLayout.setOnClickListener(clickListener);
		autoStartSaveModeLayout.setOnClickListener(clickListener);
		savingModeContainer.setOnClickListener(clickListener);
		savingWhenContainer.setOnClickListener(clickListener);
		autoOpenSaveModeContainer.setOnClickListener(clickListener);

		batteryDoctorText = (TextView) findViewById(R.id.tv_battery_doctor);
		generalText = (TextView) findViewById(R.id.tv_general);
		otherText = (TextView) findViewById(R.id.tv_other);
		// refreshSettings reads the store into the toggles and labels; the tintIcons call after it
		// uses whatever colours ActivityQC already holds, and applyTheme then reloads the colours
		// from the stored theme and tints the icons again.
		refreshSettings();
		tintIcons();
		applyTheme();
		// The flag is set to "false" before the tip is created, so the tip is shown only on the
		// first creation of this screen, even if showing it later fails.
		if (settingsStore.getValue("FIRST_SHOW").equals("true")) {
			settingsStore.setValue("FIRST_SHOW", "false");
			chargingTipDialog = new ChargingTipDialog(SettingActivityNA.this);
			chargingTipDialog.showTip(1);
		}

		// Both faces are loaded from the app's assets on every creation; the Regular face (held in
		// fontFaceBold) goes to the title and the three section headers, and the Light face goes
		// to every other label.
		Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Typeface fontFaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		((TextView) findViewById(R.id.title_name)).setTypeface(fontFaceBold);
		((TextView) findViewById(R.id.tv_battery_doctor)).setTypeface(fontFaceBold);
		((TextView) findViewById(R.id.tv_general)).setTypeface(fontFaceBold);
		((TextView) findViewById(R.id.tv_other)).setTypeface(fontFaceBold);
		((TextView) findViewById(R.id.tv_get_pro_name)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_get_pro)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_fast_charge_extends)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_skip_wifi_on)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_turn_auto_brightness_on)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_auto_start)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_auto_open_app)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_mode_name_battery_save)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_auto_run_save_mode_content)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_saving_mode_title)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_saving_mode_content)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_saving_when_content)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_saving_when_title)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_auto_open_save_mode_content)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_skill_app)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_skill_app_content)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_app_ignore)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_app_ignore_content)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_show_notifi)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_show_notifi_content)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_boost_widget)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_boost_widget_content)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_temperature)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_temperature_unit)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_theme)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_themes)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_language_name)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_language)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_rate)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_rate_us)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_share_name)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_share)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_more_app_name)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_more_app)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_help_name)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_help)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_screen_lock)).setTypeface(fontFace);
		((TextView) findViewById(R.id.tv_screen_lock_content)).setTypeface(fontFace);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads every stored value and repaints each time the screen comes back to the
		// foreground, so the views match values changed while it was paused.
		refreshSettings();
		applyTheme();
	}

	@Override
	public void onDestroy() {
		// The first-run tip may still be showing; its window goes with this screen.
		if (chargingTipDialog != null) {
			// Dismisses the tip's window before the activity is torn down.
			chargingTipDialog.dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Sets RESULT_OK with an empty intent before super finishes the activity, so a caller that
		// started this screen for a result receives OK.
		setResult(Activity.RESULT_OK, new Intent());
		super.onBackPressed();
		// Called after super.onBackPressed, so it chooses the exit animation for the finishing
		// activity.
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	public void applyTheme() {

		// Maps the stored theme number to a palette: values 1 to 6 each load a five-colour set,
		// and any other number leaves the ActivityQC colours as they were. Example: THEMES "3"
		// loads color_pink_1 to color_pink_5 into themeColor1 to themeColor5.
		switch (Integer.parseInt(settingsStore.getValue("THEMES"))) {

			case 1:
				ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_1);
				ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_2);
				ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_3);
				ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_4);
				ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_5);
				break;
			case 2:
				ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_1);
				ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_2);
				ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_3);
				ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_4);
				ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_5);
				break;
			case 3:
				ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_1);
				ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_2);
				ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_3);
				ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_4);
				ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_5);
				break;
			case 4:
				ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_1);
				ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_2);
				ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_3);
				ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_4);
				ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_5);
				break;
			case 5:
				ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_1);
				ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_2);
				ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_3);
				ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_4);
				ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_5);
				break;
			case 6:
				ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_1);
				ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_2);
				ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_3);
				ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_4);
				ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_5);
				break;


		}

		// From Lollipop on, the window colours the status bar itself with themeColor2; earlier
		// versions hand a placeholder view to tintStatusBarView instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = SettingActivityNA.this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		} else {
			tintStatusBarView(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
		}
		// On this screen themeColor1 fills the background, themeColor2 colours the status bar and
		// themeColor3 colours the section headers and the icons; themeColor4 and themeColor5 are
		// set above but not read in this class.
		rootLayout.setBackgroundColor(ActivityQC.themeColor1);
		batteryDoctorText.setTextColor(ActivityQC.themeColor3);
		generalText.setTextColor(ActivityQC.themeColor3);
		otherText.setTextColor(ActivityQC.themeColor3);
		// Called last so the icons use the colours just loaded from the store.
		tintIcons();


	}

	/**
	 * Looks up each row icon by id on every call and tints it with themeColor3, so it must run
	 * after the ActivityQC colours are set to get the current theme.
	 */
	public void tintIcons() {

		((ImageView) findViewById(R.id.img_get_pro)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_fast_charge)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_save_mode)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_themes)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_app_ignore)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_skill_app)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_language)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_button_widget)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_rate_us)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_share)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_more_app)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_help)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_temp)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_notification)).setColorFilter(ActivityQC.themeColor3);
		((ImageView) findViewById(R.id.img_screen_lock)).setColorFilter(ActivityQC.themeColor3);

	}

	// Before Lollipop: make the status bar translucent and colour a placeholder view sized to it
	public void tintStatusBarView(View statusBar, int color) {

		// Below KitKat neither the flag nor the placeholder is changed, so the status bar keeps
		// its system look.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// The placeholder's height is set to the system status bar height, so the coloured
			// view sits under the now translucent bar; a height of 0 makes it invisible.
			int height = getStatusBarHeight();
			android.view.ViewGroup.LayoutParams params = statusBar.getLayoutParams();
			params.height = height;
			statusBar.setBackgroundColor(color);
		}
	}

	/**
	 * Returns the status bar height in pixels.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform dimension by name; getIdentifier returns 0 when it is not found,
		// and the method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	public void setSavingModeText(String savingModeText) {
		// Tolerates a call made before onCreate has looked up the view, in which case nothing is
		// shown.
		if (this.savingModeText != null) {
			this.savingModeText.setText(savingModeText);
		}
	}

	public void setSavingWhenText(String savingWhenText) {
		// Same guard as setSavingModeText; the text is shown exactly as given, with no unit or
		// format added.
		if (this.savingWhenText != null) {
			this.savingWhenText.setText(savingWhenText);
		}
	}

	public void changeLanguage(String language) {
		// Example: "fr" builds a locale with language fr and no country, and it becomes the
		// default locale for the whole process.
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// Updates the base context's resources so string lookups made after this point use the new
		// locale.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		// Recreating the activity inflates the layout again, so every label is reloaded in the new
		// language.
		recreate();
		// Sets the shared static flag after the recreate request; the flag is read outside this
		// class.
		ActivityQC.needsRecreate = true;
	}

	public void changeTheme(int selectedItem) {
		// Does nothing when the choice matches the stored theme, so picking the current theme
		// neither rewrites the store nor repaints.
		if (Integer.parseInt(settingsStore.getValue("THEMES")) != selectedItem) {
			// Each case sets the label, saves the number as a string and loads the palette. A
			// value outside 1 to 6 matches no case, so the store is unchanged, but the flag and
			// applyTheme below still run.
			switch (selectedItem) {

				case 1:
					themesText.setText(R.string.blue_Grey);
					settingsStore.setValue("THEMES", "1");
					ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_1);
					ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_2);
					ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_3);
					ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_4);
					ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_grey_5);
					break;
				case 2:
					themesText.setText(R.string.idigo);
					settingsStore.setValue("THEMES", "2");
					ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_1);
					ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_2);
					ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_3);
					ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_4);
					ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_idigo_5);
					break;
				case 3:
					themesText.setText(R.string.pink);
					settingsStore.setValue("THEMES", "3");
					ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_1);
					ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_2);
					ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_3);
					ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_4);
					ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_pink_5);
					break;
				case 4:
					themesText.setText(R.string.deep_purple);
					settingsStore.setValue("THEMES", "4");
					ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_1);
					ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_2);
					ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_3);
					ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_4);
					ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_deep_purole_5);
					break;
				case 5:
					themesText.setText(R.string.cyan);
					settingsStore.setValue("THEMES", "5");
					ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_1);
					ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_2);
					ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_3);
					ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_4);
					ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_cyan_5);
					break;
				case 6:
					themesText.setText(R.string.blue);
					settingsStore.setValue("THEMES", "6");
					ActivityQC.themeColor1 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_1);
					ActivityQC.themeColor2 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_2);
					ActivityQC.themeColor3 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_3);
					ActivityQC.themeColor4 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_4);
					ActivityQC.themeColor5 = SettingActivityNA.this.getResources().getColor(R.color.color_blue_5);
					break;

			}

			// Example: stored "2", selectedItem 5: the label becomes cyan, "5" is saved, the cyan
			// colours are loaded, the flag is raised, and applyTheme reads "5" back, loads the
			// same cyan colours and repaints.
			ActivityQC.needsRecreate = true;
			applyTheme();
		}
	}

	public void updateTemperatureUnit(int unit) {
		// 1 shows Celsius and any other value shows Fahrenheit, matching refreshSettings; this
		// method does not write the unit to the store.
		if (unit == 1) {
			temperatureUnitText.setText(R.string.celsius);
		} else {
			temperatureUnitText.setText(R.string.fahrenheit);
		}

		// Sends an implicit broadcast with action NOTIFICATION_UPDATE and extra
		// NOTIFICATION_UPDATE_MODE set to 1, so any receiver registered for that action hears of
		// the unit change.
		Intent intent = new Intent();
		intent.setAction("NOTIFICATION_UPDATE");
		intent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
		sendBroadcast(intent);

	}

	public void refreshSettings() {
		// Only 1 maps to Celsius; 2, 0 or any other number shows Fahrenheit.
		if (Integer.parseInt(settingsStore.getValue("TEMP_UNIT")) == 1) {
			temperatureUnitText.setText(R.string.celsius);
		} else {
			temperatureUnitText.setText(R.string.fahrenheit);
		}
		// These five toggles show the off image when the stored value is exactly "false", and the
		// on image otherwise.
		if (settingsStore.getValue("SKIP_WIFI_ON").equals("false")) {
			wifiOnIcon.setImageResource(R.drawable.setting_off);
		} else {
			wifiOnIcon.setImageResource(R.drawable.setting_on);
		}
		if (settingsStore.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
			brightnessOnIcon.setImageResource(R.drawable.setting_off);
		} else {
			brightnessOnIcon.setImageResource(R.drawable.setting_on);
		}
		if (settingsStore.getValue("AUTO_RUN_FAST_CHARGE").equals("false")) {
			autoStartOnIcon.setImageResource(R.drawable.setting_off);
		} else {
			autoStartOnIcon.setImageResource(R.drawable.setting_on);
		}
		if (settingsStore.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false")) {
			autoOpenOnIcon.setImageResource(R.drawable.setting_off);
		} else {
			autoOpenOnIcon.setImageResource(R.drawable.setting_on);
		}
		if (settingsStore.getValue("AUTO_RUN_BATTERY_SAVE").equals("false")) {
			autoStartSaveModeIcon.setImageResource(R.drawable.setting_off);
		} else {
			autoStartSaveModeIcon.setImageResource(R.drawable.setting_on);
		}
		// 1, 2 and 3 pick the built-in normal, sleep and extra mode names. Any other number is
		// passed back to getSaveModes as the original string, and the first mode's name in the
		// returned list is shown. Example: "7" shows the name of getSaveModes("7").get(0), and an
		// empty list shows the normal label.
		if (Integer.parseInt(settingsStore.getValue("SAVE_MODE_WILL_RUN")) == 1) {
			setSavingModeText(getString(R.string.mode_normal));
		} else if (Integer.parseInt(settingsStore.getValue("SAVE_MODE_WILL_RUN")) == 2) {
			setSavingModeText(getString(R.string.mode_sleep));
		} else if (Integer.parseInt(settingsStore.getValue("SAVE_MODE_WILL_RUN")) == 3) {
			setSavingModeText(getString(R.string.mode_extra));
		}
		else{
			if(settingsStore.getSaveModes(settingsStore.getValue("SAVE_MODE_WILL_RUN")).size() > 0){
				setSavingModeText(settingsStore.getSaveModes(settingsStore.getValue("SAVE_MODE_WILL_RUN")).get(0).getModeName());
			}
			else{
				setSavingModeText(getString(R.string.mode_normal));
			}
		}

		// The battery level setting is shown as the raw stored string.
		setSavingWhenText(settingsStore.getValue("BATTERY_SAVE_LEVEL"));
		if (settingsStore.getValue("AUTO_OPEN_BATTERY_SAVE").equals("false")) {
			autoOpenSaveModeIcon.setImageResource(R.drawable.setting_off);
		}
		// Same rule as the five toggles above: only an exact "false" shows the off image.
		if (settingsStore.getValue("SKILL_WHEN_TURN_OFF").equals("false")) {
			skillAppIcon.setImageResource(R.drawable.setting_off);
		} else {
			skillAppIcon.setImageResource(R.drawable.setting_on);
		}
		if (settingsStore.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
			notificationIcon.setImageResource(R.drawable.setting_off);
		} else {
			notificationIcon.setImageResource(R.drawable.setting_on);
		}
		// Sets the theme label from the stored number; a value outside 1 to 6 leaves the label as
		// the layout set it.
		switch (Integer.parseInt(settingsStore.getValue("THEMES"))) {

			case 1:
				themesText.setText(R.string.blue_Grey);

				break;
			case 2:
				themesText.setText(R.string.idigo);
				settingsStore.setValue("THEMES", "2");


				break;
			case 3:
				themesText.setText(R.string.pink);
				break;
			case 4:
				themesText.setText(R.string.deep_purple);
				break;
			case 5:
				themesText.setText(R.string.cyan);
				break;
			case 6:
				themesText.setText(R.string.blue);
				break;


		}
		// The screen-lock toggle comes from the system's live device-admin state for
		// MyAdminReceiver, not from the store, so it stays correct when admin rights are granted
		// or removed elsewhere.
		if (devicePolicyManager.isAdminActive(adminComponent))
			screenLockIcon.setImageResource(R.drawable.setting_on);
		else
			screenLockIcon.setImageResource(R.drawable.setting_off);


	}


}
