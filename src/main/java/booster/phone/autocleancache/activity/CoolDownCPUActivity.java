/*
 * Runs the CPU cool-down screen. onCreate reads the optional KILL flag, closes system dialogs,
 * loads the ignore list, starts an interstitial ad, binds the views and applies the saved theme,
 * then launches a CoolDownTask on the thread pool. The theme step writes shared colours into
 * ActivityQC's static fields and paints the status bar with the second one. The done button and
 * the ad listener each get this activity, and back presses work only while backBlocked is false.
 * On destroy it releases the settings store and ignore list and, unless turned off, kills the
 * process.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import booster.phone.autocleancache.util.ProgressWheel;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class CoolDownCPUActivity extends Activity {
	

	private SettingsStore settingsHelper;
	FrameLayout cpuCoolDownButton;
	ProgressWheel coolDownProgress;
	TextView coolDownInfoText,coolDownContentText;
	ImageView doneImage;
	LinearLayout doneLayout;
	
	int progressCount = 0;
	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when the id is not
	 * found.
	 */
	public int getStatusBarHeight() {
	    int result = 0;
	    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	    if (resourceId > 0) {
	        result = getResources().getDimensionPixelSize(resourceId);
	    }
	    return result;
	}
	
	public void applyStatusBarColor(View statusBar,int color) {
	      // On API 19 and 20 the bar is made translucent and a placeholder view is sized to it and
	      // coloured; below 19 nothing happens.
	      if (android.os.Build.VERSION.SDK_INT >= 19 ) {
	          getWindow().setFlags(
	                  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
	                  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	          int height = getStatusBarHeight();
	          statusBar.getLayoutParams().height = height;	
	          statusBar.setBackgroundColor(color);
	      }
	}
	/**
	 * Binds the views and attaches the done listener; applyTheme paints viewBoostFrame, so this
	 * must run before it.
	 */
	public void initViews(){
		Typeface light = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
		
		viewBoostFrame =(FrameLayout)findViewById(R.id.view_boost);
		coolDownProgress = (ProgressWheel) findViewById(R.id.progress_cpu_cool_down);
        doneImage = (ImageView) findViewById(R.id.img_fast_charge_done);
        doneLayout = (LinearLayout) findViewById(R.id.ll_btn_done);
        coolDownInfoText = (TextView) findViewById(R.id.tv_cpu_cool_down_info);
        coolDownContentText = (TextView) findViewById(R.id.tv_cpu_cool_down_content_info);
        coolDownContentText.setTypeface(light);
        coolDownInfoText.setTypeface(light);
        ((TextView)findViewById(R.id.tv_done)).setTypeface(light);
        cpuCoolDownButton = (FrameLayout) findViewById(R.id.button_cpu_cool_down);
        doneLayout.setOnClickListener(doneClickListener);
	}
	private FrameLayout viewBoostFrame;
	private int themeBackgroundRes;
	public void applyTheme(){
		// The THEMES value must parse as an integer, or NumberFormatException is thrown; 1 to 6
		// choose a palette and a background.
		int themeId = Integer.parseInt(settingsHelper.getValue("THEMES"));
		switch(themeId){
		case 1:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
			themeBackgroundRes = R.drawable.bg_grey;
			break;
		case 2:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
			themeBackgroundRes = R.drawable.bg_idigo;
			break;
		case 3:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
			themeBackgroundRes = R.drawable.bg_pink;
			break;
		case 4:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
			themeBackgroundRes = R.drawable.bg_deep_purole;
			break;
		case 5:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
			themeBackgroundRes = R.drawable.bg_cyan;
			break;
		case 6:
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
			themeBackgroundRes = R.drawable.bg_blue;
			break;
		// Any other number keeps the previous shared colours and themeBackgroundRes, which is 0 at
		// first, so setBackgroundResource(0) removes the frame's background.
		default:
			break;
		}
		// The status bar is coloured here, after the switch, so it uses the themeColor2 just
		// chosen; API 21 and up use setStatusBarColor, older versions the placeholder view.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			  Window window = getWindow();
			  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			  window.setStatusBarColor(ActivityQC.themeColor2);
		    } else {
		    	applyStatusBarColor(findViewById(R.id.statusBarBackground),ActivityQC.themeColor2);
		    }
		
		
		viewBoostFrame.setBackgroundResource(themeBackgroundRes);
		
	}
	
	

	
	

	InterstitialAd interstitialAd;
	/**
	 * Starts loading at once; ad events go to a CPUCooldownListener that holds this activity.
	 */
	public void initAds(){
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
		interstitialAd.setAdListener(new CPUCooldownListener(this, this));
		AdRequest adRequest =new AdRequest.Builder()
									.addTestDevice("58D688D3B31DFA74BC0F000EABAE4E2A")
									.build(); 
				
		interstitialAd.loadAd(adRequest);
	}
	
	
	
	/**
	 * Stays true unless the intent has extras, in which case a missing KILL key reads as false.
	 */
	private boolean killOnExit = true;
	boolean finished=false;
	/**
	 * While true, back presses are ignored; it starts false.
	 */
	boolean backBlocked =false;
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onBackPressed() {
		if(!backBlocked){
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
		}
	}
	
	public ArrayList ignoredApps = new ArrayList();
	/**
	 * Built at construction and attached to the done layout by initViews.
	 */
	View.OnClickListener doneClickListener=new CoolDownClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cool_down_cpu);
		
		Bundle b = getIntent().getExtras();
		if(b!=null){
		killOnExit = b.getBoolean("KILL");
		}
		sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		settingsHelper =new SettingsStore(getApplicationContext());
		// The ignore list is loaded before the cool-down task starts.
		ignoredApps = settingsHelper.getIgnoredApps();
		
		
		initAds();
		initViews();
		applyTheme();
		// The counter and the progress wheel are reset before the task starts, so it begins from
		// zero.
		progressCount = 0;
		 coolDownProgress.reset();
			  
		 
		// The thread pool executor lets this task run alongside other AsyncTasks instead of
		// waiting in the default serial queue.
		new CoolDownTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	
	}


	
	@Override
	public void onDestroy() {
		// Releases the settings store and empties the ignore list before the framework teardown.
		settingsHelper =null;
		if(ignoredApps!=null){
		ignoredApps.clear();
		}
		ignoredApps =null;
		super.onDestroy();
		// Killing the process ends every component in it, and it happens only after
		// super.onDestroy returns.
		if(killOnExit){
			android.os.Process.killProcess(android.os.Process.myPid());
			}
	}


}
