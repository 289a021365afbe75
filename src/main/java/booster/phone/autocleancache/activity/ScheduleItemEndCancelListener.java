/*
 * Cancel listener that ScheduleItemClickListener attaches to the end-time picker; onCancel does
 * nothing, so cancelling leaves the end time unchanged.
 */
package booster.phone.autocleancache.activity;

import android.content.DialogInterface;

class ScheduleItemEndCancelListener
        implements DialogInterface.OnCancelListener
{

    final ScheduleItemClickListener parent;

    ScheduleItemEndCancelListener(ScheduleItemClickListener scheduleitemclicklistener)
    {
        super();
        parent = scheduleitemclicklistener;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
    }
}
