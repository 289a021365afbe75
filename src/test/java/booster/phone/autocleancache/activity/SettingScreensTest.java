/*
 * Tests the settings screen and the fast-charge, save-mode and notification settings screens
 * against the real SettingsStore. Each test checks that a choice is stored, shown on the screen,
 * and shown again when a new instance of the screen opens. Screens are built with an explicit
 * intent, and the main looper is idled after each click, so posted work and dialog dismissals
 * finish before any assertion. Other effects are checked through Robolectric shadows: broadcasts
 * sent by the application, started activities, the notification manager and device policy. Static
 * theme state on ActivityQC stays set across activities, so the tests that read it reset it first.
 */
package booster.phone.autocleancache.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.myservice.MyService;
import booster.phone.autocleancache.util.SaveModeItem;
import booster.phone.autocleancache.widget.MyAdminReceiver;

/** The settings screen, battery-save, notification and fast-charge settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * The application context is shared with the screens and used for the store, strings, colours
     * and broadcast checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsStore store;

    @Before
    public void setUp() {
        store = new SettingsStore(app);
        // Turning FIRST_SHOW off keeps the one-time charging-tips dialog from opening, so the
        // latest dialog in each test is the one that test opened.
        store.setValue("FIRST_SHOW", "false");
    }

    private <T extends Activity> T open(Class<T> cls) {
        // setup runs the create, start and resume steps, and the extra idle runs any work those
        // steps posted.
        T activity = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be up before the click and dismissed by it; a choice that leaves it open
        // fails here.
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // The resource id the ImageView's drawable was created from, which tells the on and off
        // icons apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Null when nothing was sent; otherwise the most recent broadcast.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void settingsRowsAreStoredAndShownAgainOnReopen() {
        store.setValue("FIRST_SHOW", "true");
        SettingActivityNA settings = open(SettingActivityNA.class);
        // With FIRST_SHOW "true", the screen shows the tips and stores "false" at once.
        assertNotNull("first visit shows the charging tips", ShadowDialog.getLatestDialog());
        assertEquals("false", store.getValue("FIRST_SHOW"));

        click(settings, R.id.fl_temp);
        clickInDialog(R.id.tv_temp_fahrenheit);
        // Fahrenheit is stored as "2" and Celsius as "1".
        assertEquals("2", store.getValue("TEMP_UNIT"));
        assertEquals(app.getString(R.string.fahrenheit), text(settings, R.id.tv_temperature_unit));
        // A temperature change asks the notification to redraw through the NOTIFICATION_UPDATE
        // broadcast.
        assertEquals("NOTIFICATION_UPDATE", lastBroadcast().getAction());

        click(settings, R.id.fl_skill_app);
        assertEquals("true", store.getValue("SKILL_WHEN_TURN_OFF"));
        click(settings, R.id.fl_open_notification_btn_on_off);
        assertEquals("false", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        // Turning the toolbar notification off sends update mode 2.
        assertEquals(2, lastBroadcast().getIntExtra("NOTIFICATION_UPDATE_MODE", 0));

        // Clears the shadow's latest dialog, so a null below means the reopened screen showed
        // none.
        ShadowDialog.reset();
        SettingActivityNA again = open(SettingActivityNA.class);
        assertNull("the tips are shown only once", ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.fahrenheit), text(again, R.id.tv_temperature_unit));
        // The reopened screen reads the stored flags back into the on/off icons.
        assertEquals(R.drawable.setting_on, icon(again, R.id.img_open_skill_app));
        assertEquals(R.drawable.setting_off, icon(again, R.id.img_open_notification));

        click(again, R.id.fl_temp);
        clickInDialog(R.id.tv_temp_celsius);
        assertEquals("1", store.getValue("TEMP_UNIT"));
        assertEquals(app.getString(R.string.celsius), text(again, R.id.tv_temperature_unit));
    }

    @Test
    public void fahrenheitCanBeChosenWhileTheLanguageIsEnglish() {
        store.setValue("LANGUAGE", "en");
        SettingActivityNA settings = open(SettingActivityNA.class);
        click(settings, R.id.fl_temp);
        clickInDialog(R.id.tv_temp_fahrenheit);
        assertEquals("2", store.getValue("TEMP_UNIT"));
    }

    @Test
    public void themePickStoresRecoloursAndAsksTheMainScreenToRecreate() {
        // needsRecreate is static on ActivityQC and outlives other tests, so it is cleared before
        // checking that the pick sets it.
        ActivityQC.needsRecreate = false;
        SettingActivityNA settings = open(SettingActivityNA.class);
        click(settings, R.id.fl_themes);
        clickInDialog(R.id.tv_theme_3);
        // Theme 3 is pink; its first colour goes to ActivityQC.themeColor1 and to the screen's
        // header background at once.
        assertEquals("3", store.getValue("THEMES"));
        assertTrue(ActivityQC.needsRecreate);
        int pink1 = app.getResources().getColor(R.color.color_pink_1);
        assertEquals(pink1, ActivityQC.themeColor1);
        assertEquals(pink1, ((ColorDrawable) settings.findViewById(R.id.frameview).getBackground()).getColor());
        assertEquals(app.getString(R.string.pink), text(settings, R.id.tv_themes));
        // A new screen instance shows the stored theme name.
        assertEquals(app.getString(R.string.pink), text(open(SettingActivityNA.class), R.id.tv_themes));
    }

    @Test
    public void themeChosenFromTheDrawerSettingRecoloursTheMainScreenOnReturn() {
        ActivityQC main = Robolectric.buildActivity(ActivityQC.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings entry is found by its visible label and clicked on its nearest clickable
        // ancestor; the main screen opens settings for a result.
        clickText(main.getWindow().getDecorView(), app.getString(R.string.setting));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivityNA.class.getName(), request.intent.getComponent().getClassName());
        SettingActivityNA settings = Robolectric.buildActivity(SettingActivityNA.class, request.intent).setup().get();
        click(settings, R.id.fl_themes);
        clickInDialog(R.id.tv_theme_5);
        click(settings, R.id.icon_back);
        // Pressing back on settings sets its result. Handing that result to the main screen makes
        // it rebuild with the new theme, after which needsRecreate is false.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        int cyan1 = app.getResources().getColor(R.color.color_cyan_1);
        assertEquals(cyan1, ActivityQC.themeColor1);
        assertFalse("the main screen rebuilt itself", ActivityQC.needsRecreate);
    }

    private static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            View row = view;
            // Climbs from the label to the first ancestor with a click listener, since the
            // listener may sit on a container rather than on the label.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        // No TextView in this subtree carries the label.
        return false;
    }

    @Test
    public void themeNumberGivesItsFiveColours() {
        // Row n-1 holds the five colour resources of theme n, in themeColor1 to themeColor5 order.
        int[][] colours = {
                {R.color.color_blue_grey_1, R.color.color_blue_grey_2, R.color.color_blue_grey_3, R.color.color_blue_grey_4, R.color.color_blue_grey_5},
                {R.color.color_idigo_1, R.color.color_idigo_2, R.color.color_idigo_3, R.color.color_idigo_4, R.color.color_idigo_5},
                {R.color.color_pink_1, R.color.color_pink_2, R.color.color_pink_3, R.color.color_pink_4, R.color.color_pink_5},
                {R.color.color_deep_purole_1, R.color.color_deep_purole_2, R.color.color_deep_purole_3, R.color.color_deep_purole_4, R.color.color_deep_purole_5},
                {R.color.color_cyan_1, R.color.color_cyan_2, R.color.color_cyan_3, R.color.color_cyan_4, R.color.color_cyan_5},
                {R.color.color_blue_1, R.color.color_blue_2, R.color.color_blue_3, R.color.color_blue_4, R.color.color_blue_5}};
        // Starting from stored theme 2 and visiting it last makes each earlier pick a real change
        // before the final repeat.
        store.setValue("THEMES", "2");
        SettingActivityNA settings = open(SettingActivityNA.class);
        for (int theme : new int[]{1, 3, 4, 5, 6, 2}) {
            // changeTheme stores the number and sets all five static colours, which are checked
            // against the row for that number.
            settings.changeTheme(theme);
            assertEquals(String.valueOf(theme), store.getValue("THEMES"));
            int[] expected = colours[theme - 1];
            int[] actual = {ActivityQC.themeColor1, ActivityQC.themeColor2, ActivityQC.themeColor3,
                    ActivityQC.themeColor4, ActivityQC.themeColor5};
            for (int i = 0; i < 5; i++) {
                assertEquals("theme " + theme + " colour " + (i + 1), app.getResources().getColor(expected[i]), actual[i]);
            }
        }
        // Picking the theme already stored changes nothing and asks for no recreate.
        ActivityQC.needsRecreate = false;
        settings.changeTheme(2);
        assertFalse(ActivityQC.needsRecreate);
    }

    @Test
    public void languagePickAppliesTheLocaleAndResetStoresNA() {
        ActivityQC.needsRecreate = false;
        SettingActivityNA settings = open(SettingActivityNA.class);
        click(settings, R.id.fl_language);
        // French sets both the stored language and the JVM default locale, and asks the main
        // screen to recreate.
        clickInDialog(R.id.tv_language_fr);
        assertEquals("fr", store.getValue("LANGUAGE"));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertTrue(ActivityQC.needsRecreate);

        SettingActivityNA again = open(SettingActivityNA.class);
        click(again, R.id.fl_language);
        clickInDialog(R.id.tv_language_reset);
        // Reset stores "N/A" rather than a language code.
        assertEquals("N/A", store.getValue("LANGUAGE"));
        // Puts the process-wide default locale back to US English, so the French pick does not
        // carry into later tests.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void saveModeSettingsStoreModeIdLevelAndAutoRun() {
        SaveModeSettingActivityNA screen = open(SaveModeSettingActivityNA.class);
        // With nothing stored, the mode to run shows as Normal.
        assertEquals(app.getString(R.string.mode_normal), text(screen, R.id.tv_saving_mode_content));

        click(screen, R.id.ll_auto_start_save_mode);
        assertEquals("true", store.getValue("AUTO_RUN_BATTERY_SAVE"));
        // The auto-run row toggles AUTO_RUN_BATTERY_SAVE and its icon together.
        assertEquals(R.drawable.setting_on, icon(screen, R.id.img_auto_start_save_mode));

        click(screen, R.id.ll_saving_mode_content);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView modes = (ListView) list.findViewById(R.id.lv_dialog_items);
        // Position 1 in the mode dialog is Sleep; the pick only selects it, and OK in the confirm
        // dialog applies it.
        shadowOf(modes).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(R.id.tv_confirm_ok);
        assertFalse(list.isShowing());
        // Stored by id, so Sleep is "2".
        assertEquals("2", store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals(app.getString(R.string.mode_sleep), text(screen, R.id.tv_saving_mode_content));

        click(screen, R.id.ll_saving_when_content);
        // The level is stored with its percent sign, as "20%", and shown the same way.
        clickInDialog(R.id.tv_save_level_20);
        assertEquals("20%", store.getValue("BATTERY_SAVE_LEVEL"));
        assertEquals("20%", text(screen, R.id.tv_saving_when_content));

        SaveModeSettingActivityNA again = open(SaveModeSettingActivityNA.class);
        assertEquals(app.getString(R.string.mode_sleep), text(again, R.id.tv_saving_mode_content));
        assertEquals("20%", text(again, R.id.tv_saving_when_content));
        assertEquals(R.drawable.setting_on, icon(again, R.id.img_auto_start_save_mode));
        click(again, R.id.ll_auto_start_save_mode);
        // Toggling again turns auto-run off, as a fresh screen instance shows.
        assertEquals(R.drawable.setting_off, icon(open(SaveModeSettingActivityNA.class), R.id.img_auto_start_save_mode));
    }

    @Test
    public void modeToRunIsStoredByIdNotListPosition() {
        // Deleting Gone leaves Night at list position 3, while Night keeps the id that addMode
        // returned, so the position and the id differ.
        int gone = store.addMode(new SaveModeItem(0, "Gone", 0, "true", "1", "1", "1", "1", "2", "1", "1m", "1000"));
        int kept = store.addMode(new SaveModeItem(0, "Night", 0, "true", "0", "0", "0", "0", "0", "0", "15s", "10%"));
        store.deleteMode(gone);
        SaveModeSettingActivityNA screen = open(SaveModeSettingActivityNA.class);
        click(screen, R.id.ll_saving_mode_content);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_items)).performItemClick(3);
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(R.id.tv_confirm_ok);
        // The stored value is Night's id, not position 3.
        assertEquals(String.valueOf(kept), store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals("Night", text(screen, R.id.tv_saving_mode_content));
        assertEquals("Night", text(open(SaveModeSettingActivityNA.class), R.id.tv_saving_mode_content));
        // The main settings screen resolves the same id to Night's name.
        assertEquals("Night", text(open(SettingActivityNA.class), R.id.tv_saving_mode_content));
    }

    @Test
    public void notificationSettingsAreStoredAndRedrawTheServiceNotification() {
        // Creating the service makes it post its notification under id 108, which the checks below
        // read back.
        Robolectric.buildService(MyService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotifiSettingActivityNA screen = open(NotifiSettingActivityNA.class);
        click(screen, R.id.btn_icon_notifi_type_2);
        assertEquals("2", store.getValue("NOTIFI_ICON_TYPE"));
        // An icon change sends update mode 1, and the service redraws notification 108 with the
        // first custom layout.
        assertEquals(1, lastBroadcast().getIntExtra("NOTIFICATION_UPDATE_MODE", 0));
        assertEquals(R.layout.notification_custom_layout, shadowOf(manager).getNotification(108).contentView.getLayoutId());
        click(screen, R.id.btn_notifi_type_2);
        assertEquals("2", store.getValue("NOTIFI_TYPE"));
        // Notification type 2 swaps the notification to the second custom layout.
        assertEquals(R.layout.notification_custom_layout_2, shadowOf(manager).getNotification(108).contentView.getLayoutId());

        click(screen, R.id.btn_notifi_on_off);
        assertEquals("false", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(2, lastBroadcast().getIntExtra("NOTIFICATION_UPDATE_MODE", 0));
        // Turning the toolbar off sends mode 2, removes notification 108 and makes the type
        // buttons unclickable.
        assertNull(shadowOf(manager).getNotification(108));
        assertFalse(screen.findViewById(R.id.btn_notifi_type_1).isClickable());

        NotifiSettingActivityNA again = open(NotifiSettingActivityNA.class);
        assertEquals(app.getString(R.string.off), text(again, R.id.tv_notifi_on_off));
        assertEquals(R.drawable.radio_button_checked, icon(again, R.id.btn_icon_notifi_type_2_img));
        assertEquals(R.drawable.radio_button_checked, icon(again, R.id.btn_notifi_type_2_img));
        click(again, R.id.btn_notifi_on_off);
        assertEquals("true", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        // Turning it back on posts notification 108 again.
        assertNotNull(shadowOf(manager).getNotification(108));
    }

    @Test
    public void fastChargeTogglesStoreTheValuesBoostReads() {
        FastChargeSettingActivityNA screen = open(FastChargeSettingActivityNA.class);
        // Each row flips its key between the "off" value BoostTask acts on and an "on" value.
        Object[][] rows = {
                {R.id.ll_wifi_on, R.id.img_wifi_on, "SKIP_WIFI_ON", "true", "false"},
                {R.id.ll_sync_on, R.id.img_sync_on, "MEMORY_REMINDER_LEVEL", "1", "3"},
                {R.id.ll_bluetooth_on, R.id.img_bluetooth_on, "MEMORY_REMINDER", "1", "2"},
                {R.id.ll_brightness_on, R.id.img_brightness_on, "AUTO_BRIGHTESS_ON", "false", "true"},
                {R.id.ll_auto_start_on, R.id.img_auto_start_on, "AUTO_OPEN_BATTERY_DOCTTOR", "false", "true"},
                {R.id.ll_charging_complete_remin, R.id.imgcharging_complete_remin, "CHARGE_COMPLETE_REMIN", "true", "false"}};
        // Each row holds the click target, the icon view, the store key, the value before any
        // click and the value after one click.
        for (Object[] row : rows) {
            String key = (String) row[2];
            assertEquals(key, row[3], store.getValue(key));
            click(screen, (Integer) row[0]);
            assertEquals(key, row[4], store.getValue(key));
            // "true", "2" and "3" are the values that show the on icon; any other value shows off.
            boolean on = row[4].equals("true") || row[4].equals("2") || row[4].equals("3");
            int expected = on ? R.drawable.setting_on : R.drawable.setting_off;
            assertEquals(key, expected, icon(screen, (Integer) row[1]));
            // A new screen instance must read the stored value back into the same icon.
            assertEquals(key + " after reopen", expected, icon(open(FastChargeSettingActivityNA.class), (Integer) row[1]));
            // A second click restores the starting value, so each row leaves the store as it found
            // it for the next row.
            click(screen, (Integer) row[0]);
            assertEquals(key, row[3], store.getValue(key));
        }
    }

    @Test
    public void unplugRowAsksForANewPasswordOnlyWhenNoneIsSet() {
        FastChargeSettingActivityNA screen = open(FastChargeSettingActivityNA.class);
        click(screen, R.id.ll_unplug_remin);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnplugActivity.class.getName(), started.getComponent().getClassName());
        // With no password stored, the row opens UnplugActivity in MODE 1.
        assertEquals(1, started.getIntExtra("MODE", 0));

        store.setValue("UNPLUG_REMIN", "true");
        store.setValue("UNPLUG_REMIN_PASS", "pass_1234");
        click(screen, R.id.ll_unplug_remin);
        // Once the reminder and its password are stored, the row opens UnplugActivity in MODE 2
        // and leaves UNPLUG_REMIN as it was.
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("MODE", 0));
        assertEquals("true", store.getValue("UNPLUG_REMIN"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLinks() {
        SettingActivityNA settings = open(SettingActivityNA.class);
        // The rows and targets are parallel arrays: in-app screens are matched by class name,
        // while rate, share and help are matched by intent action because their intents carry no
        // component.
        int[] rows = {R.id.fl_fast_charge, R.id.fl_save_mode, R.id.fl_open_notification, R.id.fl_app_ignore,
                R.id.fl_screen_lock, R.id.fl_rate_us, R.id.fl_share, R.id.fl_help};
        String[] targets = {FastChargeSettingActivityNA.class.getName(), SaveModeSettingActivityNA.class.getName(),
                NotifiSettingActivityNA.class.getName(), IgnoreAppActivity.class.getName(),
                DeviceAdminActivity.class.getName(), Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_SENDTO};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            Intent started = shadowOf(settings).getNextStartedActivity();
            String what = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            assertEquals(targets[i], what);
        }
        // Each click started exactly one activity, so nothing is left queued.
        assertNull(shadowOf(settings).getNextStartedActivity());
        click(settings, R.id.fl_button_widget);
        // The widget row opens a dialog that OK closes without starting anything.
        clickInDialog(R.id.tv_widget_ok);

        // The lock switch drops an active admin at once and shows it off.
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
        // Marks MyAdminReceiver as an active admin, so the switch takes its turn-off branch.
        shadowOf(dpm).setActiveAdmin(admin);
        click(settings, R.id.fl_screen_lock_btn);
        // With an admin active, the click removes it and shows the off icon.
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(R.drawable.setting_off, icon(settings, R.id.img_screen_lock_btn));
        click(settings, R.id.fl_screen_lock_btn);
        // With no admin active, the click opens DeviceAdminActivity.
        assertEquals(DeviceAdminActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.icon_back);
        // Back finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}
