/*
 * Shows saved modes as radio-style rows. getView fills each row from a SaveModeItem. The three
 * built-in mode names are replaced by localized title and description strings; any other name is
 * shown as is, with the description hidden. The radio image is checked and tinted with the theme
 * colour when the mode's run state is 1 or its id equals the mode id given to the constructor.
 */
package booster.phone.autocleancache.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.util.SaveModeItem;

import java.util.ArrayList;

public class ModeAdapter
    extends ArrayAdapter
{

    /**
     * j is the current mode id, compared with each item's getId to mark its row as checked.
     */
    public ModeAdapter(Context context1, int i, ArrayList arraylist, int j)
    {
        super(context1, i, arraylist);
        this.context1 = context1;
        layoutResourceId = i;
        items = arraylist;
        currentMode = j;
        typeface = Typeface.createFromAsset(context1.getAssets(), "fonts/Roboto-Light.ttf");
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutResourceId, null);
        SaveModeItem item = (SaveModeItem)items.get(i);
        ModeViewHolder holder = new ModeViewHolder(this, view);
        holder.title.setTypeface(typeface);
        holder.content.setTypeface(typeface);
        // Only the last row hides its divider.
        if(i == items.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
        // Matching is on the stored English names, so built-in modes show translated text in any
        // locale. A custom mode saved under one of these exact names would also display as the
        // built-in mode.
        if(item.getModeName().equals("Normal Mode"))
        {
            holder.title.setText(R.string.mode_normal);
            holder.content.setText(R.string.content_mode_normal);
            holder.content.setVisibility(View.VISIBLE);
        } else
        if(item.getModeName().equals("Sleep Mode"))
        {
            holder.title.setText(R.string.mode_sleep);
            holder.content.setText(R.string.content_mode_sleep);
            holder.content.setVisibility(View.VISIBLE);
        } else
        if(item.getModeName().equals("Extra Mode"))
        {
            holder.title.setText(R.string.mode_extra);
            holder.content.setText(R.string.content_mode_extra);
            holder.content.setVisibility(View.VISIBLE);
        } else
        {
            holder.title.setText(item.getModeName());
            holder.content.setVisibility(View.GONE);
        }
        // The check image is looked up on the row directly, not through the holder.
        ImageView check = (ImageView)view.findViewById(R.id.icon_image_check);
        if(item.getRunState() == 1 || currentMode == item.getId())
        {
            // Drawables are found by name through getIdentifier and decoded to a bitmap on every
            // bind; getIdentifier returns 0 when no drawable has that name.
            check.setImageBitmap(BitmapFactory.decodeResource(context1.getResources(), context1.getResources().getIdentifier("radio_button_checked", "drawable", context1.getPackageName())));
            check.setColorFilter(ActivityQC.themeColor3);
        } else
        {
            check.setImageBitmap(BitmapFactory.decodeResource(context1.getResources(), context1.getResources().getIdentifier("radio_button_uncheck", "drawable", context1.getPackageName())));
            check.setColorFilter(context1.getResources().getColor(R.color.color_text_gray));
        }
        return view;
    }

    private Context context1;
    private int currentMode;
    private int layoutResourceId;
    private ArrayList items;
    private Typeface typeface;
}
