/*
 * Finds one schedule row's time and mode text, radio image, "more" icon and its clickable
 * container, and divider for ScheduleAdapter. The adapter puts the tag and click listener on the
 * container and tints only the icon inside it.
 */
package booster.phone.autocleancache.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.phone.autocleancache.R;

class ScheduleViewHolder
{

    ScheduleViewHolder(ScheduleAdapter scheduleadapter, View view)
    {
        adapter = scheduleadapter;
        time = (TextView)view.findViewById(R.id.schedule_time);
        mode = (TextView)view.findViewById(R.id.schedule_mode);
        check = (ImageView)view.findViewById(R.id.icon_image_check);
        more = (ImageView)view.findViewById(R.id.icon_image_more);
        moreContainer = (LinearLayout)view.findViewById(R.id.icon_more);
        divider = view.findViewById(R.id.view_divide);
    }

    final ScheduleAdapter adapter;
    ImageView check;
    View divider;
    TextView mode;
    ImageView more;
    LinearLayout moreContainer;
    TextView time;
}
