/*
 * Handles a pick in the schedule mode list by taking the SaveModeItem at the tapped position in
 * the owner dialog's scheduleModeItems, passing its id to the schedule item activity, then
 * dismissing the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;
import android.widget.AdapterView;

import booster.phone.autocleancache.activity.ScheduleItemActivityNaAPPS;
import booster.phone.autocleancache.util.SaveModeItem;

class ScheduleModeClickListener implements android.widget.AdapterView.OnItemClickListener
{

    ScheduleModeClickListener(ChargingTipDialog owner, ScheduleItemActivityNaAPPS activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes owner.scheduleModeItems, so the list must keep the adapter's order.
        activity.setModeSelection(((SaveModeItem)owner.scheduleModeItems.get(i)).getId());
        // If the list holds anything other than a SaveModeItem, the cast above throws before this
        // line, and the dialog stays open.
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final ScheduleItemActivityNaAPPS activity;
}
