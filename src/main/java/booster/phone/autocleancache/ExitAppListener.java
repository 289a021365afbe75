/*
 * Click handler that dismisses the tip dialog and then finishes the main activity, so the dialog
 * is closed before its host activity goes away.
 */
package booster.phone.autocleancache;

import android.view.View;

class ExitAppListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final ActivityQC activity;

    ExitAppListener(ChargingTipDialog chargingTipDialog, ActivityQC mainActivity) {
        this.dialog = chargingTipDialog;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        activity.finish();
    }
}
