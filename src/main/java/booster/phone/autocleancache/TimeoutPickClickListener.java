package booster.phone.autocleancache;

import android.view.View;

/**
 * Maps the tapped timeout option to a label such as "15s" or "2m", hands it to the callback, then
 * closes.
 */
class TimeoutPickClickListener implements View.OnClickListener
{

    TimeoutPickClickListener(ChargingTipDialog chargingtipdialog)
    {
        owner = chargingtipdialog;
    }

    @Override
    public void onClick(View view)
    {
        String s = null;
        // An id not listed here leaves s null, and null is what reaches the callback.
        switch(view.getId())
        {
        case R.id.fl_timeout_15s:
            s = "15s";
            break;

        case R.id.fl_timeout_30s:
            s = "30s";
            break;

        case R.id.fl_timeout_1:
            s = "1m";
            break;

        case R.id.fl_timeout_2:
            s = "2m";
            break;

        case R.id.fl_timeout_5:
            s = "5m";
            break;

        case R.id.fl_timeout_10:
            s = "10m";
            break;

        case R.id.fl_timeout_30:
            s = "30m";
            break;
        }
        owner.callback.onTimeoutPicked(s);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
}
