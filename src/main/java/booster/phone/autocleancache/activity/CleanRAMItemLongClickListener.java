/*
 * Consumes long presses on the clean-RAM list. Returning true marks each long press as handled, so
 * no item click follows it and the item's checked state and the total stay unchanged.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.widget.AdapterView;

class CleanRAMItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final CleanRAMActivityphone activity;

    CleanRAMItemLongClickListener(CleanRAMActivityphone cleanRAMActivityphone) {
        this.activity = cleanRAMActivityphone;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long id) {
        return true;
    }
}
