/*
 * Handles the rate button: it closes the dialog, records two reminder flags in the settings store,
 * opens the app's store listing and finishes the activity.
 */
package booster.phone.autocleancache;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateThisAppListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    private final ActivityQC activity;

    RateThisAppListener(ChargingTipDialog owner, ActivityQC activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
        // Stores the reminder level as the string "2", not a number.
        this.owner.settingsStore.setValue("TEMP_REMINDER_LEVEL", "2");

        // Only a stored "show" is flipped to "hide"; any other value is left alone.
        if (this.owner.settingsStore.getValue("NEW_VALUE_2").toString().equals("show")) {
            this.owner.settingsStore.setValue("NEW_VALUE_2", "hide");
        }

        // The listing address is built from the app_package string resource.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getString(R.string.app_package)));
        this.activity.startActivity(intent);
        // Finishing after the launch removes this activity from the back stack.
        this.activity.finish();
    }
}
