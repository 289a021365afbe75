/*
 * Collects a saving mode's settings in string fields, shows them through updateViews and stores
 * them through SettingsStore. onCreate loads the fields from an EDIT_MODE extra when one is
 * passed, gives one shared click listener to the back and save buttons and every setting row, then
 * draws the screen. Each toggle row changes its field and redraws. The timeout and brightness rows
 * open a ChargingTipDialog, and its picks come back through the PickCallback methods, which also
 * redraw. saveMode builds a SaveModeItem from the fields and ends the screen with a result.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.ChargingTipDialog;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.SaveModeItem;

/**
 * Adds a saving mode, or edits the one passed in EDIT_MODE. The mode is stored before the screen
 * closes; RESULT_MODE 2 means added, 1 means the mode at RESULT_MODE_POSITION was edited.
 */
public class AddModeActivity extends Activity implements ChargingTipDialog.PickCallback
{
	private SettingsStore settingsStore;
	private EditText nameText;
	private SaveModeItem editMode;
	private int editPosition;

	// Flags are "0" (switch off) or "1"; ringer is 0 silent, 1 vibrate, 2 normal.
	String wifi = "1", bluetooth = "1", sync = "1", mobileData = "1", ringer = "2", vibrate = "1";
	String timeout = "1m";
	String brightness = "1000";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_mode);
		settingsStore = new SettingsStore(getApplicationContext());
		nameText = (EditText) findViewById(R.id.edt_mode_name);
		Bundle bundle = getIntent().getExtras();
		// Without the extra, the fields keep their defaults and editMode stays null, which makes
		// saveMode add a mode rather than update one.
		if(bundle != null && bundle.containsKey("EDIT_MODE"))
		{
			editMode = (SaveModeItem) bundle.getSerializable("EDIT_MODE");
			// Defaults to 0 when absent, and is sent back unchanged as RESULT_MODE_POSITION.
			editPosition = bundle.getInt("EDIT_MODE_POSITION", 0);
			((TextView) findViewById(R.id.title_name)).setText(R.string.edit_mode);
			nameText.setText(editMode.getModeName());
			wifi = editMode.getWifi();
			bluetooth = editMode.getBluetooth();
			sync = editMode.getSync();
			mobileData = editMode.getMobileData();
			ringer = editMode.getRingerMode();
			vibrate = editMode.getVibrate();
			timeout = editMode.getScreenTimeout();
			brightness = editMode.getBrightness();
		}
		// The back and save buttons share the listener with the setting rows; the listener tells
		// them apart by view id.
		int[] rows = {R.id.icon_back, R.id.icon_add, R.id.ll_mode_wifi, R.id.ll_mode_bluetooth,
				R.id.ll_mode_sync, R.id.ll_mode_mobile_data, R.id.ll_mode_ringer, R.id.ll_mode_vibrate,
				R.id.ll_mode_timeout, R.id.ll_mode_brightness};
		for(int row : rows)
		{
			findViewById(row).setOnClickListener(clickListener);
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		}
		findViewById(R.id.frameview).setBackgroundColor(ActivityQC.themeColor1);
		// Must run after the edit fields are loaded, or an edited mode would show the defaults.
		updateViews();
	}

	/** Shows every setting of the mode being edited. */
	void updateViews()
	{
		setCheck(R.id.img_mode_wifi, wifi);
		setCheck(R.id.img_mode_bluetooth, bluetooth);
		setCheck(R.id.img_mode_sync, sync);
		setCheck(R.id.img_mode_mobile_data, mobileData);
		setCheck(R.id.img_mode_vibrate, vibrate);
		// Indexed by the parsed ringer value, so ringer must hold "0", "1" or "2".
		int[] ringerNames = {R.string.ringer_silent, R.string.ringer_vibrate, R.string.ringer_normal};
		((TextView) findViewById(R.id.tv_mode_ringer_content)).setText(ringerNames[Integer.parseInt(ringer)]);
		((TextView) findViewById(R.id.tv_mode_timeout_content)).setText(timeout);
		// The value "1000" is shown as automatic brightness; any other value is shown as its
		// number.
		if(brightness.equals("1000"))
			((TextView) findViewById(R.id.tv_mode_brightness_content)).setText(R.string.brightness_auto);
		else
			((TextView) findViewById(R.id.tv_mode_brightness_content)).setText(brightness);
	}

	private void setCheck(int imageId, String flag)
	{
		ImageView image = (ImageView) findViewById(imageId);
		if(flag.equals("1"))
		{
			image.setImageResource(R.drawable.radio_button_checked);
			image.setColorFilter(ActivityQC.themeColor3);
		} else
		{
			image.setImageResource(R.drawable.radio_button_uncheck);
			image.setColorFilter(getResources().getColor(R.color.color_text_gray));
		}
	}

	/**
	 * Anything other than "1" becomes "1".
	 */
	private static String flip(String flag)
	{
		return flag.equals("1") ? "0" : "1";
	}

	@Override
	public void onBrightnessPicked(String brightness)
	{
		this.brightness = brightness;
		updateViews();
	}

	@Override
	public void onTimeoutPicked(String timeout)
	{
		this.timeout = timeout;
		updateViews();
	}

	/**
	 * Stores the mode (a new id when adding, the same id when editing) and returns to the list.
	 * An empty name is refused.
	 */
	void saveMode()
	{
		String name = nameText.getText().toString().trim();
		Intent result = new Intent();
		if(editMode == null)
		{
			// A new mode is built with id 0, while an edit keeps editMode's id so updateMode gets
			// the same id.
			settingsStore.addMode(new SaveModeItem(0, name, 0, "true", wifi, bluetooth, sync,
					mobileData, ringer, vibrate, timeout, brightness));
			result.putExtra("RESULT_MODE", 2);
		} else
		{
			settingsStore.updateMode(new SaveModeItem(editMode.getId(), name, 0, "true", wifi,
					bluetooth, sync, mobileData, ringer, vibrate, timeout, brightness));
			result.putExtra("RESULT_MODE", 1);
			result.putExtra("RESULT_MODE_POSITION", editPosition);
		}
		setResult(RESULT_OK, result);
		finish();
		// Runs after finish() so the closing uses these animations instead of the default ones.
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch(view.getId())
			{
				case R.id.icon_back:
					onBackPressed();
					break;
				case R.id.icon_add:
					saveMode();
					break;
				case R.id.ll_mode_wifi:
					wifi = flip(wifi);
					break;
				case R.id.ll_mode_bluetooth:
					bluetooth = flip(bluetooth);
					break;
				case R.id.ll_mode_sync:
					sync = flip(sync);
					break;
				case R.id.ll_mode_mobile_data:
					mobileData = flip(mobileData);
					break;
				case R.id.ll_mode_ringer:
					// Cycles through the three ringer values: for example "2" gives (2 + 1) % 3 =
					// 0, and "0" gives 1.
					ringer = String.valueOf((Integer.parseInt(ringer) + 1) % 3);
					break;
				case R.id.ll_mode_vibrate:
					vibrate = flip(vibrate);
					break;
				case R.id.ll_mode_timeout:
					// The dialog reports back through onTimeoutPicked, which updates the field and
					// redraws.
					new ChargingTipDialog(AddModeActivity.this).showTimeoutDialog(AddModeActivity.this);
					break;
				case R.id.ll_mode_brightness:
					new ChargingTipDialog(AddModeActivity.this).showBrightnessDialog(AddModeActivity.this);
					break;
			}
			// Back and save leave the screen, so only the setting rows redraw here. The dialog
			// rows redraw now with unchanged values, and again when a pick arrives.
			if(view.getId() != R.id.icon_back && view.getId() != R.id.icon_add)
				updateViews();
		}
	};
}
