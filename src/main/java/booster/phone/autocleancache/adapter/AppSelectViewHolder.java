/*
 * Finds the icon, name, type and check views of one app-select row for AppSelectAdapter. A new
 * holder is built on every getView call, so these lookups run each time a row is bound.
 */
package booster.phone.autocleancache.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import booster.phone.autocleancache.R;

class AppSelectViewHolder
{

    AppSelectViewHolder(AppSelectAdapter appselectadapter, View view)
    {
        adapter = appselectadapter;
        icon = (ImageView)view.findViewById(R.id.img_icon);
        name = (TextView)view.findViewById(R.id.tv_app_name);
        type = (TextView)view.findViewById(R.id.tv_app_type);
        check = (ImageView)view.findViewById(R.id.img_check);
    }

    final AppSelectAdapter adapter;
    ImageView check;
    ImageView icon;
    TextView name;
    TextView type;
}
