package booster.phone.autocleancache.activity;

import android.view.View;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.ChargingTipDialog;
import booster.phone.autocleancache.R;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Handles clicks on the screen for creating or editing one schedule.
 */
class ScheduleItemClickListener
        implements View.OnClickListener
{

    final ScheduleItemActivityNaAPPS activity;

    ScheduleItemClickListener(ScheduleItemActivityNaAPPS scheduleitemactivity)
    {
        super();
        activity = scheduleitemactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.icon_delete:
                // Deletion is saved only for an item being edited. For a new item, delete just
                // closes the screen. The flag must be set before saveItem.
                if(activity.isEdit)
                {
                    activity.deleteRequested = true;
                    activity.saveItem();
                }
                activity.onBackPressed();
                break;
            case R.id.icon_add:
                // Saves before closing, so the item is stored even if the user leaves at once.
                activity.saveItem();
                activity.onBackPressed();
                break;
            case R.id.btn_start_time:
                // isStartTime tells the activity, which receives the picked time, whether to fill
                // the start or the end fields. The picker opens at the current start time in
                // 24-hour mode.
                activity.isStartTime = true;
                activity.timePickerDialog = TimePickerDialog.newInstance(activity, activity.startHour, activity.startMinute, true);
                activity.timePickerDialog.a(false);
                activity.timePickerDialog.b(true);
                activity.timePickerDialog.c(true);
                activity.timePickerDialog.d(false);
                activity.timePickerDialog.e(true);
                activity.timePickerDialog.b(ActivityQC.themeColor3);
                activity.timePickerDialog.a(activity.getString(R.string.begin_time));
                activity.timePickerDialog.setOnCancelListener(new ScheduleItemStartCancelListener(this));
                activity.timePickerDialog.show(activity.getFragmentManager(), "Timepickerdialog");
                break;
            case R.id.btn_end_time:
                activity.isStartTime = false;
                activity.timePickerDialog = TimePickerDialog.newInstance(activity, activity.endHour, activity.endMinute, true);
                activity.timePickerDialog.a(false);
                activity.timePickerDialog.b(true);
                activity.timePickerDialog.c(true);
                activity.timePickerDialog.d(false);
                activity.timePickerDialog.e(true);
                activity.timePickerDialog.b(ActivityQC.themeColor3);
                activity.timePickerDialog.a(activity.getString(R.string.end_time));
                activity.timePickerDialog.setOnCancelListener(new ScheduleItemEndCancelListener(this));
                activity.timePickerDialog.show(activity.getFragmentManager(), "Timepickerdialog");
                break;
            case R.id.ll_on_time_switch:
                // isOnTimeSwitch tells the activity which of the two lists the chosen item belongs
                // to.
                activity.isOnTimeSwitch = true;
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showItemsDialog(activity, activity.onTimeSwitchItems);
                break;
            case R.id.ll_on_time_recovery:
                activity.isOnTimeSwitch = false;
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showItemsDialog(activity, activity.onTimeRecoveryItems);
                break;
            default:
                break;
        }
    }
}
