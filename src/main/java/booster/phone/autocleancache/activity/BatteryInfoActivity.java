/*
 * Shows battery and CPU statistics on four progress wheels and a set of labelled text rows, tinted
 * with the app's theme colours. onCreate loads the layout, starts an interstitial ad request and
 * reads the TEMP_UNIT preference into useCelsius. It then calls initViews, which binds every view,
 * applies the theme and calls loadBatteryInfo. loadBatteryInfo reads BatteryStats, turns CPU
 * temperature and usage into wheel angles and colours, and starts two sweep tasks. The battery
 * receiver listens for ACTION_BATTERY_CHANGED only between onStart and onStop. The receiver, click
 * listener, tasks and ad listener are each built with this activity, whose fields are
 * package-visible.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.BatteryStats;
import booster.phone.autocleancache.util.ProgressWheel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Most state lives in package-visible fields, so the helper classes that receive this activity can
 * reach it without accessors.
 */
public class BatteryInfoActivity extends Activity {

	/**
	 * Battery temperature in tenths of a degree Celsius; onActivityResult divides it by 10 before
	 * formatting it as Celsius or Fahrenheit.
	 */
	int rawTemp;
	/**
	 * CPU load as a percentage; loadBatteryInfo maps 0 to 100 onto 0 to 360 degrees and turns the
	 * CPU wheel orange at 80 or above.
	 */
	float cpuUsage;
	ScrollView scrollView;
	/**
	 * A new instance is created on every loadBatteryInfo call, and finish and onDestroy both
	 * cancel it.
	 */
	CpuRefreshTask cpuRefreshTask;

	/**
	 * Built in the constructor so that onStart registers and onStop unregisters the same instance;
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver batteryReceiver;

	InterstitialAd interstitialAd;

	ProgressWheel batteryWheel, tempWheel, cpuTempWheel, cpuWheel;
	TextView batteryInfoText, tempText, cpuTempText, timeLeftText, timeLeftLabel, cpuInfoText;

	private TextView batteryTitle, saveBatteryButton, coolDownButton;
	int unloadCounter = 0;
	int cpuUsageProgress = 0;
	int cpuTempProgress = 0;
	int adDisplayCount = 0;
	int currentPercent = 0;
	/**
	 * Wheel targets in degrees, 0 to 360, computed in loadBatteryInfo before the sweep tasks
	 * start.
	 */
	double initialAngle = 0;
	double cpuTempAngle = 0;
	double cpuUsageAngle = 0;
	/**
	 * Comes from the TEMP_UNIT preference, where 1 means Celsius and any other number means
	 * Fahrenheit.
	 */
	boolean useCelsius = true;
	/**
	 * The default of 8 matches the eight per-core text views; loadBatteryInfo overwrites it with
	 * BatteryStats.getCoreCount().
	 */
	int coreCount = 8;
	boolean tempFinished = false;
	boolean firstBatteryUpdate = true, batterySweepRunning = false, batteryTempSweepRunning = false;
	// The battery ring's step and target, the temperature ring's step and target angle.
	int batteryProgress = 0, batteryTempProgress = 0, batteryLevelAngle = 0;
	double batteryTempAngle = 0;
	int pluggedType = 0;
	boolean adLoaded = false;

	private SettingsStore prefStore;

	int batteryVoltage;
	float cpuTemperature;
	String batteryTechnology;
	boolean cpuUsageSweepRunning = false;

	boolean cpuTempSweepRunning = false;

	TextView cpu0Text, cpu1Text, cpu2Text, cpu3Text, cpu4Text, cpu5Text, cpu6Text, cpu7Text;
	TextView voltageText, batteryStatusText, batteryTypeText, currentPowerText, maxPowerText, chargeCountText;
	TextView healthText;
	TextView chargingStatusText;
	LinearLayout clockRow2, clockRow4, clockRow6, clockRow8;
	private FrameLayout clockButton;
	FrameLayout chargeCountFrame;
	ImageView clockButtonIcon;
	private TextView cpuTitle, modelText, coresText, clockRangeText;
	int shouldShowResult = 0;
	boolean clockExpanded = false;
	/**
	 * The int cast drops any fractional part of ActivityQC.batteryCapacity, and the value is read
	 * once, when the activity object is constructed.
	 */
	int batteryCapacity = (int) ActivityQC.batteryCapacity;
	boolean extraFlag = false;
	private FrameLayout settingButton;
	private ImageView settingIcon;

