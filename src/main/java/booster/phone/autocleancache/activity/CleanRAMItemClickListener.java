/*
 * Handles taps on the clean-RAM list. Each tap flips the tapped item's checked flag and moves its
 * memory size into or out of the activity's boostedMemory. It also records the package as ignored
 * or not ignored through settingsHelper. It then refreshes the total text and redraws the list.
 */
package booster.phone.autocleancache.activity;

import android.view.View;
import android.widget.AdapterView;

import booster.phone.autocleancache.adapter.AppItem;

class CleanRAMItemClickListener implements AdapterView.OnItemClickListener {

    final CleanRAMActivityphone activity;

    CleanRAMItemClickListener(CleanRAMActivityphone cleanRAMActivityphone) {
        this.activity = cleanRAMActivityphone;
    }

    // Toggles the item's checked state and keeps the boosted memory total in sync
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (((AppItem) this.activity.processList.get(i)).isChecked()) {
            ((AppItem) this.activity.processList.get(i)).setChecked(false);
            CleanRAMActivityphone cleanRAMActivityphone = this.activity;
            // Unchecking subtracts exactly what checking adds, so repeated taps leave the total
            // where it started. For example, with boostedMemory at 120000 and an item of 30000,
            // unchecking gives 90000 and checking again gives 120000.
            cleanRAMActivityphone.boostedMemory -= ((AppItem) this.activity.processList.get(i)).getMemorySize();
            this.activity.settingsHelper.addIgnoredPackage(((AppItem) this.activity.processList.get(i)).getPackageName());
        } else {
            ((AppItem) this.activity.processList.get(i)).setChecked(true);
            CleanRAMActivityphone cleanRAMActivityphone = this.activity;
            cleanRAMActivityphone.boostedMemory += ((AppItem) this.activity.processList.get(i)).getMemorySize();
            this.activity.settingsHelper.removeIgnoredPackage(((AppItem) this.activity.processList.get(i)).getPackageName());
        }
        this.activity.updateBoostedText();
        this.activity.appListAdapter.notifyDataSetChanged();
    }
}
