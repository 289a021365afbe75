/*
 * Shows the battery saving settings: whether save mode starts on its own, which mode runs, and the
 * battery level shown for when it runs. onCreate creates the SettingsStore, binds the views in
 * findViews and routes the back button and the three rows to one SaveModeSettingClickListener,
 * applies fonts and the shared ActivityQC colours, and fills the rows in refreshSettings.
 * setSavingModeText and setSavingWhenText are public, so the two row texts can be replaced after
 * load. Leaving by back returns RESULT_OK.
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
import booster.phone.autocleancache.ChargingTipDialog;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;

public class SaveModeSettingActivityNA extends Activity {

	private FrameLayout autoStartButton;
	private FrameLayout savingModeButton;
	private FrameLayout savingWhenButton;

	ImageView autoStartImage;
	private TextView savingModeText;
	private TextView savingWhenText;

	private LinearLayout backButton;
	private FrameLayout frameView;

	ChargingTipDialog chargingTipDialog;
	SettingsStore database;

	public void applyTheme() {

		// Both fonts are loaded from the app's assets on each call.
		Typeface FontRobotoLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		Typeface FontRobotoMedium = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		TextView autoStartTitleText = (TextView) findViewById(R.id.tv_auto_run_save_mode_content);
		autoStartTitleText.setTypeface(FontRobotoLight);

		TextView savingModeTitleText = (TextView) findViewById(R.id.tv_saving_mode_title);
		savingModeTitleText.setTypeface(FontRobotoLight);

		TextView savingModeContentText = (TextView) findViewById(R.id.tv_saving_mode_content);
		savingModeContentText.setTypeface(FontRobotoLight);

		TextView savingWhenContentText = (TextView) findViewById(R.id.tv_saving_when_content);
		savingWhenContentText.setTypeface(FontRobotoLight);

		TextView savingWhenTitleText = (TextView) findViewById(R.id.tv_saving_when_title);
		savingWhenTitleText.setTypeface(FontRobotoLight);

		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setTypeface(FontRobotoMedium);

		// From Lollipop the window draws its status bar in themeColor2; older versions fall back
		// to tintStatusBar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		} else {
			tintStatusBar(findViewById(R.id.statusBarBackground),
					ActivityQC.themeColor2);
		}

		// frameView is assigned in findViews, so findViews must run first or this throws
		// NullPointerException.
		frameView.setBackgroundColor(ActivityQC.themeColor1);
	}

	public void setSavingModeText(String content) {

		savingModeText.setText(content);
	}

	public void tintStatusBar(View statusBar, int color) {

		// Below KitKat nothing is tinted; from KitKat the bar turns translucent and the
		// placeholder view takes its height and colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = getStatusBarHeight();
			statusBar.getLayoutParams().height = statusBarHeight;
			statusBar.setBackgroundColor(color);
		}
	}

	public int getStatusBarHeight() {

		int result = 0;
		// The height stays 0 when the platform has no status_bar_height dimension.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");

		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void setSavingWhenText(String content) {

		savingWhenText.setText(content);
	}

	public void findViews() {

		frameView = (FrameLayout) findViewById(R.id.frameview);
		backButton = (LinearLayout) findViewById(R.id.icon_back);
		autoStartButton = (FrameLayout) findViewById(R.id.ll_auto_start_save_mode);
		savingModeButton = (FrameLayout) findViewById(R.id.ll_saving_mode_content);
		savingWhenButton = (FrameLayout) findViewById(R.id.ll_saving_when_content);
		// These two views share ids with views applyTheme sets fonts on, and the two public
		// setters write into them.
		savingModeText = (TextView) findViewById(R.id.tv_saving_mode_content);
		savingWhenText = (TextView) findViewById(R.id.tv_saving_when_content);
		autoStartImage = (ImageView) findViewById(R.id.img_auto_start_save_mode);

		backButton.setOnClickListener(clickListener);
		autoStartButton.setOnClickListener(clickListener);
		savingModeButton.setOnClickListener(clickListener);
		savingWhenButton.setOnClickListener(clickListener);
	}

	/**
	 * Built when the activity object is constructed, before onCreate, so findViews can attach it
	 * to the back button and all three rows.
	 */
	View.OnClickListener clickListener = new SaveModeSettingClickListener(this);

	public void refreshSettings() {

		// Only "false" switches the image to setting_off; any other value leaves the image the
		// layout gives it.
		if (database.getValue("AUTO_RUN_BATTERY_SAVE").equals("false")) {

			autoStartImage.setImageResource(R.drawable.setting_off);
		}

		// Values 1, 2 and 3 pick the normal, sleep and extra mode names; parseInt runs again in
		// each branch and throws on a non-numeric value.
		if (Integer.parseInt(database.getValue("SAVE_MODE_WILL_RUN")) == 1) {

			setSavingModeText(getString(R.string.mode_normal));
		} else if (Integer.parseInt(database
				.getValue("SAVE_MODE_WILL_RUN")) == 2) {

			setSavingModeText(getString(R.string.mode_sleep));
		} else if (Integer.parseInt(database
				.getValue("SAVE_MODE_WILL_RUN")) == 3) {

			setSavingModeText(getString(R.string.mode_extra));
		} else {
			// Any other number is passed back to getSaveModes as a key, and the mode name of the
			// first entry it returns is shown.
			setSavingModeText(database
					.getSaveModes(database.getValue("SAVE_MODE_WILL_RUN")).get(0)
					.getModeName());
		}

		// The stored level is shown as raw text, with no unit or formatting added.
		setSavingWhenText(database.getValue("BATTERY_SAVE_LEVEL"));
	}

	@Override
	public void onBackPressed() {

		// Set before super.onBackPressed() finishes the activity, so the caller receives RESULT_OK
		// with an empty Intent.
		Intent resultChanged = new Intent();
		setResult(RESULT_OK, resultChanged);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.save_mode_setting_activity);

		// database must exist before refreshSettings reads it, and findViews must bind the views
		// before applyTheme and refreshSettings use them.
		database = new SettingsStore(getApplicationContext());

		findViews();
		applyTheme();
		refreshSettings();
	}
}
