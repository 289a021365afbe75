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

    /**
     * Scrolling down, where the first visible index grows, hides the button. Scrolling up shows
     * it, and an unchanged index leaves it alone. The index is stored for the next comparison.
     */
    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        if(i > parent.counter)
            parent.addButton.hide(true);
        else
        if(i < parent.counter)
            parent.addButton.show(true);
        parent.counter = i;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
