package booster.phone.autocleancache;

import android.view.View;
import android.widget.AdapterView;

import booster.phone.autocleancache.activity.ScheduleItemActivityNaAPPS;
import booster.phone.autocleancache.util.SaveModeItem;

/**
 * Hands the value of the tapped SaveModeItem to the activity, then closes the dialog.
 */
class ScheduleItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    ScheduleItemClickListener(ChargingTipDialog chargingtipdialog, ScheduleItemActivityNaAPPS scheduleitemactivitynaapps)
    {
        owner = chargingtipdialog;
        activity = scheduleitemactivitynaapps;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Position i indexes owner.items, so the list must keep the adapter's order.
        activity.setModeSelection(((SaveModeItem)owner.items.get(i)).getId());
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final ScheduleItemActivityNaAPPS activity;
}
