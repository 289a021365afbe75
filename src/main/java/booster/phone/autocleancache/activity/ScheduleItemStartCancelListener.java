/*
 * Cancel listener that ScheduleItemClickListener attaches to the start-time picker; onCancel does
 * nothing, so cancelling leaves the start time unchanged.
 */
package booster.phone.autocleancache.activity;

import android.content.DialogInterface;

class ScheduleItemStartCancelListener
        implements DialogInterface.OnCancelListener
{

    final ScheduleItemClickListener parent;

    ScheduleItemStartCancelListener(ScheduleItemClickListener scheduleitemclicklistener)
    {
        super();
        parent = scheduleitemclicklistener;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
    }
}
