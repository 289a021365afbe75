/*
 * Opens a confirm dialog for the save mode tapped in a ChargingTipDialog's list, passing that
 * list's dialog along so confirming can close it too.
 */
package booster.phone.autocleancache;

import android.view.View;
import android.widget.AdapterView;

import booster.phone.autocleancache.activity.SaveModeSettingActivityNA;
import booster.phone.autocleancache.util.SaveModeItem;

class SaveModeItemClickListener implements AdapterView.OnItemClickListener {
    final ChargingTipDialog owner;

    private final SaveModeSettingActivityNA settingActivity;

    SaveModeItemClickListener(ChargingTipDialog owner, SaveModeSettingActivityNA settingActivity) {
        this.owner = owner;
        this.settingActivity = settingActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes owner.saveModeItems directly, so that list must be in the same order as
        // the adapter's rows.
        new ChargingTipDialog(owner.activity).showSaveModeItem(settingActivity, (SaveModeItem) owner.saveModeItems.get(position), owner.dialog);
    }
}
