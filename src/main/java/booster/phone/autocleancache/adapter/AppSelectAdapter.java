/*
 * Binds AppItem rows for choosing apps. getView reuses or inflates the row, builds an
 * AppSelectViewHolder, sets the light Roboto font on name and type, and shows the icon through a
 * Glide placeholder. It then sets the title, or the package name when there is no title, plus the
 * type label and an add or remove icon chosen by the item's checked flag.
 */
package booster.phone.autocleancache.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import booster.phone.autocleancache.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppSelectAdapter
    extends ArrayAdapter
{

    public AppSelectAdapter(Activity activity, int i, ArrayList arraylist)
    {
        super(activity, i, arraylist);
        this.activity = activity;
        layoutResourceId = i;
        items = arraylist;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutResourceId, null);
        AppSelectViewHolder appselectviewholder = new AppSelectViewHolder(this, view);
        AppItem appitem = (AppItem)items.get(i);
        appselectviewholder.name.setTypeface(typeface);
        appselectviewholder.type.setTypeface(typeface);
        view.setTag(appselectviewholder);
        // The icon is only set when present, so a recycled row can keep a previous app's icon.
        if(appitem.getIcon() != null)
            Glide.with(activity).load("").placeholder(appitem.getIcon()).override(60, 60).into(appselectviewholder.icon);
        if(appitem.getTitle() != null)
            appselectviewholder.name.setText(appitem.getTitle());
        else
            appselectviewholder.name.setText(appitem.getPackageName());
        appselectviewholder.type.setText(appitem.getType());
        // A checked item shows the remove icon tinted red and an unchecked one the add icon tinted
        // blue. Both branches set the image and the tint, so a recycled row never keeps the other
        // state's look.
        if(appitem.isChecked())
        {
            appselectviewholder.check.setImageResource(R.drawable.icon_remove_app);
            appselectviewholder.check.setColorFilter(Color.parseColor("#F44336"));
        } else
        {
            appselectviewholder.check.setImageResource(R.drawable.icon_add_app);
            appselectviewholder.check.setColorFilter(Color.parseColor("#2196F3"));
        }
        return view;
    }

    private Activity activity;
    private int layoutResourceId;
    private ArrayList items;
    private Typeface typeface;
}
