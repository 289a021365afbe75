/*
 * Handles clicks on the monitor screen; only the back icon acts, by calling onBackPressed, and any
 * other view id is ignored.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.view.View.OnClickListener;

import booster.phone.autocleancache.R;

class MonitorClickListener implements OnClickListener {
	final MonitorActivity activity;

	MonitorClickListener(MonitorActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		switch (v.getId ()) {
		case R.id.icon_back:
			activity.onBackPressed ();
			break;

		default:
			break;
		}
	}
}
