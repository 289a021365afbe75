/*
 * Binds AppItem rows into a list layout. Each getView call inflates or reuses a row and wraps it
 * in an AppListViewHolder. It fills the icon, name, type, a readable memory size and a checked or
 * unchecked image from the item, and applies a light Roboto font loaded once from assets. The
 * adapter keeps the same ArrayList it hands to ArrayAdapter, so both read the same items.
 */
package booster.phone.autocleancache.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import booster.phone.autocleancache.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppListAdapter
    extends ArrayAdapter
{

    public AppListAdapter(Activity activity, int i, ArrayList arraylist)
    {
        super(activity, i, arraylist);
        this.activity = activity;
        layoutResourceId = i;
        items = arraylist;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Rows are inflated with a null parent, so the root's layout params are not applied. A
        // recycled row is reused, but a new holder is still built on every call.
        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutResourceId, null);
        AppListViewHolder applistviewholder = new AppListViewHolder(this, view);
        AppItem appitem = (AppItem)items.get(i);
        view.setTag(applistviewholder);
        if(appitem.getIcon() != null)
            Glide.with(activity).load("").placeholder(appitem.getIcon()).override(60, 60).into(applistviewholder.icon);
        if(appitem.getTitle() != null)
            applistviewholder.name.setText(appitem.getTitle());
        else
            applistviewholder.name.setText(appitem.getPackageName());
        applistviewholder.type.setText(appitem.getType());
        // Size is taken as KB and stepped by 1024, with two decimals above KB: 512 shows "512"
        // plus the KB string, 3072 shows 3.00 MB, and 2097152 shows 2.00 GB.
        double d = appitem.getMemorySize();
        if(d < 1024D)
        {
            applistviewholder.size.setText((new StringBuilder()).append((int)d).append(activity.getString(R.string.kb)).toString());
        } else
        {
            d /= 1024D;
            if(d < 1024D)
            {
                StringBuilder pattern = new StringBuilder("%.2f");
                pattern.append(activity.getString(R.string.mb));
                applistviewholder.size.setText(String.format(pattern.toString(), new Object[] {
                    Double.valueOf(d)
                }));
            } else
            {
                StringBuilder pattern = new StringBuilder("%.2f");
                pattern.append(activity.getString(R.string.gb));
                applistviewholder.size.setText(String.format(pattern.toString(), new Object[] {
                    Double.valueOf(d / 1024D)
                }));
            }
        }
        if(appitem.isChecked())
            applistviewholder.check.setImageResource(R.drawable.checked);
        else
            applistviewholder.check.setImageResource(R.drawable.unchecked);
        applistviewholder.name.setTypeface(typeface);
        applistviewholder.size.setTypeface(typeface);
        applistviewholder.type.setTypeface(typeface);
        return view;
    }

    private Activity activity;
    private int layoutResourceId;
    private ArrayList items;
    private Typeface typeface;
}
