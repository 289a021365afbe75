/*
 * Shows schedule entries as rows with a start-to-end time range, a mode label, an on/off radio
 * image and a "more" button. getView formats the times from a ScheduleItem and looks up the mode
 * name through SettingsStore using the item's mode id. It maps the three built-in names to
 * localized strings and wires the "more" container to ScheduleEditClickListener, with the row
 * index as its tag.
 */
package booster.phone.autocleancache.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.activity.ScheduleSettingActivityNA;
import booster.phone.autocleancache.data.SettingsStore;

import java.util.ArrayList;

public class ScheduleAdapter
    extends ArrayAdapter
{

    public ScheduleAdapter(ScheduleSettingActivityNA schedulesettingactivitynaapps, int i, ArrayList arraylist, int j)
    {
        super(schedulesettingactivitynaapps, i, arraylist);
        activity = schedulesettingactivitynaapps;
        layoutResourceId = i;
        items = arraylist;
        typeface = Typeface.createFromAsset(schedulesettingactivitynaapps.getAssets(), "fonts/Roboto-Light.ttf");
        // The store is created once here and then queried on every getView call for that row's
        // mode.
        modeDatabase = new SettingsStore(schedulesettingactivitynaapps);
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Records only the row bound most recently, which with view recycling need not be the row
        // a user sees or taps.
        position = i;
        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutResourceId, null);
        ScheduleViewHolder holder = new ScheduleViewHolder(this, view);
        view.setTag(holder);
        ScheduleItem scheduleitem = (ScheduleItem)items.get(i);
        holder.time.setTypeface(typeface);
        holder.mode.setTypeface(typeface);
        // Only the last row hides its divider.
        if(i == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
        String hour;
        String minute;
        String endHour;
        String endMinute;
        // Each field below 10 gets a leading zero, so 7:05 to 22:30 prints as "07:05 - 22:30".
        if(scheduleitem.getHour() < 10)
            hour = (new StringBuilder()).append("0").append(scheduleitem.getHour()).toString();
        else
            hour = String.valueOf(scheduleitem.getHour());
        if(scheduleitem.getMinute() < 10)
            minute = (new StringBuilder()).append("0").append(scheduleitem.getMinute()).toString();
        else
            minute = String.valueOf(scheduleitem.getMinute());
        if(scheduleitem.getEndHour() < 10)
            endHour = (new StringBuilder()).append("0").append(scheduleitem.getEndHour()).toString();
        else
            endHour = String.valueOf(scheduleitem.getEndHour());
        if(scheduleitem.getEndMinute() < 10)
            endMinute = (new StringBuilder()).append("0").append(scheduleitem.getEndMinute()).toString();
        else
            endMinute = String.valueOf(scheduleitem.getEndMinute());
        holder.time.setText((new StringBuilder()).append(hour).append(":").append(minute).append(" - ").append(endHour).append(":").append(endMinute).toString());
        // Only the first entry returned for the mode id is used. As in ModeAdapter, the three
        // stored English names map to localized strings, and any other name is shown unchanged.
        String modeName = modeDatabase.getSaveModes(String.valueOf(scheduleitem.getModeId())).get(0).getModeName();
        if(modeName.equals("Normal Mode"))
            holder.mode.setText(R.string.mode_normal);
        else
        if(modeName.equals("Sleep Mode"))
            holder.mode.setText(R.string.mode_sleep);
        else
        if(modeName.equals("Extra Mode"))
            holder.mode.setText(R.string.mode_extra);
        else
            holder.mode.setText(modeName);
        holder.more.setColorFilter(ActivityQC.themeColor3);
        // ScheduleEditClickListener casts this tag to Integer, so it must be set on every bind
        // along with the listener.
        holder.moreContainer.setTag(Integer.valueOf(i));
        holder.moreContainer.setOnClickListener(new ScheduleEditClickListener(this));
        // Enabled schedules show the checked radio tinted with the theme colour, disabled ones the
        // unchecked radio in gray. Both branches set the image and the tint, so a recycled row
        // does not keep the other state.
        if(scheduleitem.isEnabled())
        {
            holder.check.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("radio_button_checked", "drawable", activity.getPackageName())));
            holder.check.setColorFilter(ActivityQC.themeColor3);
        } else
        {
            holder.check.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("radio_button_uncheck", "drawable", activity.getPackageName())));
            holder.check.setColorFilter(activity.getResources().getColor(R.color.color_text_gray));
        }
        return view;
    }

    ScheduleSettingActivityNA activity;
    private int layoutResourceId;
    private ArrayList items;
    private SettingsStore modeDatabase;
    private int position;
    private Typeface typeface;
}
