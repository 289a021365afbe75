/*
 * Hides the add button while the schedule list scrolls down and shows it while the list scrolls
 * up, judged by the index of the first visible row.
 */
package booster.phone.autocleancache.activity;

import android.widget.AbsListView;

class ScheduleSettingScrollListener
        implements AbsListView.OnScrollListener
{

    final ScheduleSettingActivityNA parent;
    ScheduleSettingScrollListener(ScheduleSettingActivityNA schedulesettingactivity)
    {
        super();
        parent = schedulesettingactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Moving from row 3 to row 5 hides the button and moving from 5 to 3 shows it; an equal
        // index changes nothing. The index is stored on every call for the next comparison.
        if(firstVisibleItem > parent.lastFirstVisibleItem)
            parent.addButton.hide(true);
        else
        if(firstVisibleItem < parent.lastFirstVisibleItem)
            parent.addButton.show(true);
        parent.lastFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
