/*
 * Looks up the icon, name, size, check and type views of one app-list row so AppListAdapter can
 * fill them.
 */
package booster.phone.autocleancache.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import booster.phone.autocleancache.R;

class AppListViewHolder
{

    AppListViewHolder(AppListAdapter applistadapter, View view)
    {
        adapter = applistadapter;
        icon = (ImageView)view.findViewById(R.id.img_icon);
        name = (TextView)view.findViewById(R.id.tv_app_name);
        size = (TextView)view.findViewById(R.id.tv_app_size);
        check = (ImageView)view.findViewById(R.id.img_check);
        type = (TextView)view.findViewById(R.id.tv_app_type);
    }

    /**
     * Each view field is null if the inflated layout has no view with that id.
     */
    final AppListAdapter adapter;
    ImageView check;
    ImageView icon;
    TextView name;
    TextView size;
    TextView type;
}
