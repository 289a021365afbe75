/*
 * Confirms the chosen save mode: it stores the mode id in the settings store, shows the mode's
 * name on the setting screen, and closes both the confirm dialog and the list it was picked from.
 * It is built by ChargingTipDialog.showSaveModeItem, which receives the list dialog from
 * SaveModeItemClickListener.
 */
package booster.phone.autocleancache;

import android.app.Dialog;
import android.view.View;

import booster.phone.autocleancache.activity.SaveModeSettingActivityNA;
import booster.phone.autocleancache.util.SaveModeItem;

class SaveModeConfirmListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    private final SaveModeItem saveModeInfo;

    private final SaveModeSettingActivityNA settingActivity;
    /**
     * The list dialog is held so that confirming also closes the list underneath.
     */
    private final Dialog listDialog;

    SaveModeConfirmListener(ChargingTipDialog owner, SaveModeItem saveModeInfo, SaveModeSettingActivityNA settingActivity, Dialog listDialog) {
        this.owner = owner;
        this.saveModeInfo = saveModeInfo;
        this.settingActivity = settingActivity;
        this.listDialog = listDialog;
    }


    @Override
    public void onClick(View view) {
        // Stored as a string; for example id 2 stores "2" and shows mode_sleep below.
        this.owner.settingsStore.setValue("SAVE_MODE_WILL_RUN", "" + this.saveModeInfo.getId());
        // Ids 1 to 3 get localised built-in names; any other id shows the item's own name.
        if (this.saveModeInfo.getId() == 1) {
            this.settingActivity.setSavingModeText(this.owner.activity.getString(R.string.mode_normal));
        } else if (this.saveModeInfo.getId() == 2) {
            this.settingActivity.setSavingModeText(this.owner.activity.getString(R.string.mode_sleep));
        } else if (this.saveModeInfo.getId() == 3) {
            this.settingActivity.setSavingModeText(this.owner.activity.getString(R.string.mode_extra));
        } else {
            this.settingActivity.setSavingModeText(this.saveModeInfo.getModeName());
        }

        // Closes the confirm dialog first and then the list, so both are dismissed by one tap.
        this.owner.dialog.dismiss();
        this.listDialog.dismiss();
    }
}
