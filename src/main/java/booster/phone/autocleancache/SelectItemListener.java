/*
 * Adds the dialog's selected item to its selection helper and then closes the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

class SelectItemListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    SelectItemListener(ChargingTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.selectionHelper.addItem(this.owner.selectedItem);
        this.owner.dialog.dismiss();
    }
}
