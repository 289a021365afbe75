/*
 * Removes the dialog's selected item from its selection helper and then closes the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

class ClearSelectionListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    ClearSelectionListener(ChargingTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.selectionHelper.removeItem(this.owner.selectedItem);
        this.owner.dialog.dismiss();
    }
}
