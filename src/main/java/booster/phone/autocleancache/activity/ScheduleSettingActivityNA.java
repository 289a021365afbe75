/*
 * Lists the stored schedule entries and arms alarms for them. onCreate seeds "NEW_VALUE_1" with a
 * default record when the setting reads "NULL", binds views, applies the theme chosen in "THEMES",
 * loads the entries and attaches the adapter and list listeners. Each onResume reapplies the
 * theme, reloads entries from the same setting the item screen writes, re-arms alarms, refreshes
 * the adapter and shows the add button only while there are fewer than five entries.
 * scheduleAlarms cancels both alarms, then sets daily repeating start and end alarms for the first
 * enabled entry only.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.adapter.ScheduleAdapter;
import booster.phone.autocleancache.adapter.ScheduleItem;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.fab.FloatingActionButton;
import booster.phone.autocleancache.widget.AlarmReceiverEnd;
import booster.phone.autocleancache.widget.AlarmReceiverStart;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleSettingActivityNA extends Activity{
    
    // Adapter
    public ScheduleAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    public ArrayList items = new ArrayList();
    
    // Views
	FloatingActionButton addButton;
    private ListView listView;
    FrameLayout frameView;
    LinearLayout iconBack;
    
    // Preferences
    private SettingsStore settingsStore;

    // Variables
    int lastFirstVisibleItem;
    
    /**
     * Load schedule item infos.
     */
    private void loadItems(){

        // Clearing instead of reassigning keeps the adapter's reference valid, so
        // notifyDataSetChanged shows the reloaded entries.
        if(items != null)
        	items.clear();

        String storedItems = settingsStore.getValue("NEW_VALUE_1");
        // Each "@"-ended record must have seven "_"-separated fields; a shorter record throws
        // ArrayIndexOutOfBoundsException.
        String[] records = storedItems.split("@");
        for (int i = 0; i < records.length; i++) {
            String[] fields = records[i].split("_");        
            items.add(new ScheduleItem(fields[0],
                    fields[1], fields[2], fields[3], fields[4], fields[5], fields[6]));
        }
    }
    
    /**
     * Save schedule item infos.
     */
    final void saveItems(){
    	// Unlike the item screen's save, an empty list writes nothing and leaves the stored value
    	// unchanged.
    	String content = "";
        if(items != null){        	
            for(int i = 0; i < items.size(); i++){
            	content += ((ScheduleItem)items.get(i)).isEnabled() + "_" +
            			((ScheduleItem)items.get(i)).getHour() + "_" +
            			((ScheduleItem)items.get(i)).getMinute() + "_" +
            			((ScheduleItem)items.get(i)).getEndHour() + "_" +
            			((ScheduleItem)items.get(i)).getEndMinute() + "_" +
            			((ScheduleItem)items.get(i)).getModeId() + "_" +
            			((ScheduleItem)items.get(i)).getRecoveryModeId() + "@";
            }
        }
        if(content.length() > 0)
        	settingsStore.setValue("NEW_VALUE_1", content);
    }
    
    /**
     * Cancel existing alarms and schedule daily start and end alarms for the first enabled item
     */
    public void scheduleAlarms(){
        PendingIntent pendingIntent;
        PendingIntent endPendingIntent;
        Intent intent;
        AlarmManager alarmManager;
        
        // Alarm start
        intent = new Intent(getBaseContext(), AlarmReceiverStart.class);
        // Request code 1 for start and 2 for end, together with identical intents, produce
        // matching PendingIntents, so cancel removes the alarms set by an earlier call.
        pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 1, intent, 0);
        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Cancel existing alarms
        alarmManager.cancel(pendingIntent);
        
        // Alarm ends
        intent = new Intent(getBaseContext(), AlarmReceiverEnd.class);
        endPendingIntent = PendingIntent.getBroadcast(getBaseContext(), 2, intent, 0);
        // Cancel existing alarms
        alarmManager.cancel(endPendingIntent);
        
        // Find the first enabled item and schedule its alarms
        for(int i = 0; i < items.size(); i++){

        	// Alarm start
        	if(!((ScheduleItem)items.get(i)).isEnabled())
        		continue;
        	
            // Start and end times are read as ints from the entry.
            int iHour = ((ScheduleItem)items.get(i)).getHour();
        	
        	int iMinute = ((ScheduleItem)items.get(i)).getMinute();
        	Calendar currentTime = Calendar.getInstance();
        	// The clone keeps today's date; only the time fields are replaced, and seconds and
        	// milliseconds are zeroed.
        	Calendar alarmTime = (Calendar)currentTime.clone();
        	alarmTime.set(Calendar.HOUR_OF_DAY, iHour);
        	alarmTime.set(Calendar.MINUTE, iMinute);
        	alarmTime.set(Calendar.SECOND, 0);
        	alarmTime.set(Calendar.MILLISECOND, 0);
        	// A time already reached moves to tomorrow. Example: at 09:30 a start of 08:00 is due
        	// today at 08:00, which is not later than now, so the first alarm fires tomorrow at
        	// 08:00.
        	if(alarmTime.compareTo(currentTime) <= 0)
        		alarmTime.add(Calendar.DATE, 1);
        	// RTC_WAKEUP fires on wall-clock time and wakes the device, then repeats every
        	// INTERVAL_DAY.
        	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        	// Alarm ends
        	iHour = ((ScheduleItem)items.get(i)).getEndHour();
        	iMinute = ((ScheduleItem)items.get(i)).getEndMinute();
        	// The end alarm is computed on its own from the same currentTime, so it may fall
        	// before the start. Example: at 12:00, with a start of 22:00 and an end of 06:00, the
        	// start fires today at 22:00 and the end tomorrow at 06:00.
        	alarmTime = (Calendar)currentTime.clone();
        	alarmTime.set(Calendar.HOUR_OF_DAY, iHour);
        	alarmTime.set(Calendar.MINUTE, iMinute);
        	alarmTime.set(Calendar.SECOND, 0);
        	alarmTime.set(Calendar.MILLISECOND, 0);
        	if(alarmTime.compareTo(currentTime) <= 0)
        		alarmTime.add(Calendar.DATE, 1);
        	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, endPendingIntent);
        	
        	// Only the first enabled entry is armed; if no entry is enabled, both alarms stay
        	// cancelled.
        	break;
        }
    }
    
	/** Apply status bar tint */
	public void setStatusBarTint(View statusBarView, int setColor){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusHeight;
            statusBarView.setBackgroundColor(setColor);
        }
    }
	
	//=========================================== UI ==========================================--//
	
    /**
     * Bind views
     */
    public void bindViews(){    	
    	// applyTheme uses addButton and frameView, so this method must run before it.
    	frameView = (FrameLayout)findViewById(R.id.frameview);
    	addButton = (FloatingActionButton)findViewById(R.id.fab_add);
    	listView = (ListView)findViewById(R.id.list_view_schedule);
    	iconBack = (LinearLayout)findViewById(R.id.icon_back);
        iconBack.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
    }
    
	//============================================ Themes ============================================--//
	
    /**
     * Apply theme
     */
 	public void applyTheme(){
        // parseInt throws if the setting is not numeric; any value outside 1 to 6 leaves the
        // shared ActivityQC colors as they were.
        switch(Integer.parseInt(settingsStore.getValue("THEMES"))){
            case 1:
    			// These static colors are shared, and the item screen reads themeColor1 and
    			// themeColor2 from them.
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
    		default:
    			break;
        }
        
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }else{
            setStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        // The add button takes the normal, pressed and ripple colors from theme colors 3, 4 and 5.
        addButton.setColorNormal(ActivityQC.themeColor3);
        addButton.setColorPressed(ActivityQC.themeColor4);
        addButton.setColorRipple(ActivityQC.themeColor5);
		frameView.setBackgroundColor(ActivityQC.themeColor1);
 	}
	
    /**
     * Get status bar height
     */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	//============================================ Life cycle ============================================--//
	
    @Override
    public void onBackPressed(){
        // The result is RESULT_OK on every back press, and the exit animation is set after
        // super.onBackPressed.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_setting);
        
		// Only the title gets a custom typeface on this screen.
		Typeface mRobotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		((TextView)findViewById(R.id.title_name)).setTypeface(mRobotoRegular);
        
        // Preferences
        settingsStore = new SettingsStore(getApplicationContext());
        // Init
        if(settingsStore.getValue("NEW_VALUE_1").equals("NULL"))
        	settingsStore.setValue("NEW_VALUE_1", "false_00_00_08_00_2_1@");
        
        // Views
        bindViews();
        
        // Themes
        applyTheme();

        // List
        loadItems();
        adapter = new ScheduleAdapter(ScheduleSettingActivityNA.this, R.layout.schedule_item, items, -1);                
        listView.setAdapter(adapter);
        // Item clicks, long clicks and scrolling are handled by separate listener objects that
        // receive this activity.
        listView.setOnItemClickListener(new ScheduleSettingItemClickListener(this));
        listView.setOnItemLongClickListener(new ScheduleSettingItemLongClickListener(this));
        listView.setOnScrollListener(new ScheduleSettingScrollListener(this));
    }
    
    @Override
    public void onDestroy(){
        if(items != null)
        	items.clear();
        // After onDestroy, items and adapter are null; onResume checks both for null before using
        // them.
        items = null;
        adapter = null;
        settingsStore = null;
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        
        // Themes
        applyTheme();

        // List
        loadItems();
        // Alarms are rearmed from freshly loaded entries on every resume, so changes saved by the
        // item screen take effect when the user returns here.
        scheduleAlarms();
        if(adapter != null)
        	adapter.notifyDataSetChanged();
        
        if(items != null){
        	// Entries are capped at five through the add button: with four it is shown, with five
        	// or more it is hidden.
        	if(items.size() < 5){
            	addButton.show(true);
        	}else
        		addButton.hide(true);
        }
    }
    
    
    /**
     * on click event listener
     */
    View.OnClickListener clickListener = new ScheduleSettingClickListener(this);
}
