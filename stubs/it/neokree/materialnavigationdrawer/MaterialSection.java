// Stand-in for the navigation drawer library's section (that library is not served to this build).
// One drawer row: a title (with an optional icon and badge) that shows a Fragment or starts an Intent.
package it.neokree.materialnavigationdrawer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

public class MaterialSection {

    final String title;
    Fragment fragment;
    final Intent intent;
    final int iconRes;
    int sectionColor;
    int notifications;
    TextView titleView;
    TextView badgeView;

    MaterialSection(String title, int iconRes, Fragment fragment, Intent intent) {
        this.title = title;
        this.iconRes = iconRes;
        this.fragment = fragment;
        this.intent = intent;
    }

    /** The colour of the title while this section is the one shown. */
    public MaterialSection setSectionColor(int color) {
        this.sectionColor = color;
        return this;
    }

    /** The number shown in the row's badge. */
    public MaterialSection setNotifications(int notifications) {
        this.notifications = notifications;
        if (badgeView != null) {
            MaterialNavigationDrawer.showBadge(badgeView, notifications);
        }
        return this;
    }
}