	private FrameLayout frameView;

	private ImageView batteryTitleIcon;

	private ImageView cpuTitleIcon;

	private int grayBackgroundRes;

	private FrameLayout backButton;

	/**
	 * Only the receiver is created here, because it must exist before onStart, which runs before
	 * any view is bound.
	 */
	public BatteryInfoActivity() {
		batteryReceiver = new BatteryInfoReceiver(this);
	}

	/**
	 * One listener instance serves the back, save battery, cool down, clock toggle and setting
	 * buttons, and it receives this activity.
	 */
	View.OnClickListener clickListener = new BatteryInfoClickListener(this);

	/**
	 * Order matters: the wheels are looked up before resetProgress, and every view that applyTheme
	 * colours or loadBatteryInfo writes is bound before those two calls. Moving either call up
	 * would hit a null field.
	 */
	private void initViews() {

		// Both faces are loaded once per call and shared. The light face goes on almost every text
		// view; the regular face is used only for the screen title.
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
		Typeface regularFace = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		batteryWheel = (ProgressWheel) findViewById(R.id.progress_battery_info);
		tempWheel = (ProgressWheel) findViewById(R.id.progress_bar_temp);
		cpuTempWheel = (ProgressWheel) findViewById(R.id.progress_bar_temp_cpu);
		cpuWheel = (ProgressWheel) findViewById(R.id.progress_cpu_info);

		resetProgress();

		batteryInfoText = (TextView) findViewById(R.id.tv_battery_info);
		timeLeftText = (TextView) findViewById(R.id.tv_time_left);
		timeLeftLabel = (TextView) findViewById(R.id.tv_time_left_text);
		tempText = (TextView) findViewById(R.id.tv_tem);
		cpuTempText = (TextView) findViewById(R.id.tv_tem_cpu);
		cpuInfoText = (TextView) findViewById(R.id.tv_cpu_info);
		
		batteryInfoText.setTypeface(face);
		timeLeftText.setTypeface(face);
		timeLeftLabel.setTypeface(face);
		tempText.setTypeface(face);
		cpuTempText.setTypeface(face);
		cpuInfoText.setTypeface(face);
		
		backButton = (FrameLayout) findViewById(R.id.icon_back);
		backButton.setOnClickListener(clickListener);

		voltageText = (TextView) findViewById(R.id.tv_voltage);
		healthText = (TextView) findViewById(R.id.tv_health);
		batteryTypeText = (TextView) findViewById(R.id.tv_battery_type);
		currentPowerText = (TextView) findViewById(R.id.tv_current_power);
		maxPowerText = (TextView) findViewById(R.id.tv_max_power);
		chargeCountText = (TextView) findViewById(R.id.tv_charge_count);
		batteryStatusText = (TextView) findViewById(R.id.tv_battery_status);
		chargingStatusText = (TextView) findViewById(R.id.tv_charging_status);

		
		voltageText.setTypeface(face);
		healthText.setTypeface(face);
		batteryTypeText.setTypeface(face);
		currentPowerText.setTypeface(face);
		maxPowerText.setTypeface(face);
		chargeCountText.setTypeface(face);
		batteryStatusText.setTypeface(face);
		chargingStatusText.setTypeface(face);
		
		// A TextView can run a marquee only while it is selected, so without this a long health
		// value set to marquee ellipsizing would stay cut off.
		healthText.setSelected(true);
		
		saveBatteryButton = (TextView) findViewById(R.id.btn_save_battery);
		coolDownButton = (TextView) findViewById(R.id.btn_cool_down);
		batteryTitle = (TextView) findViewById(R.id.tv_battery_title);
		
		saveBatteryButton.setOnClickListener(clickListener);
		coolDownButton.setOnClickListener (clickListener);
		
		frameView =  (FrameLayout)findViewById(R.id.frameview);
		
		cpuTitle = (TextView) findViewById(R.id.tv_cpu_title);
		modelText = (TextView) findViewById(R.id.tv_model);
		coresText = (TextView) findViewById(R.id.tv_cores);
		clockRangeText = (TextView) findViewById(R.id.tv_clock_range);
		
		cpu0Text = (TextView) findViewById(R.id.tv_cpu0);
		cpu1Text = (TextView) findViewById(R.id.tv_cpu1);
		cpu2Text = (TextView) findViewById(R.id.tv_cpu2);
		cpu3Text = (TextView) findViewById(R.id.tv_cpu3);
		cpu4Text = (TextView) findViewById(R.id.tv_cpu4);
		cpu5Text = (TextView) findViewById(R.id.tv_cpu5);
		cpu6Text = (TextView) findViewById(R.id.tv_cpu6);
		cpu7Text = (TextView) findViewById(R.id.tv_cpu7);
		
		saveBatteryButton.setTypeface(face);
		coolDownButton.setTypeface(face);
		batteryTitle.setTypeface(face);
		cpuTitle.setTypeface(face);
		modelText.setTypeface(face);
		coresText.setTypeface(face);
		clockRangeText.setTypeface(face);
		
		cpu0Text.setTypeface(face);
		cpu1Text.setTypeface(face);
		cpu2Text.setTypeface(face);
		cpu3Text.setTypeface(face);
		cpu4Text.setTypeface(face);
		cpu5Text.setTypeface(face);
		cpu6Text.setTypeface(face);
		cpu7Text.setTypeface(face);
		
		clockButtonIcon = (ImageView) findViewById(R.id.img_current_clock_btn);
		chargeCountFrame = (FrameLayout) findViewById(R.id.fl_charge_count);
		
		clockButton = (FrameLayout) findViewById (R.id.ll_current_clock_btn);
		clockRow2 = (LinearLayout) findViewById(R.id.ll_current_clock_2);
		clockRow4 = (LinearLayout) findViewById(R.id.ll_current_clock_4);
		clockRow6 = (LinearLayout) findViewById(R.id.ll_current_clock_6);
		clockRow8 = (LinearLayout) findViewById(R.id.ll_current_clock_8);
		clockButton.setOnClickListener(clickListener);
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		batteryTitleIcon = (ImageView) findViewById(R.id.image_battery_title);
		cpuTitleIcon = (ImageView) findViewById(R.id.image_cpu_title);
		settingIcon = (ImageView) findViewById(R.id.img_icon_setting);
	     // The settings icon is always tinted white, whatever the theme colours are.
	     settingIcon.setColorFilter(getResources().getColor(R.color.color_white));
	     settingButton = (FrameLayout)findViewById(R.id.icon_setting);
	     settingButton.setOnClickListener(clickListener);
	     
	     // Must follow the lookups above, because applyTheme writes to frameView, all the value
	     // text views and both title icons.
	     applyTheme();
	    loadBatteryInfo();
	    
		TextView titleText = (TextView) findViewById(R.id.title_name);
		titleText.setTypeface(regularFace);
		
		((TextView) findViewById(R.id.tv_battery)).setTypeface(face);
		((TextView) findViewById(R.id.tv_temperature)).setTypeface(face);
		((TextView)findViewById(R.id.tv_cpu)).setTypeface(face);
		((TextView) findViewById(R.id.tv_temperature_cpu)).setTypeface(face);
		
		((TextView) findViewById(R.id.tv_health_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_voltage_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_battery_type_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_battery_status_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_charging_status_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_current_power_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_max_power_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_model_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_cores_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_clock_range_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_current_clock_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_cpu0_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_cpu1_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_cpu2_name)).setTypeface(face);	
	     ((TextView) findViewById(R.id.tv_cpu3_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_cpu4_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_cpu5_name)).setTypeface(face);	
	     ((TextView) findViewById(R.id.tv_cpu6_name)).setTypeface(face);
	     ((TextView) findViewById(R.id.tv_cpu7_name)).setTypeface(face);
	     
	     ((TextView) findViewById(R.id.tv_charge_count_name)).setTypeface(face);
		
		
	}
	
