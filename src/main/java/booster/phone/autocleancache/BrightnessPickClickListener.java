/*
 * Turns a tap on one of the brightness options into a string, passes it to the owner dialog's
 * callback, then dismisses that dialog.
 */
package booster.phone.autocleancache;

import android.view.View;

class BrightnessPickClickListener implements View.OnClickListener
{

    BrightnessPickClickListener(ChargingTipDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        String brightness = null;
        // An id not listed here leaves brightness null, and null is what reaches the callback.
        switch(view.getId())
        {
        // Unlike every other option, which yields a percent string, the fl_brightness_1 id yields
        // the bare "1000", so the callback must accept both forms.
        case R.id.fl_brightness_1:
            brightness = "1000";
            break;

        case R.id.fl_brightness_10:
            brightness = "10%";
            break;

        case R.id.fl_brightness_20:
            brightness = "20%";
            break;

        case R.id.fl_brightness_30:
            brightness = "30%";
            break;

        case R.id.fl_brightness_50:
            brightness = "50%";
            break;

        case R.id.fl_brightness_80:
            brightness = "80%";
            break;

        case R.id.fl_brightness_100:
            brightness = "100%";
            break;
        }
        // The callback gets the value before dismiss is called, so an exception thrown there
        // leaves the dialog open.
        owner.callback.onBrightnessPicked(brightness);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
}
