/*
 * Shows one on/off switch for this app's device administrator status and lets the user grant or
 * revoke it. onCreate reads the KILL and UNINSTALL extras, gets the DevicePolicyManager and the
 * MyAdminReceiver component, then calls initViews before applyTheme. If UNINSTALL is set, onCreate
 * also revokes the admin and opens the system uninstall screen. Tapping the switch either revokes
 * the admin at once or opens the system add-admin screen with request code 15. onResume and
 * onActivityResult both call updateState, which draws the switch from isAdminActive using colours
 * that applyTheme stored in ActivityQC.
 */
package booster.phone.autocleancache.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.widget.MyAdminReceiver;

public class DeviceAdminActivity extends Activity {

    private LinearLayout iconBack;
    private FrameLayout frameView;
    private FrameLayout onOffFrame;
    TextView onOffText;
    ImageView onOffImage;
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;
    private SettingsStore settings;
    /**
     * Defaults to true, so the process is killed on destroy when the launching intent has no
     * extras at all; if extras exist but lack KILL, Bundle.getBoolean yields false and the process
     * survives.
     */
    private boolean killOnDestroy = true;
    /**
     * Set only from the UNINSTALL extra; when true, onCreate revokes the admin and opens the
     * uninstall screen right after the views are themed.
     */
    private boolean uninstallOnCreate = false;

    /**
     * One listener serves both the back row and the switch row, dispatching on view id; initViews
     * attaches it to both.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.icon_back:
                    onBackPressed();
                    break;
                case R.id.fl_on_off:
                    // The switch acts on the live admin state rather than on the label shown, so a
                    // label that is out of date cannot make it toggle the wrong way.
                    if (devicePolicyManager.isAdminActive(adminComponent)) {
                        // Revoking needs no confirmation; the off image, label and black text are
                        // set here directly rather than through updateState.
                        devicePolicyManager.removeActiveAdmin(adminComponent);
                        onOffImage.setImageResource(R.drawable.setting_off);
                        onOffText.setText(R.string.off);
                        onOffText.setTextColor(getResources().getColor(R.color.color_black));
                    } else {
                        // Granting has to go through the system screen. The user's answer comes
                        // back through onActivityResult with request code 15, and onResume then
                        // refreshes the switch either way.
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "");
                        startActivityForResult(intent, 15);
                    }
                    break;
            }
        }
    };

    /**
     * Sets the fonts, then copies the palette picked by the THEMES setting into ActivityQC's
     * static colour fields, and colours the status bar, the title text and the frame from them.
     * Because those fields are static, the chosen palette is shared with every class that reads
     * ActivityQC.
     */
    private void applyTheme() {

        Typeface typeface_1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface typeface_2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        ((TextView) findViewById(R.id.tv_on_off)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_title_content)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.tv_content)).setTypeface(typeface_1);
        ((TextView) findViewById(R.id.title_name)).setTypeface(typeface_2);

        // THEMES must parse as an integer, or parseInt throws NumberFormatException. A value
        // outside 1 to 6 matches no case, so the static colours keep whatever values they already
        // held.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
            case 1:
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
        }

        // From API 21 the window paints the status bar itself in themeColor2. Older versions fall
        // back to a translucent bar over a coloured view, and that fallback does nothing below API
        // 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            setStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        ((TextView) findViewById(R.id.tv_title_content)).setTextColor(ActivityQC.themeColor3);

        frameView = (FrameLayout) findViewById(R.id.frameview);
        frameView.setBackgroundColor(ActivityQC.themeColor1);
    }

    /**
     * Reads isAdminActive on every call and draws the switch from it: on uses setting_on and
     * themeColor3, off uses setting_off and black. It relies on initViews having set onOffImage
     * and onOffText, and on applyTheme having filled themeColor3.
     */
    private void updateState() {
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            onOffImage.setImageResource(R.drawable.setting_on);
            onOffText.setText(R.string.on);
            onOffText.setTextColor(ActivityQC.themeColor3);
        } else {
            onOffImage.setImageResource(R.drawable.setting_off);
            onOffText.setText(R.string.off);
            onOffText.setTextColor(getResources().getColor(R.color.color_black));
        }
    }


    /**
     * The switch views stored here are used by the click listener, by onCreate's uninstall branch
     * and by updateState, so this must run before any of them.
     */
    public void initViews() {
        iconBack = (LinearLayout) findViewById(R.id.icon_back);
        onOffFrame = (FrameLayout) findViewById(R.id.fl_on_off);

        iconBack.setOnClickListener(clickListener);
        onOffFrame.setOnClickListener(clickListener);

        onOffText = (TextView) findViewById(R.id.tv_on_off);
        onOffImage = (ImageView) findViewById(R.id.img_on_off);
    }

    /**
     * Acts only on API 19 and later. The translucent flag lets content draw under the status bar,
     * and the placeholder view is sized to the bar's height and filled with the colour so that it
     * shows through.
     */
    public void setStatusBarTint(View statusBarView, int tintColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusHeight = getStatusBarHeight();
            statusBarView.getLayoutParams().height = statusHeight;
            statusBarView.setBackgroundColor(tintColor);
        }
    }

    /**
     * Looks up the platform dimen status_bar_height by name. getIdentifier returns 0 when no such
     * resource exists, and then this returns 0. Otherwise it returns the size in pixels; for
     * example, a 24dp value on a density-3 screen comes back as 72.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the add-admin request refreshes here. A cancelled request
        // still ends up refreshed, because onResume runs after this callback and calls updateState
        // again.
        if (requestCode == 15 && resultCode == RESULT_OK) {
            updateState();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set right after super.onBackPressed starts finishing the activity,
        // so that it applies to this exit.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the system to close open system dialogs, such as the notification shade, before
        // this screen is shown.
        this.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        setContentView(R.layout.activity_divice_admin);
        Bundle extras = getIntent().getExtras();
        // Without extras both flags keep their defaults: kill on destroy, and no uninstall.
        if (extras != null) {
            killOnDestroy = extras.getBoolean("KILL");
            uninstallOnCreate = extras.getBoolean("UNINSTALL");
        }

        settings = new SettingsStore(getApplicationContext());
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Every isAdminActive and removeActiveAdmin call in this class uses this component for
        // MyAdminReceiver.
        adminComponent = new ComponentName(this, MyAdminReceiver.class);

        // initViews must come before applyTheme and before the uninstall branch below, which sets
        // the switch views that initViews finds.
        initViews();
        applyTheme();

        // Android will not uninstall a package while it is an active device administrator. That is
        // why the admin is removed, and the switch shown as off, before the uninstall screen for
        // R.string.app_package opens.
        if (uninstallOnCreate) {
            devicePolicyManager.removeActiveAdmin(adminComponent);
            onOffImage.setImageResource(R.drawable.setting_off);
            onOffText.setText(R.string.off);
            onOffText.setTextColor(getResources().getColor(R.color.color_black));
            Uri packageUri = Uri.parse("package:" + getString(R.string.app_package));
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            startActivity(uninstallIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When true, the whole app process is killed, not just this activity, which ends every
        // other component running in that process.
        if (killOnDestroy) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here covers the return from the add-admin screen, cancellations included, and
        // admin changes made in system settings while this screen was away.
        updateState();
    }
}
