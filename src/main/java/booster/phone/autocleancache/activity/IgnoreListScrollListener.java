package booster.phone.autocleancache.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Hides the add button while scrolling down and shows it while scrolling up.
 */
class IgnoreListScrollListener implements OnScrollListener {
	final IgnoreAppActivity activity;

	IgnoreListScrollListener(IgnoreAppActivity activity) {
		this.activity = activity;
	}

	@Override public void onScrollStateChanged(AbsListView arg0, int scrollState) {
	}

	@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An unchanged first visible row leaves the button as it is; lastFirstVisibleItem keeps the last
		// one seen.
		if (firstVisibleItem > activity.lastFirstVisibleItem) {
			activity.addButton.hide (true);
		} else if (firstVisibleItem < activity.lastFirstVisibleItem) {
			activity.addButton.show (true);
		}
		activity.lastFirstVisibleItem = firstVisibleItem;
	}
}
