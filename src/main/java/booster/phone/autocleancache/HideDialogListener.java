/*
 * Dismisses the owning ChargingTipDialog's dialog when clicked, nothing else.
 */
package booster.phone.autocleancache;

import android.view.View;

class HideDialogListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    HideDialogListener(ChargingTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
