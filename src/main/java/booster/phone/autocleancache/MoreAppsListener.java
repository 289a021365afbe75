/*
 * Click handler that saves NEW_VALUE_2 as "true", dismisses the tip dialog, opens a store page
 * through an ACTION_VIEW intent and finishes the main activity.
 */
package booster.phone.autocleancache;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MoreAppsListener implements View.OnClickListener {

    final ChargingTipDialog dialog;

    private final ActivityQC activity;

    MoreAppsListener(ChargingTipDialog chargingTipDialog, ActivityQC mainActivity) {
        this.dialog = chargingTipDialog;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Saved before leaving, so the flag is stored even though the activity finishes right
        // after.
        dialog.settingsStore.setValue("NEW_VALUE_2", "true");
        dialog.dialog.dismiss();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gifeditorvideotogif.gifmaker"));
        activity.startActivity(rateIntent);
        activity.finish();
    }
}
