/*
 * Click handler that stores "N/A" as LANGUAGE, which ActivityQC.init reads as no chosen language,
 * and then closes the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

class ResetLanguageClickListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    ResetLanguageClickListener(ChargingTipDialog chargingTipDialog) {
        this.dialog = chargingTipDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.settingsStore.setValue("LANGUAGE", "N/A");
        dialog.dialog.dismiss();
    }
}
