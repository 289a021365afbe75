package booster.phone.autocleancache;

import android.view.View;

/**
 * Same behavior as DismissClickListener: it only dismisses the owner's dialog.
 */
class DismissDialogListener2 implements View.OnClickListener {
    final ChargingTipDialog owner;

    DismissDialogListener2(ChargingTipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}
