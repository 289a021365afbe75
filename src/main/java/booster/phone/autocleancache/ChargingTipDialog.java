/*
 * Builds, wires and shows each of the app's small dialogs: charging tips, rating, widget help,
 * temperature unit, theme, language, battery-saving levels, mode lists and mode confirmations, and
 * brightness and timeout pickers. Each show method calls createDialog, which replaces the dialog
 * field, then attaches click listeners and calls show(). Every listener gets this instance, so at
 * click time it reaches the current dialog, settingsStore and the page or list fields through it.
 * The list dialogs are built by showModeList, which leaves the dialog unshown so the caller can
 * attach its item listener first.
 */
package booster.phone.autocleancache;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import booster.phone.autocleancache.activity.SaveModeSettingActivityNA;
import booster.phone.autocleancache.activity.ScheduleItemActivityNaAPPS;
import booster.phone.autocleancache.activity.SettingActivityNA;
import booster.phone.autocleancache.activity.phoneActivity;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.SaveModeItem;

/**
 * Builds and shows the app's small dialogs. Each show method opens one dialog in {@link #dialog};
 * the listeners beside this class read the fields below and close it.
 */
public class ChargingTipDialog {

	/** Receives the choice of the brightness and timeout pickers. */
	public interface PickCallback {
		void onBrightnessPicked(String brightness);

		void onTimeoutPicked(String timeout);
	}

	/** What CacheClearListener clears. */
	interface Cleaner {
		void clean();
	}

	/** The list that SelectItemListener and ClearSelectionListener change. */
	interface SelectionHelper {
		void addItem(Object item);

		void removeItem(Object item);
	}

	/**
	 * Titles and contents run in parallel, both indexed by page minus one, so page 1 reads element
	 * 0 of each array.
	 */
	private static final int[] TIP_TITLES = {R.string.healthy_charging_tips, R.string.healthy_charging_tips_1,
			R.string.healthy_charging_tips_2, R.string.healthy_charging_tips_3};
	private static final int[] TIP_CONTENTS = {R.string.healthy_charging_tips_content,
			R.string.healthy_charging_tips_1_content, R.string.healthy_charging_tips_2_content,
			R.string.healthy_charging_tips_3_content};

	/**
	 * Context for each new Dialog, for SettingsStore and for the list adapters.
	 */
	Activity activity;
	/**
	 * Replaced by every show call, so it always refers to the most recently built dialog, and the
	 * listeners close that one when they dismiss through their owner.
	 */
	public Dialog dialog;
	/**
	 * Shared by the listeners, which read and write TEMP_UNIT, LANGUAGE, NEW_VALUE_2 and similar
	 * keys through it.
	 */
	SettingsStore settingsStore;

	/**
	 * The tip page on screen, from 1 to 4, kept for the Previous and Next listeners.
	 */
	int tipIndex;
	TextView tipTitle;
	TextView tipContent;
	View previousButton;
	View nextButton;

	/**
	 * The lists last shown, kept so a row position can be matched to its element: showModeList
	 * adds names in list order, so row n shows element n.
	 */
	List saveModeItems;
	List scheduleModeItems;

	/**
	 * Set by showBrightnessDialog and showTimeoutDialog before their dialog opens, so the pick
	 * listener can hand back the chosen value.
	 */
	PickCallback callback;
	Cleaner cleaner;
	SelectionHelper selectionHelper;
	Object selectedItem;

	public ChargingTipDialog(Activity activity) {
		this.activity = activity;
		this.settingsStore = new SettingsStore(activity);
	}

