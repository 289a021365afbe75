/*
 * Consumes long presses on schedule rows without doing anything else.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.widget.AdapterView;

class ScheduleSettingItemLongClickListener
        implements AdapterView.OnItemLongClickListener
{

    final ScheduleSettingActivityNA parent;

    ScheduleSettingItemLongClickListener(ScheduleSettingActivityNA schedulesettingactivity)
    {
        super();
        parent = schedulesettingactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // Returning true marks the long press as handled, so no normal item click follows it.
        return true;
    }
}
