/*
 * Reverses IgnoreItemClickListener for a tapped ignored app. It clears the item's check, adds it
 * back to candidates, removes its package through database.removeIgnoredPackage and drops it from
 * apps. It then updates the count, re-sorts candidates, refreshes the ignored-list adapter, and
 * shows the empty text once apps is empty.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import booster.phone.autocleancache.adapter.AppItem;

class UnignoreItemClickListener implements OnItemClickListener {
	final IgnoreAppActivity activity;

	UnignoreItemClickListener(IgnoreAppActivity activity) {
		this.activity = activity;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((AppItem) activity.apps.get (position)).setChecked (false);
		activity.candidates.add (activity.apps.get (position));
		activity.database.removeIgnoredPackage (((AppItem) activity.apps.get (position)).getPackageName ());
		// Removal comes after the reads by position, so the same item is used for the candidate
		// add and the database call.
		activity.apps.remove (position);
		activity.appCountText.setText ("" + activity.apps.size ());
		activity.candidates = activity.sortUserAppsFirst (activity.candidates);
		activity.adapter.notifyDataSetChanged ();
		if (activity.apps.size () == 0)
			activity.emptyText.setVisibility (View.VISIBLE);
	}
}
