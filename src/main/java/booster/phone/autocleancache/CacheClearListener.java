/*
 * Click handler for the tip dialog that runs the dialog's cleaner first and then dismisses the
 * dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

class CacheClearListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    CacheClearListener(ChargingTipDialog chargingTipDialog) {
        this.dialog = chargingTipDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cleaner.clean();
        dialog.dialog.dismiss();
    }
}
