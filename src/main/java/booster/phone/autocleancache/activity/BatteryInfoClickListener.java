/*
 * Handles taps on the battery info screen and picks an action by view id: going back, opening
 * settings or the cool-down screen, opening phoneActivity directly or after an interstitial, and
 * expanding or collapsing the extra clock rows. It reads and writes BatteryInfoActivity's fields
 * directly. It shares adLoaded with BatteryInfoAdListener, and clockExpanded carries state from
 * one tap to the next. Ids not listed do nothing.
 */
package booster.phone.autocleancache.activity;

import android.content.Intent;
import android.view.View;

import booster.phone.autocleancache.R;

class BatteryInfoClickListener implements View.OnClickListener {

    BatteryInfoActivity activity;

    BatteryInfoClickListener(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.icon_setting:
                Intent settingsIntent = new Intent(activity.getApplicationContext(), SettingActivityNA.class);
                // Settings is started for a result with request code 2, so its reply reaches the
                // activity's onActivityResult under that code.
                activity.startActivityForResult(settingsIntent, 2);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.btn_save_battery:
                // adLoaded is cleared before show(), so another tap cannot show the same
                // interstitial again. After the ad closes, BatteryInfoAdListener opens phoneActivity,
                // the same screen opened directly when no ad is loaded.
                if (activity.adLoaded) {
                    activity.adLoaded = false;
                    activity.interstitialAd.show();
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), phoneActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                }
                break;
            case R.id.btn_cool_down:
                Intent intentCoolDown = new Intent(activity.getApplicationContext(), CoolDownCPUActivity.class);
                // KILL is sent as false here, as the settings screen also does when it opens
                // DeviceAdminActivity.
                intentCoolDown.putExtra("KILL", false);
                activity.startActivity(intentCoolDown);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            case R.id.ll_current_clock_btn:
                // clockExpanded picks the branch. When it is false the tap shows rows and turns
                // the arrow up; when it is true the tap hides every row and turns the arrow down.
                if (!activity.clockExpanded) {
                    activity.clockButtonIcon.setImageResource(R.drawable.viewe_up_icon);

                    // Rows are revealed one for every two cores, so coreCount 6 shows clockRow2,
                    // clockRow4 and clockRow6. Any count other than 2, 4, 6 or 8, such as 1 or 3,
                    // shows no extra row but still marks the panel expanded.
                    switch (activity.coreCount) {
                        case 8:
                            activity.clockRow2.setVisibility(View.VISIBLE);
                            activity.clockRow4.setVisibility(View.VISIBLE);
                            activity.clockRow6.setVisibility(View.VISIBLE);
                            activity.clockRow8.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            activity.clockRow2.setVisibility(View.VISIBLE);
                            activity.clockRow4.setVisibility(View.VISIBLE);
                            activity.clockRow6.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            activity.clockRow2.setVisibility(View.VISIBLE);
                            activity.clockRow4.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            activity.clockRow2.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                    activity.clockExpanded = true;
                    // The scroll is posted to the scroll view's queue rather than run here, so it
                    // runs after this click handler returns.
                    activity.scrollView.post(new ScrollToBottomRunnable(this));
                } else {
                    activity.clockButtonIcon.setImageResource(R.drawable.view_down_icon);

                    // Collapsing hides all four rows whatever coreCount is, so this branch does
                    // not need to know which rows were shown.
                    activity.clockRow2.setVisibility(View.GONE);
                    activity.clockRow4.setVisibility(View.GONE);
                    activity.clockRow6.setVisibility(View.GONE);
                    activity.clockRow8.setVisibility(View.GONE);

                    activity.clockExpanded = false;
                }
                break;
            default:
                break;
        }
    }
}
