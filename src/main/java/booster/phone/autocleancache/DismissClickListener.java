/*
 * Closes the owning ChargingTipDialog's dialog on click, nothing more.
 */
package booster.phone.autocleancache;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    DismissClickListener(ChargingTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
