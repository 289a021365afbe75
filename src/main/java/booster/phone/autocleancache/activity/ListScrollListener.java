/*
 * Shows or hides the activity's add button by scroll direction, judged by how the first visible
 * row index changes.
 */
package booster.phone.autocleancache.activity;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
	final phoneActivity activity;

	ListScrollListener(phoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// hide the add button while scrolling down, show it while scrolling up
		if (firstVisibleItem > activity.lastFirstVisibleItem) {
			activity.addButton.hide(true);
		} else if (firstVisibleItem < activity.lastFirstVisibleItem) {
			activity.addButton.show(true);
		}
		// This is saved for the next call, and an unchanged first row, as in a scroll within one
		// row, leaves the button as it is.
		activity.lastFirstVisibleItem = firstVisibleItem;
	}
}
