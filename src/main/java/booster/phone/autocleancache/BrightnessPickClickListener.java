package booster.phone.autocleancache;

import android.view.View;

/**
 * Maps the tapped brightness option to a string, hands it to the callback, then closes the dialog.
 */
class BrightnessPickClickListener implements View.OnClickListener
{

    BrightnessPickClickListener(ChargingTipDialog chargingtipdialog)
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
        case R.id.fl_brightness_1:
            // This option passes "1000", which has no percent sign.
            s = "1000";
            break;

        case R.id.fl_brightness_10:
            s = "10%";
            break;

        case R.id.fl_brightness_20:
            s = "20%";
            break;

        case R.id.fl_brightness_30:
            s = "30%";
            break;

        case R.id.fl_brightness_50:
            s = "50%";
            break;

        case R.id.fl_brightness_80:
            s = "80%";
            break;

        case R.id.fl_brightness_100:
            s = "100%";
            break;
        }
        owner.callback.onBrightnessPicked(s);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
}