	/**
	 * Only the two battery wheels are cleared here; loadBatteryInfo resets each CPU wheel just
	 * before starting its sweep.
	 */
	private void resetProgress() {
		batteryWheel.reset();
		tempWheel.reset();
	}
	
	/**
	 * themeColor2 goes to the status bar, themeColor1 to the main background, and themeColor3 to
	 * value text, buttons and title icons. It runs at setup and again after the settings screen
	 * returns without needing a recreate.
	 */
	public void applyTheme()
	{
		// From Lollipop on, the window colours the status bar itself, and setStatusBarColor has an
		// effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set. Older versions fall back to
		// a placeholder view.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
    		Window window = this.getWindow();
			window. addFlags (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
        }
        else
        {
        	applyStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }
		
		this.frameView.setBackgroundColor(ActivityQC.themeColor1);
		this.saveBatteryButton.setTextColor(ActivityQC.themeColor3);
		this.coolDownButton.setTextColor(ActivityQC.themeColor3);
		this.batteryTitle.setTextColor(ActivityQC.themeColor3);
		this.voltageText.setTextColor(ActivityQC.themeColor3);
		this.healthText.setTextColor(ActivityQC.themeColor3);
		this.batteryTypeText.setTextColor(ActivityQC.themeColor3);
		this.currentPowerText.setTextColor(ActivityQC.themeColor3);
		this.maxPowerText.setTextColor(ActivityQC.themeColor3);
		this.chargeCountText.setTextColor(ActivityQC.themeColor3);
		this.batteryStatusText.setTextColor(ActivityQC.themeColor3);
		this.chargingStatusText.setTextColor(ActivityQC.themeColor3);
		this.cpuTitle.setTextColor(ActivityQC.themeColor3);
		this.modelText.setTextColor(ActivityQC.themeColor3);
		this.coresText.setTextColor(ActivityQC.themeColor3);
		this.clockRangeText.setTextColor(ActivityQC.themeColor3);
		this.cpu0Text.setTextColor(ActivityQC.themeColor3);
		this.cpu1Text.setTextColor(ActivityQC.themeColor3);
		this.cpu2Text.setTextColor(ActivityQC.themeColor3);
		this.cpu3Text.setTextColor(ActivityQC.themeColor3);
		this.cpu4Text.setTextColor(ActivityQC.themeColor3);
		this.cpu5Text.setTextColor(ActivityQC.themeColor3);
		this.cpu6Text.setTextColor(ActivityQC.themeColor3);
		this.cpu7Text.setTextColor(ActivityQC.themeColor3);
		
		// The same grey drawable sits behind both title icons, which are themselves tinted with
		// themeColor3.
		this.grayBackgroundRes = R.drawable.icon_gray_bg;
		
		this.batteryTitleIcon.setColorFilter(ActivityQC.themeColor3);
		this.batteryTitleIcon.setBackgroundResource(grayBackgroundRes);
		
		this.cpuTitleIcon.setColorFilter(ActivityQC.themeColor3);
		this.cpuTitleIcon.setBackgroundResource(grayBackgroundRes);
		
	}
	
