/*
 * Handles clicks on the screen that edits one schedule entry in ScheduleItemActivityNaAPPS.
 * Saving, deleting and going back work through the activity's saveItem and onBackPressed. The
 * picker rows open a time picker or a save-mode list dialog, and their result goes to the activity
 * itself, which reads pickingStartTime or pickingSwitchMode to know which field it fills. The
 * cancel listeners receive this listener but do nothing on cancel.
 */
package booster.phone.autocleancache.activity;

import android.view.View;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.ChargingTipDialog;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.data.SettingsStore;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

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
                // On a new entry, delete just leaves without saving. When editing, deleteRequested
                // is set before saveItem runs, so saveItem sees the request.
                if(activity.editing)
                {
                    activity.deleteRequested = true;
                    activity.saveItem();
                }
                activity.onBackPressed();
                break;
            case R.id.icon_add:
                // The entry is saved before the screen closes.
                activity.saveItem();
                activity.onBackPressed();
                break;
            case R.id.btn_start_time:
                // pickingStartTime tells the activity, which receives the picked time, whether to fill
                // the start or the end fields. The picker opens at the current start time in
                // 24-hour mode.
                activity.pickingStartTime = true;
                activity.timePicker = TimePickerDialog.newInstance(activity, activity.startHour, activity.startMinute, true);
                activity.timePicker.setThemeDark(false);
                activity.timePicker.vibrate(true);
                activity.timePicker.dismissOnPause(true);
                activity.timePicker.enableSeconds(false);
                activity.timePicker.setAccentColor(ActivityQC.themeColor3);
                activity.timePicker.setTitle(activity.getString(R.string.begin_time));
                // Cancelling the picker calls a listener that does nothing, so the start time
                // stays as it was.
                activity.timePicker.setOnCancelListener(new ScheduleItemStartCancelListener(this));
                activity.timePicker.show(activity.getFragmentManager(), "Timepickerdialog");
                break;
            case R.id.btn_end_time:
                activity.pickingStartTime = false;
                // The end picker opens at the current end time and matches the start picker in
                // every setting except its title and cancel listener.
                activity.timePicker = TimePickerDialog.newInstance(activity, activity.endHour, activity.endMinute, true);
                activity.timePicker.setThemeDark(false);
                activity.timePicker.vibrate(true);
                activity.timePicker.dismissOnPause(true);
                activity.timePicker.enableSeconds(false);
                activity.timePicker.setAccentColor(ActivityQC.themeColor3);
                activity.timePicker.setTitle(activity.getString(R.string.end_time));
                activity.timePicker.setOnCancelListener(new ScheduleItemEndCancelListener(this));
                activity.timePicker.show(activity.getFragmentManager(), "Timepickerdialog");
                break;
            case R.id.ll_on_time_switch:
                // pickingSwitchMode tells the activity which of the two lists the chosen item belongs
                // to.
                activity.pickingSwitchMode = true;
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                // The save-mode list is loaded again from SettingsStore each time the dialog
                // opens, and a new dialog object replaces the one on the activity.
                activity.chargingTipDialog.showItemsDialog(activity, new SettingsStore(activity).loadSaveModes());
                break;
            case R.id.ll_on_time_recovery:
                activity.pickingSwitchMode = false;
                activity.chargingTipDialog = new ChargingTipDialog(activity);
                activity.chargingTipDialog.showItemsDialog(activity, new SettingsStore(activity).loadSaveModes());
                break;
            default:
                break;
        }
    }
}
