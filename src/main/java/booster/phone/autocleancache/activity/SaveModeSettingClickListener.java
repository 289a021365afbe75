/*
 * Handles clicks on the saving-mode settings screen. The auto-start row flips
 * AUTO_RUN_BATTERY_SAVE between the strings "true" and "false" and swaps its on/off image. Two
 * rows open dialogs, the back icon goes back, and any other view is ignored.
 */
package booster.phone.autocleancache.activity;

import android.view.View;

import booster.phone.autocleancache.ChargingTipDialog;
import booster.phone.autocleancache.R;

class SaveModeSettingClickListener
        implements View.OnClickListener
{

    final SaveModeSettingActivityNA activity;

    SaveModeSettingClickListener(SaveModeSettingActivityNA savemodesettingactivity)
    {
        super();
        activity = savemodesettingactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            default:
                return;

            case R.id.ll_auto_start_save_mode:
                // Only the exact string "false" counts as off. Any other stored value is switched
                // to "false".
                if(activity.database.getValue("AUTO_RUN_BATTERY_SAVE").equals("false"))
                {
                    activity.database.setValue("AUTO_RUN_BATTERY_SAVE", "true");
                    activity.autoStartImage.setImageResource(R.drawable.setting_on);
                    return;
                } else
                {
                    activity.database.setValue("AUTO_RUN_BATTERY_SAVE", "false");
                    activity.autoStartImage.setImageResource(R.drawable.setting_off);
                    return;
                }

            case R.id.ll_saving_mode_content:
                // Each click makes a new dialog object and stores it on the activity in place of
                // the previous one.
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showSavingModeDialog(activity);
                return;

            case R.id.ll_saving_when_content:
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showSavingWhenDialog(activity);
                return;

            case R.id.icon_back:
                activity.onBackPressed();
                return;
        }
    }
}
