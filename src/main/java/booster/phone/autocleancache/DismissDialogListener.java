/*
 * Click handler that only dismisses the tip dialog, leaving settings and the activity untouched.
 */
package booster.phone.autocleancache;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    DismissDialogListener(ChargingTipDialog chargingTipDialog) {
        this.dialog = chargingTipDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
