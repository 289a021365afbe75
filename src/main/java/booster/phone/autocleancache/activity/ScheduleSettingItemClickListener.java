/*
 * Toggles a schedule entry when its row is tapped, then saves all entries, reschedules alarms and
 * redraws the list.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.widget.AdapterView;

import booster.phone.autocleancache.adapter.ScheduleItem;

class ScheduleSettingItemClickListener
        implements AdapterView.OnItemClickListener
{

    final ScheduleSettingActivityNA parent;

    ScheduleSettingItemClickListener(ScheduleSettingActivityNA schedulesettingactivity)
    {
        super();
        parent = schedulesettingactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Tapping a disabled entry turns every entry off first, so with B on, tapping A leaves
        // only A on. Tapping the enabled entry turns it off and leaves none on.
        if(!((ScheduleItem)parent.items.get(i)).isEnabled())
        {
            // Only one schedule can be enabled at a time
            for(int j = 0; j < parent.items.size(); j++)
                ((ScheduleItem)parent.items.get(j)).setEnabled(false);

            ((ScheduleItem)parent.items.get(i)).setEnabled(true);
        } else
        {
            ((ScheduleItem)parent.items.get(i)).setEnabled(false);
        }
        // Entries are saved before scheduleAlarms runs, and the adapter, if there is one, is
        // refreshed last.
        parent.saveItems();
        parent.scheduleAlarms();
        if(parent.adapter != null)
            parent.adapter.notifyDataSetChanged();
    }
}
