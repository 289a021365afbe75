package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

/**
 * Reports option 4 to the settings activity and closes the dialog. Only the number differs from
 * its siblings.
 */
class SettingOption4ClickListener implements View.OnClickListener
{

    SettingOption4ClickListener(ChargingTipDialog chargingtipdialog, SettingActivityNA settingactivitynaaa)
    {
        owner = chargingtipdialog;
        activity = settingactivitynaaa;
    }

    @Override
    public void onClick(View view)
    {
        activity.changeTheme(4);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final SettingActivityNA activity;
}
