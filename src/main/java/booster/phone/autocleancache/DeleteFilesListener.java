/*
 * Deletes every file whose path is listed in JunkDetailFragment's static selectedPaths, then
 * closes the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import booster.phone.autocleancache.fragment.JunkDetailFragment;

class DeleteFilesListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    DeleteFilesListener(ChargingTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The static list is cast to ArrayList, so it must hold an ArrayList of path strings.
        Iterator iterator = ((ArrayList<String>) JunkDetailFragment.selectedPaths).iterator();

        while(iterator.hasNext()) {
            String path = (String)iterator.next();
            File file = new File(path);
            if (file != null) {
                // The boolean result is not checked, so a file that cannot be deleted is skipped
                // silently and the list itself is left unchanged.
                file.delete();
            }
        }

        this.owner.dialog.dismiss();
    }
}
