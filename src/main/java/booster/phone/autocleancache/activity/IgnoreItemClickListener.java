/*
 * Moves a tapped candidate app into the ignored set. It marks the item checked, appends it to
 * apps, stores its package through database.addIgnoredPackage and removes it from candidates. It
 * then refreshes the count, re-sorts apps and notifies the candidate adapter.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import booster.phone.autocleancache.adapter.AppItem;

class IgnoreItemClickListener implements OnItemClickListener {
	final IgnoreAppActivity activity;

	IgnoreItemClickListener(IgnoreAppActivity activity) {
		this.activity = activity;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((AppItem) activity.candidates.get (position)).setChecked (true);
		activity.apps.add (activity.candidates.get (position));
		activity.database.addIgnoredPackage (((AppItem) activity.candidates.get (position)).getPackageName ());
		// Removal comes after the three reads by position, because removing first would shift the
		// next item into that index.
		activity.candidates.remove (position);
		activity.appCountText.setText ("" + activity.candidates.size ());
		// sortUserAppsFirst returns the list to keep, so its result is assigned back to apps.
		activity.apps = activity.sortUserAppsFirst (activity.apps);
		activity.candidateAdapter.notifyDataSetChanged ();
		activity.emptyText.setVisibility (View.INVISIBLE);
	}
}
