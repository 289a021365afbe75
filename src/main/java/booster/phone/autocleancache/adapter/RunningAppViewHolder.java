/*
 * Finds the icon, name, status, stop button, progress bar and percent views of one running-app row
 * for RunningAppAdapter. The stop button is a TextView that the adapter tags, enables or disables,
 * and gives a click listener.
 */
package booster.phone.autocleancache.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import booster.phone.autocleancache.R;

class RunningAppViewHolder
{

    RunningAppViewHolder(RunningAppAdapter runningappadapter, View view)
    {
        adapter = runningappadapter;
        icon = (ImageView)view.findViewById(R.id.img_icon);
        name = (TextView)view.findViewById(R.id.tv_app_name);
        status = (TextView)view.findViewById(R.id.tv_status);
        stopButton = (TextView)view.findViewById(R.id.btn_stop);
        progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        percent = (TextView)view.findViewById(R.id.tv_percent);
    }

    final RunningAppAdapter adapter;
    ImageView icon;
    TextView name;
    TextView percent;
    ProgressBar progressBar;
    TextView status;
    TextView stopButton;
}
