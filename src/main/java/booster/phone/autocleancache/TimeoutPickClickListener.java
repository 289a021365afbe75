/*
 * Maps a tap on one of the timeout options to a short label, seconds ending in "s" and minutes in
 * "m", passes it to the owner dialog's callback, then dismisses the dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

class TimeoutPickClickListener implements View.OnClickListener
{

    TimeoutPickClickListener(ChargingTipDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        String timeout = null;
        // An id not listed here leaves timeout null, and null is what reaches the callback.
        switch(view.getId())
        {
        case R.id.fl_timeout_15s:
            timeout = "15s";
            break;

        case R.id.fl_timeout_30s:
            timeout = "30s";
            break;

        // Ids ending in a bare number are minutes: fl_timeout_1 gives "1m", and fl_timeout_30
        // gives "30m" while fl_timeout_30s gives "30s".
        case R.id.fl_timeout_1:
            timeout = "1m";
            break;

        case R.id.fl_timeout_2:
            timeout = "2m";
            break;

        case R.id.fl_timeout_5:
            timeout = "5m";
            break;

        case R.id.fl_timeout_10:
            timeout = "10m";
            break;

        case R.id.fl_timeout_30:
            timeout = "30m";
            break;
        }
        owner.callback.onTimeoutPicked(timeout);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
}
