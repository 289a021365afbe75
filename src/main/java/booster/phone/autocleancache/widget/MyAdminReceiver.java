/*
 * Device-admin receiver component whose active status lets the lock action call lockNow.
 */
package booster.phone.autocleancache.widget;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver
{
}
