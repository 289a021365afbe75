/*
 * Opens UnplugActivity from the dialog's activity with a slide-in transition, then closes the
 * dialog.
 */
package booster.phone.autocleancache;

import android.content.Intent;
import android.view.View;

import booster.phone.autocleancache.activity.UnplugActivity;

class OpenUnplugListener implements View.OnClickListener {
    final ChargingTipDialog owner;

    OpenUnplugListener(ChargingTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.activity, UnplugActivity.class);
        // MODE 1 is passed to UnplugActivity as an extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK allows the start from whatever context owner.activity holds.
        intent.putExtra("MODE", 1);
        this.owner.activity.startActivity(intent);
        this.owner.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        // Dismissed after the launch, so the dialog stays open until the new activity has been
        // requested.
        this.owner.dialog.dismiss();
    }
}
