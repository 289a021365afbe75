/*
 * On a tap, asks the setting activity to apply theme number 1, then dismisses the owner dialog;
 * the other theme listeners differ only in that number.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectBlueGreyThemeListener implements View.OnClickListener
{

    SelectBlueGreyThemeListener(ChargingTipDialog owner, SettingActivityNA activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.changeTheme(1);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final SettingActivityNA activity;
}
