/*
 * Shows "10%" on the save-mode setting activity, stores that same string under BATTERY_SAVE_LEVEL
 * in the owner dialog's settings store, then dismisses the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SaveModeSettingActivityNA;

class SaveLevel10ClickListener implements View.OnClickListener
{

    SaveLevel10ClickListener(ChargingTipDialog owner, SaveModeSettingActivityNA activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setSavingWhenText("10%");
        owner.settingsStore.setValue("BATTERY_SAVE_LEVEL", "10%");
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final SaveModeSettingActivityNA activity;
}
