/*
 * On a tap, writes "20%" into the save-mode setting activity's text, saves it under
 * BATTERY_SAVE_LEVEL in the owner dialog's settings store, then dismisses the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SaveModeSettingActivityNA;

class SaveLevel20ClickListener implements View.OnClickListener
{

    SaveLevel20ClickListener(ChargingTipDialog owner, SaveModeSettingActivityNA activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setSavingWhenText("20%");
        owner.settingsStore.setValue("BATTERY_SAVE_LEVEL", "20%");
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final SaveModeSettingActivityNA activity;
}
