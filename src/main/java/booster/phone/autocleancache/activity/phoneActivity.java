/*
 * Screen listing the saved power modes, held in the static saveModes list, loaded from
 * SettingsStore and shown through the static adapter. The toolbar and list listeners are handed
 * this activity. Replies under request code 6 are merged back in onActivityResult: resultType 1
 * for an edit, 2 for an addition. removeSaveMode deletes a mode, resets SAVE_MODE_WILL_RUN to "1"
 * if it pointed at that mode, and rewrites the NEW_VALUE_1 schedules that used it. runSelectedMode
 * marks the mode at runningPosition as running, records its id, and pushes its radio, ringer,
 * timeout and brightness settings through CleanerSettings.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import booster.phone.autocleancache.adapter.ModeAdapter;
import booster.phone.autocleancache.adapter.ScheduleItem;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.fab.FloatingActionButton;
import booster.phone.autocleancache.util.CleanerSettings;
import booster.phone.autocleancache.util.SaveModeItem;

import java.util.ArrayList;

public class phoneActivity extends Activity
{
	private LinearLayout backButton, scheduleButton, settingButton;
	private ImageView settingIcon;
	/**
	 * Static, so it outlives this instance. onDestroy clears and nulls it, and onCreate loads it
	 * again.
	 */
	public static ArrayList<SaveModeItem> saveModes = new ArrayList<SaveModeItem>();
	private ListView listView;
	/**
	 * Static like saveModes, and null after onDestroy until the next onCreate builds it.
	 */
	public static ModeAdapter adapter;
	int lastFirstVisibleItem;
	/**
	 * Zero-based index into saveModes of the mode runSelectedMode applies. That mode's id is stored
	 * in SAVE_MODE_WILL_RUN.
	 */
	int runningPosition;
	private CleanerSettings enabler;
	/**
	 * Working copy of the NEW_VALUE_1 schedules, which removeSaveMode loads, patches and writes
	 * back.
	 */
	public ArrayList scheduleItems = new ArrayList();
	/**
	 * Modes loaded once in onCreate, then cleared and nulled in onDestroy.
	 */
	public ArrayList cachedEntries = new ArrayList();
	private SettingsStore settings;
	private FrameLayout frameview;
	FloatingActionButton addButton;
	/**
	 * THEMES must parse as an integer or parseInt throws. Values 1 to 6 pick a palette, and any
	 * other number leaves ActivityQC's colors as they were. It reads addButton and frameview, so
	 * onCreate calls it only after finding those views.
	 */
	public void applyTheme()
	{
		switch(Integer.parseInt(this.settings
				.getValue("THEMES")))
		{
			case 1 :

				ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
				ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
				ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
				ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
				ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);

				break;
			case 2 :

				ActivityQC.themeColor1= getResources().getColor(R.color.color_idigo_1);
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
			case 4 :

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
				ActivityQC.themeColor1 = getResources()
						.getColor(R.color.color_blue_1);
				ActivityQC.themeColor2 = getResources()
						.getColor(R.color.color_blue_2);
				ActivityQC.themeColor3 = getResources()
						.getColor(R.color.color_blue_3);
				ActivityQC.themeColor4 = getResources()
						.getColor(R.color.color_blue_4);
				ActivityQC.themeColor5 = getResources()
						.getColor(R.color.color_blue_5);
				break;
		}
		// From Lollipop the window paints the status bar itself, and before that the
		// statusBarBackground view stands in for it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		}else{
			applyStatusBarColor(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
		}
		// Colors 3, 4 and 5 give the button's normal, pressed and ripple states, and color 1 fills
		// the frame.
		addButton.setColorNormal(ActivityQC.themeColor3);
		addButton.setColorPressed(ActivityQC.themeColor4);
		addButton.setColorRipple(ActivityQC.themeColor5);
		frameview.setBackgroundColor(ActivityQC.themeColor1);

	}

	/**
	 * The index travels with the mode so that, on a resultType 1 reply, onActivityResult can put
	 * the edited copy back at the RESULT_MODE_POSITION it carries.
	 */
	public void openEditor(int position)
	{
		SaveModeItem mode = saveModes.get(position);
		Intent intent = new Intent(getApplicationContext(),
				AddModeActivity.class);
		intent.putExtra("EDIT_MODE", mode);
		intent.putExtra("EDIT_MODE_POSITION", position);
		startActivityForResult(intent, 6);
	}

	/**
	 * Reached from applyTheme only below Lollipop. On KitKat the status bar turns translucent and
	 * the given view, sized to the bar's height, shows the color behind it. Below KitKat nothing
	 * changes.
	 */
	public void applyStatusBarColor(View statusBar, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int statusBarHeight = getStatusBarHeight();
			statusBar.getLayoutParams().height = statusBarHeight;
			statusBar.setBackgroundColor(color);
		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// getIdentifier returns 0 when the framework has no such dimen, so the height stays 0.
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Field initializer, so the listener receives this activity before onCreate has found any
	 * view.
	 */
	View.OnClickListener clickListener = new ToolbarClickListener(this);

	// Schedules that pointed at the removed mode get reset
	private void resetSchedulesForMode(int modeId)
	{
		for(int i = 0; i < this.scheduleItems.size(); i++)
		{
			// Mode id and recovery mode id are checked separately, so one schedule can have both
			// reset. Mode id falls back to "2" and recovery mode id to "1".
			if(((ScheduleItem) this.scheduleItems.get(i)).getModeId() == modeId)
			{
				((ScheduleItem) this.scheduleItems.get(i)).setModeId("2");
			}
			if(((ScheduleItem) this.scheduleItems.get(i)).getRecoveryModeId() == modeId)
			{
				((ScheduleItem) this.scheduleItems.get(i)).setRecoveryModeId("1");
			}
		}
	}

	/**
	 * NEW_VALUE_1 holds '@'-separated records of seven '_'-separated fields: enabled, hour,
	 * minute, end hour, end minute, mode id, recovery mode id. For example "true_7_0_9_30_3_1@" yields one
	 * item. Records with fewer than seven fields are dropped.
	 */
	private void loadScheduleItems()
	{
		// Cleared first so repeated loads do not add the same schedules twice.
		if(this.scheduleItems != null)
		{
			this.scheduleItems.clear();
		}
		String storedItems = this.settings.getValue("NEW_VALUE_1");
		// split drops trailing empty strings, so the '@' that ends each record adds no extra
		// entry.
		String[] encodeEntries = storedItems.split("@");
		for(int i = 0; i < encodeEntries.length; i++)
		{
			String[] encodeEntry = encodeEntries[i].split("_");
			// More than six fields means at least seven, read in the order listed above, and any
			// extra fields are ignored.
			if(encodeEntry.length > 6)
			{
				this.scheduleItems.add(new ScheduleItem(encodeEntry[0],
						encodeEntry[1], encodeEntry[2], encodeEntry[3],
						encodeEntry[4], encodeEntry[5], encodeEntry[6]));
			}
		}
	}

	/**
	 * Writes the fields in the order loadScheduleItems reads them, each record ending in '@', so
	 * the two round-trip.
	 */
	private void saveScheduleItems()
	{
		String saveStr = "";
		if(this.scheduleItems != null)
		{
			for(int i = 0; i < this.scheduleItems.size(); i++)
			{
				saveStr = new StringBuilder(String.valueOf(saveStr))
						.append(((ScheduleItem) this.scheduleItems.get(i))
								.isEnabled()).append("_")
						.append(((ScheduleItem) this.scheduleItems.get(i))
								.getHour()).append("_")
						.append(((ScheduleItem) this.scheduleItems.get(i))
								.getMinute()).append("_")
						.append(((ScheduleItem) this.scheduleItems.get(i))
								.getEndHour()).append("_")
						.append(((ScheduleItem) this.scheduleItems.get(i))
								.getEndMinute()).append("_")
						.append(((ScheduleItem) this.scheduleItems.get(i))
								.getModeId()).append("_")
						.append(((ScheduleItem) this.scheduleItems.get(i))
								.getRecoveryModeId()).append("@").toString();
			}
		}
		// With no schedules nothing is written, so NEW_VALUE_1 keeps its previous contents.
		if(saveStr.length() > 0)
		{
			this.settings.setValue("NEW_VALUE_1", saveStr);
		}
	}

	/**
	 * Drops the mode from the list and the store, and resets the run target to "1" if it was this
	 * mode. The schedules are then reloaded from storage before the ids are reset and saved, so
	 * the patch works on the stored state rather than an older in-memory copy.
	 */
	public void removeSaveMode(int position)
	{
		SaveModeItem item = saveModes.remove(position);
		this.settings.deleteMode(item.getId());
		// SAVE_MODE_WILL_RUN holds a mode id, so it is parsed and compared with the removed item's
		// id, not its position.
		if(item.getId() == Integer.parseInt(this.settings
				.getValue("SAVE_MODE_WILL_RUN")))
		{
			this.settings.setValue("SAVE_MODE_WILL_RUN", "1");
		}
		adapter.notifyDataSetChanged();
		loadScheduleItems();
		resetSchedulesForMode(item.getId());
		saveScheduleItems();
	}

	/**
	 * Applies the mode at runningPosition, which must index saveModes. That mode alone gets run
	 * state 1, and all others get 0. For wifi, bluetooth, sync and mobile data only "0" acts,
	 * turning them off. Any ringer, vibrate, timeout or brightness label not matched below leaves
	 * that setting unchanged.
	 */
	public void runSelectedMode()
	{
		int i;
		// onDestroy nulls enabler, so it is rebuilt here when needed.
		if(this.enabler == null)
		{
			this.enabler = new CleanerSettings(getApplicationContext());
		}
		for(i = 0; i < saveModes.size(); i++)
		{
			if(i == this.runningPosition)
			{
				saveModes.get(i).setRunState(1);
			} else
			{
				saveModes.get(i).setRunState(0);
			}
		}
		this.settings.setValue("SAVE_IS_RUNNING", "true");
		// Stored as the mode id, which the other readers of SAVE_MODE_WILL_RUN look up.
		this.settings.setValue("SAVE_MODE_WILL_RUN", "" + saveModes.get(this.runningPosition)
				.getId());
		adapter.notifyDataSetChanged();
		if(saveModes.get(this.runningPosition).getWifi()
				.equals("0"))
		{
			this.enabler.setWifiEnabled(false);
		}
		if(saveModes.get(this.runningPosition)
				.getBluetooth().equals("0"))
		{
			this.enabler.setBluetoothEnabled(false);
		}
		if(saveModes.get(this.runningPosition).getSync()
				.equals("0"))
		{
			this.enabler.setSyncEnabled(false);
		}
		if(saveModes.get(this.runningPosition)
				.getMobileData().equals("0"))
		{
			this.enabler.setMobileDataEnabled(false);
		}
		if(saveModes.get(this.runningPosition).getRingerMode()
				.equals("0"))
		{
			this.enabler.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} else if(saveModes.get(this.runningPosition)
				.getRingerMode().equals("1"))
		{
			this.enabler.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		} else if(saveModes.get(this.runningPosition)
				.getRingerMode().equals("2"))
		{
			this.enabler.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
		if(saveModes.get(this.runningPosition)
				.getVibrate().equals("0"))
		{
			this.enabler.setVibrate(0);
		} else if(saveModes.get(this.runningPosition)
				.getVibrate().equals("1"))
		{
			this.enabler.setVibrate(1);
		}
		// Timeout labels become milliseconds, e.g. "2m" is 2 × 60 × 1000 = 120000.
		if(saveModes.get(this.runningPosition).getScreenTimeout()
				.equals("15s"))
		{
			this.enabler.setScreenTimeout(15000);

		} else if(saveModes.get(this.runningPosition)
				.getScreenTimeout().equals("30s"))
		{
			this.enabler.setScreenTimeout(30000);
		} else if(saveModes.get(this.runningPosition)
				.getScreenTimeout().equals("1m"))
		{
			this.enabler.setScreenTimeout(60000);
		} else if(saveModes.get(this.runningPosition)
				.getScreenTimeout().equals("2m"))
		{
			this.enabler.setScreenTimeout(120000);
		} else if(saveModes.get(this.runningPosition)
				.getScreenTimeout().equals("5m"))
		{
			this.enabler.setScreenTimeout(300000);
		} else if(saveModes.get(this.runningPosition)
				.getScreenTimeout().equals("10m"))
		{
			this.enabler.setScreenTimeout(600000);
		} else if(saveModes.get(this.runningPosition)
				.getScreenTimeout().equals("30m"))
		{
			this.enabler.setScreenTimeout(1800000);
		}

		// The label "1000" means automatic brightness. The percent labels go to
		// setBrightness.
		if(saveModes.get(this.runningPosition)
				.getBrightness().equals("1000"))
		{
			this.enabler.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else if(saveModes.get(this.runningPosition)
				.getBrightness().equals("10%"))
		{
			this.enabler.setBrightness(10);
		} else if(saveModes.get(this.runningPosition)
				.getBrightness().equals("20%"))
		{
			this.enabler.setBrightness(20);
		} else if(saveModes.get(this.runningPosition)
				.getBrightness().equals("30%"))
		{
			this.enabler.setBrightness(30);
		} else if(saveModes.get(this.runningPosition)
				.getBrightness().equals("50%"))
		{
			this.enabler.setBrightness(50);
		} else if(saveModes.get(this.runningPosition)
				.getBrightness().equals("80%"))
		{
			this.enabler.setBrightness(80);
		} else if(saveModes.get(this.runningPosition)
				.getBrightness().equals("100%"))
		{
			this.enabler.setBrightness(100);
		}
	}

	/**
	 * A null intent under request 6 changes nothing. For request 6, resultType 1 puts the
	 * reloaded, edited mode back at its position and resultType 2 appends the newest stored mode.
	 * Request 2 recreates the activity when ActivityQC.needsRecreate is set, and otherwise only
	 * reapplies the theme.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if(requestCode == 6)
		{
			if(intent == null)
			{
				return;
			}
			int resultType = intent.getExtras().getInt("RESULT_MODE");
			int resultPosition;
			ArrayList<SaveModeItem> storedModes;
			if(resultType == 1)
			{
				resultPosition = intent.getExtras().getInt(
						"RESULT_MODE_POSITION");
				storedModes = new SettingsStore(getApplicationContext())
						.loadSaveModes();
				// The reloaded copy takes the in-memory run state, so the running mark survives
				// the swap.
				storedModes.get(resultPosition).setRunState(saveModes.get(resultPosition).getRunState());
				saveModes.set(resultPosition,
						storedModes.get(resultPosition));
				adapter.notifyDataSetChanged();
			}
			if(resultType == 2)
			{
				ArrayList list = new SettingsStore(getApplicationContext())
						.loadSaveModes();
				// The new mode is taken to be the last one in the stored list.
				saveModes.add((SaveModeItem) list.get(list.size() - 1));
				adapter.notifyDataSetChanged();
			}
		}
		if(requestCode == 2)
		{
			if(ActivityQC.needsRecreate)
			{
				recreate();
			} else
			{
				applyTheme();
			}
		}
	}

	/**
	 * Reports RESULT_OK with an empty intent. The exit animation is set after super, so it applies
	 * to this finish.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	/**
	 * Views are found before applyTheme, which reads addButton and frameview. saveModes is loaded
	 * and its running mode marked before the adapter is built on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery_saver);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		((TextView) findViewById(R.id.title_name)).setTypeface(typeface);
		this.settings = new SettingsStore(getApplicationContext());
		this.cachedEntries = this.settings.loadSaveModes();
		this.frameview=(FrameLayout)findViewById(R.id.frameview);
		this.addButton = ((FloatingActionButton) findViewById(R.id.fab_add));
		this.scheduleButton = ((LinearLayout) findViewById(R.id.icon_schedule));
		this.backButton = ((LinearLayout) findViewById(R.id.icon_back));
		this.listView = ((ListView) findViewById(R.id.list_view_save_mode));
		saveModes = this.settings.loadSaveModes();
		this.settingIcon = ((ImageView) findViewById(R.id.img_icon_setting));
		this.settingIcon.setColorFilter(getResources().getColor(
				R.color.color_white));
		this.settingButton = ((LinearLayout) findViewById(R.id.icon_setting));
		this.settingButton.setOnClickListener(this.clickListener);
		this.addButton.setOnClickListener(this.clickListener);
		this.backButton.setOnClickListener(this.clickListener);
		this.scheduleButton.setOnClickListener(this.clickListener);
		applyTheme();
		// SAVE_MODE_WILL_RUN holds the id of the mode to mark.
		if(this.settings.getValue("SAVE_IS_RUNNING").equals("true"))
		{
			// Only a mode whose id equals the stored one is marked, so if none matches, no mode
			// shows as running.
			for(SaveModeItem mode : saveModes)
				if(mode.getId() == Integer.parseInt(this.settings
					.getValue("SAVE_MODE_WILL_RUN"))) mode.setRunState(1);
		}
		adapter = new ModeAdapter(getApplicationContext(), R.layout.save_item,
				saveModes, -1);
		this.listView.setAdapter(adapter);

		this.listView.setOnItemClickListener(new ItemClickListener(this));
		this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		this.listView.setOnScrollListener(new ListScrollListener(this));
		this.enabler = new CleanerSettings(getApplicationContext());
	}

	/**
	 * saveModes and adapter are static, so they are cleared and nulled here, and the next onCreate
	 * loads them afresh.
	 */
	@Override
	public void onDestroy()
	{
		if(saveModes != null)
		{
			saveModes.clear();
		}
		saveModes = null;
		adapter = null;
		this.enabler = null;
		this.settings = null;
		this.settingIcon = null;
		if(cachedEntries != null)
		{
			cachedEntries.clear();
		}
		cachedEntries = null;
		super.onDestroy();
	}
}
