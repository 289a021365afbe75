/*
 * Lock-screen widget whose button sends the LOCK broadcast, which MyBroadcastRAMBoostReceiver
 * turns into a device lock.
 */
package booster.phone.autocleancache.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import booster.phone.autocleancache.R;

public class WidgetLockScreenProvider extends AppWidgetProvider {
	public static PendingIntent lockPendingIntent(Context context) {
		Intent intent = new Intent();
		// The RAM widget also uses request code 0, but the different action keeps the two
		// PendingIntents distinct; FLAG_UPDATE_CURRENT reuses a matching one.
		intent.setAction("LOCK");
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static void updateWidget(Context context, RemoteViews views) {

		// Updates every instance of this widget at once with the same views.
		ComponentName comp = new ComponentName(context,
				WidgetLockScreenProvider.class);
		AppWidgetManager.getInstance(context).updateAppWidget(comp, views);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// appWidgetIds is not consulted; fresh views are built and applied to all instances.
		RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_lock_screen);

		views.setOnClickPendingIntent(R.id.btnlayout_widget,
				lockPendingIntent(context));
		updateWidget(context, views);

	}
}
