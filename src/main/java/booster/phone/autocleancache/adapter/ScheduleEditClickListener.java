package booster.phone.autocleancache.adapter;

import android.content.Intent;
import android.view.View;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.activity.ScheduleItemActivityNaAPPS;

/**
 * Opens the schedule editor in edit mode for the clicked row.
 */
class ScheduleEditClickListener
    implements android.view.View.OnClickListener
{

    ScheduleEditClickListener(ScheduleAdapter scheduleadapter)
    {
        adapter = scheduleadapter;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.activity, ScheduleItemActivityNaAPPS.class);
        intent.putExtra("isEdit", true);
        // Sends the list position from the view's tag, not the item's recovery mode id or mode id.
        intent.putExtra("modeEdit", ((Integer)view.getTag()).intValue());
        adapter.activity.startActivity(intent);
        // Must follow startActivity for the transition to apply.
        adapter.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    final ScheduleAdapter adapter;
}
