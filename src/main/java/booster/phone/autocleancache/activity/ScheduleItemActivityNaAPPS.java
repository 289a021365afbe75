/*
 * Creates, edits or removes one schedule entry made of an enabled flag, a start time, an end time,
 * a switch mode id and a recovery mode id. onCreate loads every stored entry from the
 * "NEW_VALUE_1" setting into items, copies the chosen entry's fields into the time and mode fields
 * when the intent marks an edit, then binds views, applies fonts and theme colors and fills the
 * labels. The flags pickingStartTime and pickingSwitchMode decide which pair of fields onTimeSet
 * and setModeSelection change. saveItem writes the whole list back to the same setting as records
 * ending in "@", each holding seven "_"-separated fields.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import booster.phone.autocleancache.adapter.ScheduleItem;
import booster.phone.autocleancache.data.SettingsStore;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;

public class ScheduleItemActivityNaAPPS extends Activity implements TimePickerDialog.OnTimeSetListener {

    // Views
	private FrameLayout frameView;
    private LinearLayout iconBack;
    private FrameLayout btnStartTime;
    private FrameLayout btnEndTime;
    private LinearLayout iconDelete;
    private LinearLayout iconAdd;
    private TextView onTimeSwitchContent;
    private TextView onTimeRecoveryContent;
    private LinearLayout llOnTimeSwitch;
    private LinearLayout llOnTimeRecovery;
    
    // Preferences
    private SettingsStore settingsStore;
    /**
     * Only onCreate assigns this, from the edited entry, so a new entry is saved with false.
     */
    private boolean enabled = false;
    /**
     * Holds ScheduleItem objects in stored order; editIndex is a position in this list, and
     * saveItem serializes all of it.
     */
    public ArrayList items = new ArrayList();
    
    // Flags
    boolean pickingStartTime = true;
    /**
     * True sends the id passed to setModeSelection into switchModeId, false into recoveryModeId.
     */
    boolean pickingSwitchMode = true;
    /**
     * Set from the "isEdit" extra; it makes saveItem update the entry at editIndex in place
     * instead of appending, and it changes the title and the delete icon.
     */
    boolean editing = false;
    
    // Variables
    private int editIndex = 0;
    /**
     * These defaults equal the fallback record saveItem writes: switch mode 2, recovery mode 1,
     * from 0:00 to 8:00.
     */
    int switchModeId = 2;
    int recoveryModeId = 1;
    int startHour = 0;
    int startMinute = 0;
    int endHour = 8;
    int endMinute = 0;
    /**
     * Read only by saveItem; when set outside an edit, the entry at editIndex is removed instead
     * of a new one being added.
     */
    boolean deleteRequested = false;
    
    // Components
    TimePickerDialog timePicker;
    ChargingTipDialog chargingTipDialog;
    

    /** Apply fonts, title, delete icon and theme colors */
	public void applyFontsAndColors(){
        // Both typefaces are loaded from assets again on every call.
        Typeface mRobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface mRobotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        ((TextView)findViewById(R.id.title_name)).setTypeface(mRobotoRegular);
        ((TextView)findViewById(R.id.tv_start_time)).setTypeface(mRobotoLight);
        ((TextView)findViewById(R.id.tv_start_time_pick)).setTypeface(mRobotoLight);
        ((TextView)findViewById(R.id.tv_end_time)).setTypeface(mRobotoLight);
        ((TextView)findViewById(R.id.tv_end_time_pick)).setTypeface(mRobotoLight);
        ((TextView)findViewById(R.id.tv_on_time_switch_title)).setTypeface(mRobotoLight);
        ((TextView)findViewById(R.id.tv_on_time_switch_content)).setTypeface(mRobotoLight);
        ((TextView)findViewById(R.id.tv_on_time_recovery_title)).setTypeface(mRobotoLight);
        ((TextView)findViewById(R.id.tv_on_time_recovery_content)).setTypeface(mRobotoLight);
        
        // An edit gets the edit title; a new entry shows the close icon instead, and either icon
        // is then tinted white.
        if(editing)
        	((TextView)findViewById(R.id.title_name)).setText(R.string.edit_alarm);
        if(!editing)
        	((ImageView)findViewById(R.id.img_icon_delete)).setImageResource(R.drawable.ic_close);
        ((ImageView)findViewById(R.id.img_icon_delete)).setColorFilter(Color.WHITE);
        

		// On Lollipop and later the window colors the status bar itself; earlier versions fall
		// back to setStatusBarTint.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
        }else{
            setStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
		}

        // frameView is set by bindViews, so bindViews must run before this method, as onCreate
        // does.
        frameView.setBackgroundColor(ActivityQC.themeColor1);
	}
	
	/** Set apply mode id */
	public void setModeSelection(int selModeId){
		// Example: with pickingSwitchMode false, setModeSelection(3) changes only recoveryModeId
		// to 3, and the labels are then refreshed.
		if(pickingSwitchMode)
			switchModeId = selModeId;
		else
			recoveryModeId = selModeId;
		updateModeTexts();
	}
	
	/** Apply status bar tint */
	public void setStatusBarTint(View statusBarView, int setColor){
        // Below KitKat nothing happens, and the placeholder view keeps its layout height and
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The placeholder view is sized to the system status bar so content starts below the
            // translucent bar.
            int statusHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusHeight;
            statusBarView.setBackgroundColor(setColor);
        }
    }
	
	/** Update time */
	private void updateTimeDisplay(){
		// Pads one-digit values with a leading zero: startHour 7 and startMinute 5 display as
		// "07:05", while 12 and 30 display as "12:30".
		String setHourString = (startHour < 10) ? ("0" + startHour) : ("" + startHour);
		String setMinuteString = (startMinute < 10) ? ("0" + startMinute) : ("" + startMinute);
	    ((TextView)findViewById(R.id.tv_start_time_pick)).setText(setHourString + ":" + setMinuteString);
	    
		setHourString = (endHour < 10) ? ("0" + endHour) : ("" + endHour);
		setMinuteString = (endMinute < 10) ? ("0" + endMinute) : ("" + endMinute);
	    ((TextView)findViewById(R.id.tv_end_time_pick)).setText(setHourString + ":" + setMinuteString);
	}
	
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // The seconds value from the picker is ignored; only hour and minute are kept.
        if(pickingStartTime){
        	startHour = hourOfDay;
        	startMinute = minute;
        }else{
        	endHour = hourOfDay;
        	endMinute = minute;
        }
        updateTimeDisplay();
	}
	
	//======================================= Resources =========================================//
	
	/** Get status bar height */
	public int getStatusBarHeight(){
		int result = 0;
		// Looks up the platform dimension by name; if it is absent, the id is 0 and the method
		// returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0){
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	//=========================================== UI ==========================================--//
	
	
	/** UI, bind component */
    public void bindViews(){
    	frameView = (FrameLayout)findViewById(R.id.frameview);
    	iconBack = (LinearLayout)findViewById(R.id.icon_back);    	        	
    	btnStartTime = (FrameLayout)findViewById(R.id.btn_start_time);
    	btnEndTime = (FrameLayout)findViewById(R.id.btn_end_time);
    	iconDelete = (LinearLayout)findViewById(R.id.icon_delete);
    	iconAdd = (LinearLayout)findViewById(R.id.icon_add);
    	llOnTimeSwitch = (LinearLayout)findViewById(R.id.ll_on_time_switch);
    	llOnTimeRecovery = (LinearLayout)findViewById(R.id.ll_on_time_recovery);
    	onTimeSwitchContent = (TextView)findViewById(R.id.tv_on_time_switch_content);
    	onTimeRecoveryContent = (TextView)findViewById(R.id.tv_on_time_recovery_content);
    	
    	// All seven views share one listener, which has to tell them apart by the view it
    	// receives.
    	iconBack.setOnClickListener(clickListener);
    	btnStartTime.setOnClickListener(clickListener);
    	btnEndTime.setOnClickListener(clickListener);
    	iconDelete.setOnClickListener(clickListener);
    	iconAdd.setOnClickListener(clickListener);
    	llOnTimeSwitch.setOnClickListener(clickListener);
    	llOnTimeRecovery.setOnClickListener(clickListener);
    }
    
    /** UI, update mode texts */
    public void updateModeTexts(){
		// Uses the name of the first mode returned for the id; the three built-in English names
		// map to string resources, and any other name is shown exactly as stored.
		String switchModeName = settingsStore.getSaveModes(String.valueOf(switchModeId)).get(0).getModeName();
		if(switchModeName.equals("Normal Mode")){
			onTimeSwitchContent.setText(R.string.mode_normal);
		}else if(switchModeName.equals("Sleep Mode")){
			onTimeSwitchContent.setText(R.string.mode_sleep);
		}else if(switchModeName.equals("Extra Mode")){
			onTimeSwitchContent.setText(R.string.mode_extra);
		}else
			onTimeSwitchContent.setText(switchModeName);
		
		String recoveryModeName = settingsStore.getSaveModes(String.valueOf(recoveryModeId)).get(0).getModeName();
		if(recoveryModeName.equals("Normal Mode")){
			onTimeRecoveryContent.setText(R.string.mode_normal);
		}else if(recoveryModeName.equals("Sleep Mode")){
			onTimeRecoveryContent.setText(R.string.mode_sleep);
		}else if(recoveryModeName.equals("Extra Mode")){
			onTimeRecoveryContent.setText(R.string.mode_extra);
		}else
			onTimeRecoveryContent.setText(recoveryModeName);
    }
    
	@Override
	public void onBackPressed(){
        // The result is RESULT_OK whether or not anything was saved; the exit animation must
        // follow super.onBackPressed to apply to this transition.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_activity);
		
        // Preferences
		settingsStore = new SettingsStore(getApplicationContext());
		// Items must be loaded before the extras are read, because an edit reads
		// items.get(editIndex).
		loadItems();

        // Get parameters
		final Bundle bundle = getIntent().getExtras();
		if(bundle != null){		
			editing = bundle.getBoolean("isEdit", false);
			if(editing){
				// "modeEdit" must be a valid index into items, or the get calls below throw.
				editIndex = bundle.getInt("modeEdit", 0);
		        enabled = ((ScheduleItem)items.get(editIndex)).isEnabled();
	    		startHour = ((ScheduleItem)items.get(editIndex)).getHour();
	    		startMinute = ((ScheduleItem)items.get(editIndex)).getMinute();
	    		endHour = ((ScheduleItem)items.get(editIndex)).getEndHour();
	    		endMinute = ((ScheduleItem)items.get(editIndex)).getEndMinute();
		        switchModeId = ((ScheduleItem)items.get(editIndex)).getModeId();
		        recoveryModeId = ((ScheduleItem)items.get(editIndex)).getRecoveryModeId();
			}
		}

		// Initialization
        bindViews();
        // Runs after bindViews, because it needs frameView, and before updateModeTexts and
        // updateTimeDisplay, which fill the bound text views.
        applyFontsAndColors();
        updateModeTexts();
        updateTimeDisplay();
	}
    
    /** Load schedule items from the stored "@"-separated list */
    private void loadItems(){
        if(items != null)
        	items.clear();
        // Example: "false_00_00_08_00_2_1@" splits into one record with seven fields; the trailing
        // "@" yields no empty record because split drops trailing empty strings, but a record with
        // fewer than seven fields throws.
        String storedItems = settingsStore.getValue("NEW_VALUE_1");
        String[] records = storedItems.split("@");
        for (int i = 0; i < records.length; i++) {
            String[] fields = records[i].split("_");        
            items.add(new ScheduleItem(fields[0],
                    fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]));
        }
    }
    
    /** Save item on adding or editing item */
    final void saveItem(){
    	// ScheduleItem setters take strings, so each int is converted before being stored.
    	if(editing){
    		((ScheduleItem)items.get(editIndex)).setEnabled(enabled);
    		((ScheduleItem)items.get(editIndex)).setHour(String.valueOf(startHour));
    		((ScheduleItem)items.get(editIndex)).setMinute(String.valueOf(startMinute));
    		((ScheduleItem)items.get(editIndex)).setEndHour(String.valueOf(endHour));
    		((ScheduleItem)items.get(editIndex)).setEndMinute(String.valueOf(endMinute));
    		((ScheduleItem)items.get(editIndex)).setModeId(String.valueOf(switchModeId));
    		((ScheduleItem)items.get(editIndex)).setRecoveryModeId(String.valueOf(recoveryModeId));
    	}else{
    		if(deleteRequested)
    			items.remove(editIndex);
    		else
    			items.add(new ScheduleItem(
    					String.valueOf(enabled),String.valueOf(startHour),String.valueOf(startMinute),String.valueOf(endHour),
    					String.valueOf(endMinute),String.valueOf(switchModeId),String.valueOf(recoveryModeId)));
    	}
    	// Rebuilds the whole list as text, in the same seven-field format that loadItems parses.
    	String content = "";
        if(items != null){        	
            for(int i = 0; i < items.size(); i++){
                if(!deleteRequested || editIndex != i){
                	content += ((ScheduleItem)items.get(i)).isEnabled() + "_" +
                			((ScheduleItem)items.get(i)).getHour() + "_" +
                			((ScheduleItem)items.get(i)).getMinute() + "_" +
                			((ScheduleItem)items.get(i)).getEndHour() + "_" +
                			((ScheduleItem)items.get(i)).getEndMinute() + "_" +
                			((ScheduleItem)items.get(i)).getModeId() + "_" +
                			((ScheduleItem)items.get(i)).getRecoveryModeId() + "@";
                }
            }
        }
        // An empty list is never written; the default disabled 0:00 to 8:00 record with modes 2
        // and 1 replaces it, so the next load still finds one record.
        if(content.length() > 0)
        	settingsStore.setValue("NEW_VALUE_1", content);
        else
        	settingsStore.setValue("NEW_VALUE_1", "false_00_00_08_00_2_1@");
    }
    
    /**
     * on click event listener
     */
    View.OnClickListener clickListener = new ScheduleItemClickListener(this);
}
