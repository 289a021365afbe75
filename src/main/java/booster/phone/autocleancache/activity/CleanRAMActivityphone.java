/*
 * Runs the RAM boost screen. On creation it reads an optional KILL flag, starts loading an
 * interstitial ad, binds the views, applies the saved colour theme and shows used and total RAM.
 * It then loads the ignore list and starts a ProcessLoadTask. Theme colours go into static fields
 * of ActivityQC, so the last theme applied stays visible to any code that reads them. The back,
 * boost and done buttons share one listener object, and list taps go to separate click and
 * long-click listeners built with this activity. On destroy the lists are cleared and, unless the
 * launching intent turned it off, the whole process is killed.
 */
package booster.phone.autocleancache.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.AppListAdapter;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.circularprogress.CircularProgressView;
import booster.phone.autocleancache.util.ProgressWheel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CleanRAMActivityphone extends Activity {
	
	ListView listView;
	public AppListAdapter appListAdapter;
	ActivityManager activityManager;
	ProgressWheel boostDoneProgress;
	LinearLayout doneButton;
	FrameLayout batteryInfoButton;
	
	CircularProgressView progressBar;
	TextView boostCompleteText,scanningInfoText;
	private TextView scanningText,currentRamText,totalRamText,scanFinishText,ramUnitText;
	LinearLayout scanFinishLayout;
	int progressCount = 0;
	PackageManager packageManager;
	ActivityManager processManager;
	/**
	 * Raw lists, so only the code that fills them decides their element types; onDestroy clears
	 * both and sets them to null.
	 */
	public ArrayList selectedItems = new ArrayList();
	public ArrayList processList = new ArrayList();
	List runningApps;
	/**
	 * Both sizes are whole megabytes of 1,048,576 bytes, and only updateMemoryInfo assigns them.
	 */
	private long availableRamMb = 0l;
	private long totalRamMb = 0l;
	/**
	 * updateBoostedText divides this by 1024 and shows the quotient with MB or GB units.
	 */
	long boostedMemory = 0l;
	private LinearLayout backIcon,actionBarFrame,ramInfoLayout;
	SettingsStore settingsHelper;
	private int themeBackgroundRes,themeBackgroundRes2;
	/**
	 * Defaults to true, so the process is killed on destroy unless the intent has extras; when
	 * extras exist, a missing KILL key reads as false and turns killing off.
	 */
	private boolean killOnExit = true;
	boolean boostInProgress = false;
	


	/**
	 * One listener instance, created with the activity, serves the back, boost and done buttons
	 * once initViews attaches it.
	 */
	View.OnClickListener clickListener = new BoostClickListener(this);

	private void setListeners() {
		listView.setOnItemClickListener(new CleanRAMItemClickListener(this));
		listView.setOnItemLongClickListener(new CleanRAMItemLongClickListener(
				this));

	}

	/**
	 * Reads available memory from ActivityManager and total memory from getTotalMemoryMb, then
	 * writes used and total into the RAM text views, so initViews must already have run.
	 */
	private void updateMemoryInfo() {
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memInfo);
		// Dividing by 0x100000 turns bytes into whole megabytes, e.g. 1,258,291,200 bytes gives
		// 1200.
		this.availableRamMb = memInfo.availMem / 0x100000L;
		this.totalRamMb = this.getTotalMemoryMb();
		// Totals under 1024 MB print as an integer with the MB string; larger ones print in GB to
		// two decimals in the default locale, e.g. 3755 MB gives "/3.67" plus the GB string.
		if(totalRamMb<1024){
			this.totalRamText.setText("/"+(int)totalRamMb+getString(R.string.mb));
		}else{
			this.totalRamText.setText(String.format("/%.2f"+getString(R.string.gb),this.totalRamMb/(double)1024));
		}
		
		// Used memory is total minus available, e.g. 3755 - 1200 = 2555 MB, which is at least 1024
		// and so shows as 2.50 GB; a total of -1 makes the difference negative, which takes the MB
		// branch.
		if((this.totalRamMb- this.availableRamMb)<1024){
			this.currentRamText.setText((int)(this.totalRamMb- this.availableRamMb)+getString(R.string.mb));
		}else{
			this.currentRamText.setText(String.format("%.2f"+getString(R.string.gb),(this.totalRamMb- this.availableRamMb)/(double)1024));
		}
	}
	public int getStatusBarHeight() {
	    int result = 0;
	    // Looks up the platform's status_bar_height dimension by name; if no such id exists the
	    // result stays 0.
	    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	
	@SuppressLint("InlinedApi")
	public void applyStatusBarColor(View statusBar,int color) {
	      // On API 19 and 20 the status bar is made translucent and a placeholder view is sized to
	      // the bar and painted, in place of setStatusBarColor, which needs API 21; below 19
	      // nothing changes.
	      if (android.os.Build.VERSION.SDK_INT >= 19 ) {
	          getWindow().setFlags(
	                  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
	                  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	          int height = getStatusBarHeight();
	          statusBar.getLayoutParams().height = height;	
	          statusBar.setBackgroundColor(color);
	      }
	}


	InterstitialAd interstitialAd;
	/**
	 * Loading starts as soon as onCreate calls this, before the views are bound, and ad events go
	 * to a RamAdListener that holds this activity.
	 */
	public void initAds(){
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
		interstitialAd.setAdListener(new RamAdListener(this, this));
		AdRequest adRequest =new AdRequest.Builder()
									.addTestDevice("58D688D3B31DFA74BC0F000EABAE4E2A").build(); 
				
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Binds every view field, sets Roboto Light on the texts and Roboto Regular on the title, and
	 * attaches the listeners; applyTheme and updateMemoryInfo use these fields, so this must run
	 * first.
	 */
	public void initViews(){
		Typeface light = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
		Typeface regular = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");

		backIcon = (LinearLayout) findViewById(R.id.icon_back);
        progressBar = (CircularProgressView) findViewById(R.id.progress_bar);
        boostDoneProgress = (ProgressWheel) findViewById(R.id.progress_bar_boost_done);
        boostingDoneImage = (ImageView) findViewById(R.id.img_boosting_done);
        doneButton = (LinearLayout) findViewById(R.id.ll_btn_done);
        batteryInfoButton = (FrameLayout) findViewById(R.id.button_battery_info);
        scanFinishLayout = (LinearLayout) findViewById(R.id.ll_view_ram_scan_finish);
        listView = (ListView) findViewById(R.id.list_view);
        scanningInfoText = (TextView) findViewById(R.id.tv_ram_scanning_info);
        scanFinishText = (TextView) findViewById(R.id.tv_ram_scan_finish);
        currentRamText = (TextView) findViewById(R.id.tv_ram_current);
        totalRamText = (TextView) findViewById(R.id.tv_ram_total);
        ramUnitText = (TextView) findViewById(R.id.tv_ram_unit);
        scanningInfoText.setTypeface(light);
        scanFinishText.setTypeface(light);
        currentRamText.setTypeface(light);
        totalRamText.setTypeface(light);
        ramUnitText.setTypeface(light);
        scanningText = (TextView) findViewById(R.id.tv_scanning);
        boostCompleteText = (TextView) findViewById(R.id.tv_boost_complete_info);
        scanningText.setTypeface(light);
        boostCompleteText.setTypeface(light);
        
        boostButton = (LinearLayout)findViewById(R.id.btn_boost);
        boostView =(FrameLayout)findViewById(R.id.view_boost);
        ramBoostImage = (ImageView)findViewById(R.id.img_ram_boost);
        backIcon.setOnClickListener(clickListener);
        boostButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);
        // The boost button starts out unclickable, so taps on it do nothing until it is made
        // clickable again.
        boostButton.setClickable(false);
        setListeners();
        
        actionBarFrame = (LinearLayout) findViewById(R.id.frameview_actionbar);
        ramInfoLayout = (LinearLayout) findViewById(R.id.ll_view_ram_info);
        TextView titleName = (TextView) findViewById(R.id.title_name);
    	titleName.setTypeface(regular);
    	((TextView)findViewById(R.id.tv_ram_freeable)).setTypeface(light);
    	((TextView)findViewById(R.id.tv_done)).setTypeface(light);
    	
	}
	FrameLayout boostView;
	ImageView ramBoostImage,boostingDoneImage;
	LinearLayout boostButton;
	public void applyTheme(){
		// The stored THEMES value must parse as an integer, or NumberFormatException is thrown;
		// values 1 to 6 pick a palette of five colours and two backgrounds.
		int themeId = Integer.parseInt(settingsHelper.getValue("THEMES"));
		switch(themeId){
		case 1:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
			themeBackgroundRes = R.drawable.bg_grey;
			themeBackgroundRes2 = R.drawable.bg_grey_2;
			break;
		case 2:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
			themeBackgroundRes = R.drawable.bg_idigo;
			themeBackgroundRes2 = R.drawable.bg_idigo_2;
			break;
		case 3:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
			themeBackgroundRes = R.drawable.bg_pink;
			themeBackgroundRes2 = R.drawable.bg_pink_2;
			break;
		case 4:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
			themeBackgroundRes = R.drawable.bg_deep_purole;
			themeBackgroundRes2 = R.drawable.bg_deep_purole_2;
			break;
		case 5:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
			themeBackgroundRes = R.drawable.bg_cyan;
			themeBackgroundRes2 = R.drawable.bg_cyan_2;
			break;
		case 6:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
			themeBackgroundRes = R.drawable.bg_blue;
			themeBackgroundRes2 = R.drawable.bg_blue_2;
			break;
		// Any other number leaves the shared colours unchanged and both background fields at their
		// previous values, which are 0 on first use, and setBackgroundResource(0) removes a
		// background.
		default:
			break;
		}
		
		actionBarFrame.setBackgroundResource(themeBackgroundRes);
		ramInfoLayout.setBackgroundResource(themeBackgroundRes2);
		boostView.setBackgroundResource(themeBackgroundRes);
		// The scanning text and the circular progress bar both take the third palette colour.
		scanningText.setTextColor(ActivityQC.themeColor3);
		progressBar.setColor(ActivityQC.themeColor3);
		}
		

	/**
	 * Returns total RAM in whole megabytes, or -1 when reading /proc/meminfo throws IOException.
	 */
	public long getTotalMemoryMb() {
		long totalInMb = -1;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(
					"/proc/meminfo"), 8192);
			// The first line of /proc/meminfo is normally MemTotal, e.g. "MemTotal:  3845120 kB";
			// splitting on runs of whitespace puts the number at index 1.
			Integer totalInKb = Integer.valueOf(reader.readLine().split("\\s+")[1]);
			// Integer division truncates, so 3845120 kB gives 3755 MB.
			int totalMb = totalInKb / 1024;
			reader.close();
			totalInMb = totalMb;
		} catch (IOException e) {
		}
		return totalInMb;
	}
	public void updateBoostedText(){
		  // The long division by 1024 happens before widening to double, so any fraction is lost:
		  // 524288 gives 512 and shows "512" with MB, while 2097152 gives 2048 and shows "2.00"
		  // with GB.
		  double ramFreed = boostedMemory/1024L;
    	   if(ramFreed<1024){
   			scanFinishText.setText(""+(int)ramFreed);
   			scanningText.setText(getString(R.string.boost)+" "+(int)ramFreed+getString(R.string.mb));
   			ramUnitText.setText(getString(R.string.mb));
   		}else{
   			scanFinishText.setText(String.format("%.2f",ramFreed/1024.0));
   			ramUnitText.setText(getString(R.string.gb));
   			scanningText.setText(getString(R.string.boost)+" "+String.format("%.2f",ramFreed/1024.0)+getString(R.string.gb));
   		}
	}

	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Back presses are ignored while this is false, its starting value.
	 */
	boolean backAllowed=false;
	@Override
	public void onBackPressed() {
		if(backAllowed){
			super.onBackPressed();
			// Leaving uses the slide-out-left and fade-out animations instead of the default
			// transition.
			overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
		}
	}
	public ArrayList ignoredApps = new ArrayList();
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_ram);
		
		
		Bundle b = getIntent().getExtras();
		if(b!=null){
		killOnExit = b.getBoolean("KILL");
		}
		// The settings store must exist before applyTheme and the ignore-list load, which both
		// read from it.
		settingsHelper =new SettingsStore(getApplicationContext());
		
		
		// Order matters: views are bound before applyTheme and updateMemoryInfo touch them, and
		// applyTheme sets themeColor2 before the status bar is painted with it.
		initAds();
		initViews();
		applyTheme();
		 if (android.os.Build.VERSION.SDK_INT >= 21) {
			  Window window = getWindow();
			  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			  window.setStatusBarColor(ActivityQC.themeColor2);
		    } else {
		    	applyStatusBarColor(findViewById(R.id.statusBarBackground),ActivityQC.themeColor2);
		    }
		// Asks the system to close open system dialogs, such as the notification shade, as this
		// screen opens.
		sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		updateMemoryInfo();
		// The ignore list is loaded before the scan task reads it.
		ignoredApps = settingsHelper.getIgnoredApps();
		// Starts the scan with an empty argument array on AsyncTask's default executor.
		new ProcessLoadTask(CleanRAMActivityphone.this).execute(new String[0]);
		 
	}
	
	@Override
	public void onDestroy() {

		// Drops the ad and empties and releases both lists before the framework tears the activity
		// down.
		interstitialAd = null;
		if(selectedItems!=null){
		selectedItems.clear();
		selectedItems=null;
		}
		if(processList!=null){
		processList.clear();
		processList=null;
		}
		
		super.onDestroy();
		// Runs after super.onDestroy so the framework's own teardown finishes first; it ends every
		// component in this process, not just this screen.
		if(killOnExit){
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	
	@Override
	public void onResume() {

		
		super.onResume();
	
	}

}
