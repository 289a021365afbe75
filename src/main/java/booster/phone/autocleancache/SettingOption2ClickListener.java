package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

/**
 * Reports option 2 to the settings activity and closes the dialog. Only the number differs from
 * its siblings.
 */
class SettingOption2ClickListener implements View.OnClickListener
{

    SettingOption2ClickListener(ChargingTipDialog chargingtipdialog, SettingActivityNA settingactivitynaaa)
    {
        owner = chargingtipdialog;
        activity = settingactivitynaaa;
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
