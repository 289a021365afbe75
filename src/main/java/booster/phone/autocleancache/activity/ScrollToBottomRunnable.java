/*
 * Scrolls BatteryInfoActivity's scroll view to its bottom, reaching it through the click listener
 * that posts this runnable after it expands the clock rows.
 */
package booster.phone.autocleancache.activity;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {

    BatteryInfoClickListener listener;

    ScrollToBottomRunnable(BatteryInfoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
