/*
 * Closes the owning ChargingTipDialog's dialog on click and does nothing else.
 */
package booster.phone.autocleancache;

import android.view.View;

class DismissAlertListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    DismissAlertListener(ChargingTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
