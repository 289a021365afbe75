/*
 * RAM widget that shows used memory as a percentage on two progress bars and a label. Tapping it
 * sends COM_BOOTS_RAM, which MyBroadcastRAMBoostReceiver handles by boosting.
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
import booster.phone.autocleancache.util.BatteryStats;

public class WidgetRAMBoostProvider extends AppWidgetProvider 
{

	public static PendingIntent boostPendingIntent(Context context) 
	{
		Intent intent = new Intent();
		intent.setAction("COM_BOOTS_RAM");
		// No component is set, so delivery depends on the action alone: any receiver registered
		// for COM_BOOTS_RAM gets the tap.
		return PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Shared by this provider, the receiver and the animation task, each of which pushes the views
	 * it holds to all instances.
	 */
	public static void updateWidget(Context context, RemoteViews views) 
	{

		ComponentName comp = new ComponentName(context,WidgetRAMBoostProvider.class);
		AppWidgetManager.getInstance(context).updateAppWidget(comp, views);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) 
	{

		// Reads usage on each system update so a newly placed widget shows current memory at once,
		// e.g. 42 fills both bars to 42 of 100.
		int usedPercent = BatteryStats.getUsedMemoryPercent(context);

		RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget_ram_boots);

		views.setOnClickPendingIntent(R.id.btnlayout_widget,boostPendingIntent(context));
		views.setProgressBar(R.id.progressBar1, 100, usedPercent, false);
		views.setProgressBar(R.id.progressBar2, 100, usedPercent, false);
		views.setTextViewText(R.id.tv, usedPercent + "%");

		updateWidget(context, views);
	}
}
