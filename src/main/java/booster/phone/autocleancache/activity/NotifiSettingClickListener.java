/*
 * Handles clicks on the notification-settings screen of NotifiSettingActivityNA. Each setting is
 * stored as a string in the activity's database, and refreshSettings redraws the screen. A
 * NOTIFICATION_UPDATE broadcast then tells receivers to update, with mode 1 for turning the
 * toolbar on or changing a type and mode 2 for turning it off. The back icon only calls
 * onBackPressed.
 */
package booster.phone.autocleancache.activity;

import android.content.Intent;
import android.view.View;

import booster.phone.autocleancache.R;

class NotifiSettingClickListener
        implements View.OnClickListener
{

    final NotifiSettingActivityNA activity;

    NotifiSettingClickListener(NotifiSettingActivityNA notifisettingactivity)
    {
        super();
        activity = notifisettingactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.btn_notifi_on_off:
                // Only the exact string "false" counts as off. Any other stored value is treated
                // as on, and the click switches the toolbar off.
                if(activity.database.getValue("SHOW_NOTIFI_TOOLBAR").equals("false"))
                {
                    activity.database.setValue("SHOW_NOTIFI_TOOLBAR", "true");
                    // The four type buttons take clicks only while the toolbar is shown, so no
                    // type can be chosen while it is off.
                    activity.iconType1Button.setClickable(true);
                    activity.iconType2Button.setClickable(true);
                    activity.notifiType1Button.setClickable(true);
                    activity.notifiType2Button.setClickable(true);
                    Intent intent1 = new Intent();
                    intent1.setAction("NOTIFICATION_UPDATE");
                    intent1.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                    activity.sendBroadcast(intent1);
                } else
                {
                    activity.database.setValue("SHOW_NOTIFI_TOOLBAR", "false");
                    activity.iconType1Button.setClickable(false);
                    activity.iconType2Button.setClickable(false);
                    activity.notifiType1Button.setClickable(false);
                    activity.notifiType2Button.setClickable(false);
                    Intent intent3 = new Intent();
                    intent3.setAction("NOTIFICATION_UPDATE");
                    intent3.putExtra("NOTIFICATION_UPDATE_MODE", 2);
                    activity.sendBroadcast(intent3);
                }
                // In this case refreshSettings runs after the broadcast; in the type cases below
                // it runs before the broadcast.
                activity.refreshSettings();
                break;
            case R.id.btn_notifi_type_1:
                // Type choices are stored as "1" or "2", and each choice is followed by a mode-1
                // broadcast.
                activity.database.setValue("NOTIFI_TYPE", "1");
                activity.refreshSettings();
                Intent intent = new Intent();
                intent.setAction("NOTIFICATION_UPDATE");
                intent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                activity.sendBroadcast(intent);
                break;
            case R.id.btn_icon_notifi_type_1:
                activity.database.setValue("NOTIFI_ICON_TYPE", "1");
                activity.refreshSettings();
                Intent intent2 = new Intent();
                intent2.setAction("NOTIFICATION_UPDATE");
                intent2.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                activity.sendBroadcast(intent2);
                break;
            case R.id.btn_icon_notifi_type_2:
                activity.database.setValue("NOTIFI_ICON_TYPE", "2");
                activity.refreshSettings();
                Intent intent4 = new Intent();
                intent4.setAction("NOTIFICATION_UPDATE");
                intent4.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                activity.sendBroadcast(intent4);
                break;
            case R.id.btn_notifi_type_2:
                activity.database.setValue("NOTIFI_TYPE", "2");
                activity.refreshSettings();
                Intent intent5 = new Intent();
                intent5.setAction("NOTIFICATION_UPDATE");
                intent5.putExtra("NOTIFICATION_UPDATE_MODE", 1);
                activity.sendBroadcast(intent5);
                break;
            default:
                break;
        }
    }
}