	/**
	 * On KitKat a translucent status bar lets content draw under it, so a placeholder view resized
	 * to the bar's height and filled with color makes the bar appear tinted. Below KitKat nothing
	 * changes and the view keeps its layout height.
	 */
	public void applyStatusBarTint(View statusBar, int color) 
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
        {
        	Window window = this.getWindow();
        	window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	
        	// Returns 0 when the platform has no status_bar_height dimension, which collapses the
        	// placeholder view.
        	int statusHeaderHeight = getStatusBarHeight();		            
	        statusBar.getLayoutParams().height = statusHeaderHeight;
	        statusBar.setBackgroundColor (color);           
        }
    }

	/**
	 * Reads fresh CPU figures from BatteryStats after calling its update(), writes the model, core
	 * count and clock range, then sets colours and angles for both CPU wheels. It ends by starting
	 * the sweep animations.
	 */
	public void loadBatteryInfo() {
		cpuRefreshTask = new CpuRefreshTask(this);
		
		BatteryStats.update();
		String cpuDeviceModel = BatteryStats.getCpuModel();
		// For example, a model string "Alpha Beta Gamma" splits into three words and shows as
		// "Alpha Beta".
		String[] cpuInfoStrings = cpuDeviceModel.split(" ");
		
		// Shows the first two space-separated words of the model. "N/A", or a model
		// of one word, is shown alone.
		if (cpuInfoStrings[0].equals("N/A") || cpuInfoStrings.length < 2) {
			modelText.setText(cpuInfoStrings[0]);
		} else {
			modelText.setText(cpuInfoStrings[0] + " " +cpuInfoStrings[1]);
		}
		
		coreCount = BatteryStats.getCoreCount();
		coresText.setText(coreCount+"");
		clockRangeText.setText(BatteryStats.getClockRange()+"");
		
		cpuTemperature = BatteryStats.getCpuTemperature();
		cpuUsage = BatteryStats.getCpuUsage();
		
		// Map the temperature (tenths of a degree) onto the 360 degree wheel
		if (useCelsius) {
			// For example, 450 tenths is 450 × 360 / 1000 = 162 degrees, so a full circle is
			// 100.0°C. In Fahrenheit, 320 + 1.8 × 450 = 1130 tenths, or 113.0°F, which gives 1130
			// × 360 / 2120 ≈ 191.9 degrees; a full circle is then 212.0°F.
			cpuTempAngle = cpuTemperature*360.0f/1000.0f;
		} else {
			cpuTempAngle = ((320.0 + 1.8*cpuTemperature)*360.0)/2120.0;
		}
		// For example, 25% usage gives 25 × 360 / 100 = 90 degrees.
		cpuUsageAngle = (cpuUsage*360.0f)/100.0f;
		
		// The threshold is 60.0°C on the raw tenths value. It ignores useCelsius, so the colour
		// switches at the same heat in either unit.
		if (cpuTemperature/10 >= 60) {
			cpuTempWheel.setBarColor(getResources().getColor(R.color.color_deep_orange));
			cpuTempWheel.setRimColor(getResources().getColor(R.color.color_deep_orange_dim));
			cpuTempText.setTextColor(getResources().getColor(R.color.color_deep_orange));
		} else {
			cpuTempWheel.setBarColor(getResources().getColor(R.color.color_blue_1));
			cpuTempWheel.setRimColor(getResources().getColor(R.color.color_blue_1_dim));
			cpuTempText.setTextColor(getResources().getColor(R.color.color_blue_1));
		}
		
		// Below 80% the bar is indigo, but the text takes the battery view's normal colour rather
		// than the bar colour.
		if (cpuUsage>=80.0f) {
			cpuWheel.setBarColor(getResources().getColor(R.color.color_deep_orange));
			cpuWheel.setRimColor(getResources().getColor(R.color.color_deep_orange_dim));
			cpuInfoText.setTextColor(getResources().getColor(R.color.color_deep_orange));
		} else {
			cpuWheel.setBarColor(getResources().getColor(R.color.color_idigo_1));
			cpuWheel.setRimColor(getResources().getColor(R.color.color_idigo_1_dim));
			cpuInfoText.setTextColor(getResources().getColor(R.color.color_tv_battery_normal));
		}		
		
		// Both animations start only if neither CPU sweep is running. Each
		// progress step and wheel is reset before its task starts, so every sweep begins at zero.
		if (!cpuTempSweepRunning && !cpuUsageSweepRunning) {
			cpuTempProgress = 0;
			cpuTempWheel.reset();			
			// The thread pool executor lets the two sweeps run at the same time. AsyncTask.execute
			// would queue them on the serial executor, one after the other.
			new CpuTempSweepTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			cpuUsageProgress = 0;
			cpuWheel.reset();
			new CpuUsageSweepTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * A new ad object is created and its request sent on every call; loading is asynchronous, and
	 * the outcome is reported to BatteryInfoAdListener, which is given this activity twice.
	 */
	public void loadAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
		interstitialAd.setAdListener(new BatteryInfoAdListener(this, this));
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}
    
	/**
	 * The height is looked up by name in the platform's "android" package; getIdentifier returns 0
	 * when no such resource exists, and then the result stays 0.
	 */
	public int getStatusBarHeight() 
	{ 
	      int result = 0;
	     int resourceId=getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) 
	      {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      
	      return result;
	}

	/**
	 * Both finish and onDestroy cancel the task; cancelling an AsyncTask that has already been
	 * cancelled or has finished does nothing, so the second call is harmless.
	 */
	@Override
	public void finish() {
		super.finish();
		// cpuRefreshTask is assigned in loadBatteryInfo, which runs from onCreate. finish()
		// before onCreate completes would find it null.
		cpuRefreshTask.cancel(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A rebuild (rotation, new theme) destroys the screen without finish(); the poll ends here too.
		cpuRefreshTask.cancel(true);
	}

	/**
	 * Only request code 2 is handled, and resultCode and data are ignored, so returning from that
	 * screen in any way triggers a refresh. When needsRecreate is set, recreate() runs onCreate
	 * again, which rereads the unit and rebuilds every view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode)
		{
		case 2:
			if(ActivityQC.needsRecreate == true)
			{
				recreate();
			}
			else
			{
				applyTheme();
				// Integer.parseInt throws NumberFormatException when the stored value is null or
				// not a number; onCreate parses the same key the same way.
				int tempUnit = Integer.parseInt (prefStore.getValue("TEMP_UNIT"));
				if (tempUnit == 1) {
					useCelsius = true;
				} else {
					useCelsius = false;
				}
				if (useCelsius) {
					// rawTemp and cpuTemperature are tenths of a degree Celsius. For example, 365 is
					// 36.5°C, or 1.8 × 36.5 + 32 = 97.7°F. Only the text changes here; the wheel
					// angles keep the unit they were computed with.
					double tempC = rawTemp / 10.0;
					tempText.setText(String.format("%.1f°C", tempC));
				} else {
					double tempC = rawTemp / 10.0;
					double tempF = 1.8 * tempC + 32;
					tempText.setText(String.format("%.1f°F", tempF));
				}
				
				if (useCelsius) {
					double tempC = cpuTemperature / 10.0;
					cpuTempText.setText(String.format("%.1f°C", tempC));
				} else {
					double tempC = cpuTemperature / 10.0;
					double tempF = 1.8 * tempC + 32;
					cpuTempText.setText(String.format("%.1f°F", tempF));
				}
			}
			break;
		}
	}

	/**
	 * Setting RESULT_OK before super.onBackPressed gives the caller a result even though the
	 * intent carries no data. overridePendingTransition must come after the finish that super
	 * performs so that it applies to the closing animation.
	 */
	@Override
	public void onBackPressed() {
		// While cpuTempSweepRunning is set, back presses are swallowed.
		if (!cpuTempSweepRunning) {
			setResult(RESULT_OK, new Intent());
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_out_left,R.anim.fade_out);
		}
	}

	/**
	 * setContentView comes first because every findViewById in initViews depends on it, and
	 * prefStore must exist before TEMP_UNIT is read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery_info);
		loadAd();
		this.prefStore = new SettingsStore(getApplicationContext());
		// useCelsius must be set before initViews. loadBatteryInfo, reached from there, reads it to
		// pick the angle scale.
		int tempUnit = Integer.parseInt (prefStore.getValue("TEMP_UNIT"));
		if (tempUnit == 1) {
			useCelsius = true;
		} else {
			useCelsius = false;
		}
		initViews();
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest battery state
	 * right after it is registered, not only at the next change.
	 */
	@Override
	public void onStart() {
		super.onStart();
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Unregistering in onStop pairs with onStart, so the receiver stops getting updates while the
	 * screen is not visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(batteryReceiver);
	}
}
