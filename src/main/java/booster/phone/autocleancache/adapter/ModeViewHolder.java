/*
 * Finds the title, description and divider views of one mode row for ModeAdapter; the adapter
 * looks up the check image itself.
 */
package booster.phone.autocleancache.adapter;

import android.view.View;
import android.widget.TextView;

import booster.phone.autocleancache.R;

class ModeViewHolder
{

    ModeViewHolder(ModeAdapter modeadapter, View view)
    {
        adapter = modeadapter;
        title = (TextView)view.findViewById(R.id.save_mode_name);
        content = (TextView)view.findViewById(R.id.save_mode_name_content);
        divider = view.findViewById(R.id.view_divide);
    }

    final ModeAdapter adapter;
    TextView content;
    View divider;
    TextView title;
}
