/*
 * Shows the notification toolbar settings: an on/off switch and two pairs of radio options, one
 * for the icon type and one for the notification type. onCreate creates the SettingsStore, then
 * findViews binds the views and hooks every button to one NotifiSettingClickListener, applyTheme
 * sets fonts and the shared ActivityQC colours, and refreshSettings paints the stored values.
 * Leaving by back returns RESULT_OK to the caller.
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

public class NotifiSettingActivityNA extends Activity {

	private FrameLayout notifiSwitchButton;
	LinearLayout iconType1Button;
	LinearLayout iconType2Button;
	LinearLayout notifiType1Button;
	LinearLayout notifiType2Button;
	private TextView onOffText;
	private ImageView onOffImage;
	private ImageView iconType1Image;
	private ImageView iconType2Image;
	private ImageView notifiType1Image;
	private ImageView notifiType2Image;

	private LinearLayout backButton;

	private FrameLayout frameView;
	SettingsStore database;

	public void applyTheme() {

		// Both fonts are loaded from the app's assets on each call.
		Typeface FontRobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Typeface FontRobotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		// tv_notifi_on_off is the view findViews binds as onOffText; refreshSettings later sets
		// its text and colour.
		TextView onOffTitleText = (TextView) findViewById(R.id.tv_notifi_on_off);
		onOffTitleText.setTypeface(FontRobotoLight);

		TextView iconTypeText = (TextView) findViewById(R.id.tv_icon_notifi_type);
		iconTypeText.setTypeface(FontRobotoLight);

		TextView IconNotifiType1 = (TextView) findViewById(R.id.btn_icon_notifi_type_1_tv);
		IconNotifiType1.setTypeface(FontRobotoLight);
		TextView IconNotifiType2 = (TextView) findViewById(R.id.btn_icon_notifi_type_2_tv);
		IconNotifiType2.setTypeface(FontRobotoLight);

		TextView notifiType = (TextView) findViewById(R.id.tv_notifi_type);
		notifiType.setTypeface(FontRobotoLight);

		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setTypeface(FontRobotoMedium);

		// From Lollipop the window draws its status bar in themeColor2; older versions fall back
		// to tintStatusBar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		} else {
			tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
		}
		// frameView is assigned in findViews, so findViews must run first or this throws
		// NullPointerException.
		frameView.setBackgroundColor(ActivityQC.themeColor1);
		((TextView) findViewById(R.id.tv_icon_notifi_type)).setTextColor(ActivityQC.themeColor3);
		((TextView) findViewById(R.id.tv_notifi_type)).setTextColor(ActivityQC.themeColor3);
	}

	public void tintStatusBar(View statusBar, int color) {

		// Below KitKat nothing is tinted; from KitKat the bar turns translucent and the
		// placeholder view takes its height and colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = getStatusBarHeight();
			statusBar.getLayoutParams().height = statusBarHeight;
			statusBar.setBackgroundColor(color);
		}

	}

	public int getStatusBarHeight() {

		int result = 0;
		// The height stays 0 when the platform has no status_bar_height dimension.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void findViews() {

		frameView = (FrameLayout) findViewById(R.id.frameview);
		backButton = (LinearLayout) findViewById(R.id.icon_back);
		// The back button and all five setting buttons share clickListener, which is built with
		// this activity.
		backButton.setOnClickListener(clickListener);

		notifiSwitchButton = (FrameLayout) findViewById(R.id.btn_notifi_on_off);
		iconType1Button = (LinearLayout) findViewById(R.id.btn_icon_notifi_type_1);
		iconType2Button = (LinearLayout) findViewById(R.id.btn_icon_notifi_type_2);
		notifiType1Button = (LinearLayout) findViewById(R.id.btn_notifi_type_1);
		notifiType2Button = (LinearLayout) findViewById(R.id.btn_notifi_type_2);

		notifiSwitchButton.setOnClickListener(clickListener);
		iconType1Button.setOnClickListener(clickListener);
		iconType2Button.setOnClickListener(clickListener);
		notifiType1Button.setOnClickListener(clickListener);
		notifiType2Button.setOnClickListener(clickListener);

		onOffText = (TextView) findViewById(R.id.tv_notifi_on_off);
		onOffImage = (ImageView) findViewById(R.id.img_notifi_on_off);
		iconType1Image = (ImageView) findViewById(R.id.btn_icon_notifi_type_1_img);
		iconType2Image = (ImageView) findViewById(R.id.btn_icon_notifi_type_2_img);
		notifiType1Image = (ImageView) findViewById(R.id.btn_notifi_type_1_img);
		notifiType2Image = (ImageView) findViewById(R.id.btn_notifi_type_2_img);
	}

	/**
	 * Built when the activity object is constructed, before onCreate, so findViews can attach it.
	 */
	View.OnClickListener clickListener = new NotifiSettingClickListener(this);

	/**
	 * Reads the three keys from database on every call and repaints the switch and both radio
	 * groups from them.
	 */
	public void refreshSettings() {

		// Only the exact string "false" counts as off, and any other value shows as on. When off,
		// the four options are greyed and not clickable, but their checked state is still set below.
		if (database.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {

			onOffText.setText(R.string.off);
			onOffText.setTextColor(getResources().getColor(R.color.color_black));
			onOffImage.setImageResource(R.drawable.setting_off);
			iconType1Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
			iconType2Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
			notifiType1Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
			notifiType2Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
			iconType1Button.setClickable(false);
			iconType2Button.setClickable(false);
			notifiType1Button.setClickable(false);
			notifiType2Button.setClickable(false);
		} else {

			onOffText.setText(R.string.on);
			// When on, the text and all four option images take themeColor3, so the theme colours
			// must be set before this runs.
			onOffText.setTextColor(ActivityQC.themeColor3);
			onOffImage.setImageResource(R.drawable.setting_on);
			iconType1Image.setColorFilter(ActivityQC.themeColor3);
			iconType2Image.setColorFilter(ActivityQC.themeColor3);
			notifiType1Image.setColorFilter(ActivityQC.themeColor3);
			notifiType2Image.setColorFilter(ActivityQC.themeColor3);
		}

		// Only the stored string "1" checks icon type 1; any other value, such as "2", checks type
		// 2.
		if (database.getValue("NOTIFI_ICON_TYPE").equals("1")) {
			iconType1Image.setImageResource(R.drawable.radio_button_checked);
			iconType2Image.setImageResource(R.drawable.radio_button_uncheck);
		} else {
			iconType1Image.setImageResource(R.drawable.radio_button_uncheck);
			iconType2Image.setImageResource(R.drawable.radio_button_checked);
		}

		// Likewise only "1" checks notification type 1, and any other value checks type 2.
		if (database.getValue("NOTIFI_TYPE").equals("1")) {
			notifiType1Image.setImageResource(R.drawable.radio_button_checked);
			notifiType2Image.setImageResource(R.drawable.radio_button_uncheck);
		} else {
			notifiType1Image.setImageResource(R.drawable.radio_button_uncheck);
			notifiType2Image.setImageResource(R.drawable.radio_button_checked);
		}
	}

	@Override
	public void onBackPressed() {

		// The result is set before super.onBackPressed() finishes the activity, so the caller
		// receives RESULT_OK with an empty Intent.
		Intent resultNoChanged = new Intent();
		setResult(RESULT_OK, resultNoChanged);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.notifi_setting_activity);

		database = new SettingsStore(getApplicationContext());

		// Order matters: views are bound before applyTheme colours them, and refreshSettings needs
		// both the bound views and database.
		findViews();
		applyTheme();
		refreshSettings();
	}
}
