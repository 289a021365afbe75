/*
 * Handles clicks on the schedule list screen. The back icon goes back, and the add button opens
 * ScheduleItemActivityNaAPPS for a new entry, with isEdit set to false and a slide-in animation.
 * Other views are ignored.
 */
package booster.phone.autocleancache.activity;

import android.content.Intent;
import android.view.View;

import booster.phone.autocleancache.R;

class ScheduleSettingClickListener
        implements View.OnClickListener
{

    final ScheduleSettingActivityNA activity;

    ScheduleSettingClickListener(ScheduleSettingActivityNA schedulesettingactivity)
    {
        super();
        activity = schedulesettingactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.fab_add:
                Intent intent = new Intent(activity.getApplicationContext(), ScheduleItemActivityNaAPPS.class);
                intent.putExtra("isEdit", false);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                break;
            default:
                break;
        }
    }
}