	/**
	 * requestWindowFeature has to come before setContentView, because Android rejects window
	 * features once content is set; every other helper depends on this call running first.
	 */
	private void createDialog(int layoutId) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutId);
	}

	/**
	 * Looks the view up in the current dialog, so createDialog must already have run; an id
	 * missing from the layout makes findViewById return null and this line throw.
	 */
	private void onClick(int viewId, View.OnClickListener listener) {
		dialog.findViewById(viewId).setOnClickListener(listener);
	}

	/** Rate, exit or more apps, shown by Back on the main screen. */
	public void showRateDialog(ActivityQC mainActivity) {
		createDialog(R.layout.dialog_rate);
		onClick(R.id.tv_rate_rate, new RateThisAppListener(this, mainActivity));
		onClick(R.id.tv_rate_exit, new ExitAppListener(this, mainActivity));
		onClick(R.id.tv_rate_cancel, new DismissDialogListener(this));
		onClick(R.id.tv_rate_more, new MoreAppsListener(this, mainActivity));
		dialog.show();
	}

	/** The four charging tips, opened at page 1 to 4; Previous and Next page through them. */
	public void showTip(int page) {
		createDialog(R.layout.dialog_charging_tip);
		tipTitle = (TextView) dialog.findViewById(R.id.tv_tip_title);
		tipContent = (TextView) dialog.findViewById(R.id.tv_tip_content);
		previousButton = dialog.findViewById(R.id.tv_tip_previous);
		nextButton = dialog.findViewById(R.id.tv_tip_next);
		previousButton.setOnClickListener(new PreviousTipListener(this));
		nextButton.setOnClickListener(new NextTipListener(this));
		onClick(R.id.tv_tip_close, new DismissClickListener(this));
		tipIndex = page;
		// Page must be 1 to 4, or the array index goes out of bounds; e.g. page 3 reads
		// healthy_charging_tips_2 and its content.
		tipTitle.setText(TIP_TITLES[page - 1]);
		tipContent.setText(TIP_CONTENTS[page - 1]);
		// The first page hides Previous and the last hides Next; pages 2 and 3 show both.
		previousButton.setVisibility(page > 1 ? View.VISIBLE : View.GONE);
		nextButton.setVisibility(page < 4 ? View.VISIBLE : View.GONE);
		dialog.show();
	}

	public void showButtonWidgetDialog() {
		createDialog(R.layout.dialog_button_widget);
		onClick(R.id.tv_widget_ok, new DismissAlertListener(this));
		dialog.show();
	}

	public void showTemperatureDialog(SettingActivityNA settingActivity) {
		createDialog(R.layout.dialog_temperature);
		onClick(R.id.tv_temp_celsius, new CelsiusClickListener(this, settingActivity));
		// The Fahrenheit listener receives TEMP_UNIT as it stood when the dialog opened, so it can
		// skip the write if the unit is already "2"; the Celsius listener receives no such value.
		onClick(R.id.tv_temp_fahrenheit,
				new FahrenheitClickListener(this, settingsStore.getValue("TEMP_UNIT"), settingActivity));
		dialog.show();
	}

	public void showThemeDialog(SettingActivityNA settingActivity) {
		createDialog(R.layout.dialog_theme);
		onClick(R.id.tv_theme_1, new SelectBlueGreyThemeListener(this, settingActivity));
		onClick(R.id.tv_theme_2, new SelectIndigoThemeListener(this, settingActivity));
		onClick(R.id.tv_theme_3, new SelectPinkThemeListener(this, settingActivity));
		onClick(R.id.tv_theme_4, new SelectDeepPurpleThemeListener(this, settingActivity));
		onClick(R.id.tv_theme_5, new SelectCyanThemeListener(this, settingActivity));
		onClick(R.id.tv_theme_6, new SelectBlueThemeListener(this, settingActivity));
		dialog.show();
	}

	public void showLanguageDialog(SettingActivityNA settingActivity) {
		// Read before the dialog is built and handed unchanged to all fourteen language listeners,
		// so each can compare the stored language with its own.
		String language = settingsStore.getValue("LANGUAGE");
		createDialog(R.layout.dialog_language);
		onClick(R.id.tv_language_zh, new SelectChineseListener(this, language, settingActivity));
		onClick(R.id.tv_language_en, new SelectEnglishListener(this, language, settingActivity));
		onClick(R.id.tv_language_fr, new SelectFrenchListener(this, language, settingActivity));
		onClick(R.id.tv_language_de, new SelectGermanListener(this, language, settingActivity));
		onClick(R.id.tv_language_hi, new SelectHindiListener(this, language, settingActivity));
		onClick(R.id.tv_language_in, new SelectIndonesianListener(this, language, settingActivity));
		onClick(R.id.tv_language_ja, new SelectJapaneseListener(this, language, settingActivity));
		onClick(R.id.tv_language_ko, new SelectKoreanListener(this, language, settingActivity));
		onClick(R.id.tv_language_pt, new SelectPortugueseListener(this, language, settingActivity));
		onClick(R.id.tv_language_ru, new SelectRussianListener(this, language, settingActivity));
		onClick(R.id.tv_language_es, new SelectSpanishListener(this, language, settingActivity));
		onClick(R.id.tv_language_th, new SelectThaiListener(this, language, settingActivity));
		onClick(R.id.tv_language_tr, new SelectTurkishListener(this, language, settingActivity));
		onClick(R.id.tv_language_vi, new SelectVietnameseListener(this, language, settingActivity));
		onClick(R.id.tv_language_reset, new ResetLanguageClickListener(this));
		dialog.show();
	}

	/** Lists every save mode; a tap asks to confirm it as the mode to run. */
	public void showSavingModeDialog(SaveModeSettingActivityNA settingActivity) {
		// Reloaded from the store on every open, so the list mirrors saved changes; the ListView
		// lookup below works only because showModeList built the dialog that holds it.
		saveModeItems = settingsStore.loadSaveModes();
		showModeList(R.string.saving_mode_title, saveModeItems);
		((ListView) dialog.findViewById(R.id.lv_dialog_items))
				.setOnItemClickListener(new SaveModeItemClickListener(this, settingActivity));
		dialog.show();
	}

	public void showSavingWhenDialog(SaveModeSettingActivityNA settingActivity) {
		createDialog(R.layout.dialog_saving_when);
		onClick(R.id.tv_save_level_10, new SaveLevel10ClickListener(this, settingActivity));
		onClick(R.id.tv_save_level_15, new SaveLevel15ClickListener(this, settingActivity));
		onClick(R.id.tv_save_level_20, new SaveLevel20ClickListener(this, settingActivity));
		onClick(R.id.tv_save_level_30, new SaveLevel30ClickListener(this, settingActivity));
		dialog.show();
	}

	/** Confirms the mode picked in the saving-mode list; parent is that list's dialog. */
	public void showSaveModeItem(SaveModeSettingActivityNA settingActivity, SaveModeItem item, Dialog parent) {
		// This replaces the dialog field, so the list dialog is reachable only through parent,
		// which the confirm listener receives to close it too.
		createDialog(R.layout.dialog_confirm);
		((TextView) dialog.findViewById(R.id.tv_confirm_title)).setText(item.getModeName());
		((TextView) dialog.findViewById(R.id.tv_confirm_content)).setText(R.string.confirm_save_mode);
		onClick(R.id.tv_confirm_ok, new SaveModeConfirmListener(this, item, settingActivity, parent));
		onClick(R.id.tv_confirm_cancel, new DismissClickListener(this));
		dialog.show();
	}

	/** Lists the modes a schedule can switch to; a tap hands the mode's id to the schedule. */
	public void showItemsDialog(ScheduleItemActivityNaAPPS scheduleActivity, List modeItems) {
		// The caller's list is kept as given rather than loaded from the store.
		scheduleModeItems = modeItems;
		showModeList(R.string.choose_mode, scheduleModeItems);
		((ListView) dialog.findViewById(R.id.lv_dialog_items))
				.setOnItemClickListener(new ScheduleModeClickListener(this, scheduleActivity));
		dialog.show();
	}

	private void showModeList(int titleId, List modes) {
		createDialog(R.layout.dialog_list);
		((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(titleId);
		ArrayList<String> names = new ArrayList<String>();
		// Each element must be a SaveModeItem, or the cast throws ClassCastException; an empty
		// list gives an empty ListView.
		for (Object mode : modes) {
			names.add(((SaveModeItem) mode).getModeName());
		}
		((ListView) dialog.findViewById(R.id.lv_dialog_items)).setAdapter(
				new ArrayAdapter<String>(activity, R.layout.dialog_list_item, R.id.tv_dialog_item, names));
	}

	/** Asks to apply the tapped mode; the list has already set runningPosition. */
	public void showModeDialog(final phoneActivity modeActivity, Object mode) {
		createDialog(R.layout.dialog_confirm);
		((TextView) dialog.findViewById(R.id.tv_confirm_title)).setText(((SaveModeItem) mode).getModeName());
		((TextView) dialog.findViewById(R.id.tv_confirm_content)).setText(R.string.confirm_apply_mode);
		// The mode runs before the dialog closes; the dialog field is read when the button is
		// tapped, not when the listener is made.
		onClick(R.id.tv_confirm_ok, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				modeActivity.runSelectedMode();
				dialog.dismiss();
			}
		});
		onClick(R.id.tv_confirm_cancel, new DismissClickListener(this));
		dialog.show();
	}

	/** Edit or delete the long-pressed (user-made) mode. */
	public void showModeOptionsDialog(final phoneActivity modeActivity, final int position) {
		createDialog(R.layout.dialog_mode_options);
		// Edit closes this dialog before opening the editor, while Delete removes the mode first
		// and closes afterwards.
		onClick(R.id.tv_mode_edit, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				modeActivity.openEditor(position);
			}
		});
		onClick(R.id.tv_mode_delete, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				modeActivity.removeSaveMode(position);
				dialog.dismiss();
			}
		});
		onClick(R.id.tv_mode_cancel, new HideDialogListener(this));
		dialog.show();
	}

	/** Brightness for a mode: auto ("1000") or a percentage, handed to pickCallback. */
	public void showBrightnessDialog(PickCallback pickCallback) {
		callback = pickCallback;
		createDialog(R.layout.dialog_brightness);
		// One listener serves all seven rows, so it can only tell which row was tapped from the
		// view passed to its onClick.
		BrightnessPickClickListener listener = new BrightnessPickClickListener(this);
		int[] rows = {R.id.fl_brightness_1, R.id.fl_brightness_10, R.id.fl_brightness_20, R.id.fl_brightness_30,
				R.id.fl_brightness_50, R.id.fl_brightness_80, R.id.fl_brightness_100};
		for (int row : rows) {
			onClick(row, listener);
		}
		dialog.show();
	}

	/** Screen timeout for a mode, "15s" to "30m", handed to pickCallback. */
	public void showTimeoutDialog(PickCallback pickCallback) {
		callback = pickCallback;
		createDialog(R.layout.dialog_timeout);
		// As in the brightness picker, one shared listener handles the seven timeout rows and has
		// to tell them apart from the clicked view.
		TimeoutPickClickListener listener = new TimeoutPickClickListener(this);
		int[] rows = {R.id.fl_timeout_15s, R.id.fl_timeout_30s, R.id.fl_timeout_1, R.id.fl_timeout_2,
				R.id.fl_timeout_5, R.id.fl_timeout_10, R.id.fl_timeout_30};
		for (int row : rows) {
			onClick(row, listener);
		}
		dialog.show();
	}
}
