/*
 * On a tap, asks the setting activity to apply theme number 2, then dismisses the owner dialog;
 * the other theme listeners differ only in that number.
 */
package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

class SelectIndigoThemeListener implements View.OnClickListener
{

    SelectIndigoThemeListener(ChargingTipDialog owner, SettingActivityNA activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.changeTheme(2);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final SettingActivityNA activity;
}
