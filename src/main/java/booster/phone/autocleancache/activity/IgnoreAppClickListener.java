/*
 * Handles clicks on the ignore-list screen. The back icon closes it. The add button switches to
 * edit mode: it shows the candidate count and title, swaps the ignored list for the candidate
 * list, or shows the empty text when there are no candidates, and hides the add button.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.view.View.OnClickListener;

import booster.phone.autocleancache.R;

class IgnoreAppClickListener implements OnClickListener {
	final IgnoreAppActivity activity;

	IgnoreAppClickListener(IgnoreAppActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		switch (v.getId ()) {
		case R.id.icon_back:
			activity.onBackPressed ();
			break;

		case R.id.fab_add:
			activity.editMode = true;
			activity.appCountText.setText ("" + activity.candidates.size ());
			activity.candidateAdapter.notifyDataSetChanged ();
			activity.titleText.setText (R.string.add_app_ignore);
			activity.emptyText.setVisibility (View.GONE);
			// With no candidates, the ignored list stays on screen under the empty text instead of
			// being swapped out.
			if (activity.candidates.size () > 0) {
				activity.listView.setVisibility (View.GONE);
				activity.appListView.setVisibility (View.VISIBLE);
			} else
				activity.emptyText.setVisibility (View.VISIBLE);
			activity.addButton.hide (true);
			break;

		default:
			break;
		}
	}
}
