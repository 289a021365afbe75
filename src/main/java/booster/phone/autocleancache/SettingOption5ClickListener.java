package booster.phone.autocleancache;

import android.view.View;

import booster.phone.autocleancache.activity.SettingActivityNA;

/**
 * Reports option 5 to the settings activity and closes the dialog. Only the number differs from
 * its siblings.
 */
class SettingOption5ClickListener implements View.OnClickListener
{

    SettingOption5ClickListener(ChargingTipDialog chargingtipdialog, SettingActivityNA settingactivitynaaa)
    {
        owner = chargingtipdialog;
        activity = settingactivitynaaa;
    }

    @Override
    public void onClick(View view)
    {
        activity.changeTheme(5);
        owner.dialog.dismiss();
    }

    final ChargingTipDialog owner;
    private final SettingActivityNA activity;
}
