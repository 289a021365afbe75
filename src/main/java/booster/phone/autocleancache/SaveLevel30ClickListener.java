/*
 * On a tap, writes "30%" into the save-mode setting activity's text, saves it under
 * BATTERY_SAVE_LEVEL in the owner dialog's settings store, then dismisses the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SaveModeSettingActivityNA;

class SaveLevel30ClickListener implements View.OnClickListener
{

    SaveLevel30ClickListener(ChargingTipDialog owner, SaveModeSettingActivityNA activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.setSavingWhenText("30%");
        owner.settingsStore.setValue("BATTERY_SAVE_LEVEL", "30%");
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final SaveModeSettingActivityNA activity;
}
