/*
 * Handles the app's widget and notification broadcasts, dispatching on the action string. Boost
 * taps record free memory, kill other apps' background processes and start BoostAnimationTask,
 * while update requests redraw the RAM gauge. Other actions open screens, lock the device, cycle
 * the screen timeout or toggle the camera torch. The static progress, targetProgress, boosting and
 * memoryBefore fields are shared with BoostAnimationTask, and onReceive and startBoost fill the
 * instance fields context and views before the task reads them.
 */
package booster.phone.autocleancache.widget;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;
import booster.phone.autocleancache.activity.CleanJunkActivity;
import booster.phone.autocleancache.activity.CleanRAMActivityphone;
import booster.phone.autocleancache.activity.CoolDownCPUActivity;
import booster.phone.autocleancache.activity.DeviceAdminActivity;
import booster.phone.autocleancache.activity.FastChargeActivityBoostNa;
import booster.phone.autocleancache.activity.phoneActivity;
import booster.phone.autocleancache.data.SettingsStore;
import booster.phone.autocleancache.util.BatteryStats;
import booster.phone.autocleancache.util.CleanerSettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class MyBroadcastRAMBoostReceiver extends BroadcastReceiver
{
	/**
	 * Gauge value shown on the widget. showRamWidget resets it to current usage and the animation
	 * counts from it, so before any refresh the first count-down starts from 64.
	 */
	static int progress = 64;
	static int targetProgress = 0;
	/**
	 * True while an animation runs; widget refreshes and boosts in this class are skipped until
	 * BoostAnimationTask clears it.
	 */
	static boolean boosting = false;
	/**
	 * Set at the start of each onReceive; killBackgroundApps and the animation task read it, so it
	 * must be assigned before they run.
	 */
	Context context;
	RemoteViews views;
	/**
	 * Available memory taken just before apps are killed, later subtracted to report the gain.
	 */
	static int memoryBefore;

	
	private SettingsStore settingsStore;
	/**
	 * Package names that are never killed; replaced with the stored list on each broadcast.
	 */
	public ArrayList ignoredApps=new ArrayList<String>();
    /**
     * Static so an opened camera stays reachable from later broadcasts, whichever receiver
     * instance handles them; null means the torch is off.
     */
    private static Camera flashCamera;
    private Camera.Parameters cameraParams;
    private DevicePolicyManager devicePolicy;
    private ComponentName adminComponent;
    private	CleanerSettings cleanerSettings;
    
    //showRamWidget-bat widget RamBoots
	private void showRamWidget(Context context) 
	{
		//cap nhat widget
		if (!boosting) 
		{

			if (views == null) 
			{
				views = new RemoteViews(context.getPackageName(),
						R.layout.widget_ram_boots);
			}
			int usedPercent = BatteryStats.getUsedMemoryPercent(this.context);
			// Storing the reading in progress makes the next boost animation count down from what
			// the gauge shows.
			progress = usedPercent;
			views.setProgressBar(R.id.progressBar1, 100, usedPercent, false);
			views.setProgressBar(R.id.progressBar2, 100, usedPercent, false);
			views.setTextViewText(R.id.tv, usedPercent + "%");
			// The click handler is reattached on every refresh because the widget is updated with
			// these whole views.
			views.setOnClickPendingIntent(R.id.btnlayout_widget,
					WidgetRAMBoostProvider.boostPendingIntent(context));
			WidgetRAMBoostProvider.updateWidget(context, views);

		}
	}
	
	// xoa notification
	public static void cancelNotification(Context context, int notifyId) 
	{
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(notifyId);
	}
	
	//updateLockWidget-cap nhat widget man hinh khoa
	private void updateLockWidget(Context context) 
	{
		// cap nhat widget
		if (!boosting) {

			if (views == null) 
			{
				views = new RemoteViews(context.getPackageName(),
						R.layout.widget_lock_screen);
			}

			views.setOnClickPendingIntent(R.id.btnlayout_widget,
					WidgetLockScreenProvider.lockPendingIntent(context));

			WidgetLockScreenProvider.updateWidget(context, views);

		}
	}
	
	//startBoosts
	private void startBoost(Context context) 
	{
		if (!boosting) 
		{
			if (views == null) 
			{
				views = new RemoteViews(context.getPackageName(),R.layout.widget_ram_boots);
			}
			
			// Taken before the kill so BoostAnimationTask.showResult can report the difference.
			memoryBefore = BatteryStats.getAvailableMemory(this.context);
			killBackgroundApps();
	
			// Runs on the thread-pool executor, so it proceeds in parallel with other AsyncTasks
			// instead of waiting in the serial queue.
			new BoostAnimationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			views.setOnClickPendingIntent(R.id.btnlayout_widget,WidgetRAMBoostProvider.boostPendingIntent(context));
			WidgetRAMBoostProvider.updateWidget(context.getApplicationContext(), views);
		}
	}
	// chuc nang boosts
	public void killBackgroundApps() 
	{
		try 
		{
			// On API 22 and later, running services are grouped by package and each package is
			// killed once; older versions walk the running app processes instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) 
			{
				Hashtable<String, List<ActivityManager.RunningServiceInfo>> ht = new Hashtable<>();
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningServiceInfo> service = am.getRunningServices(Integer.MAX_VALUE);
				for (ActivityManager.RunningServiceInfo i : service) 
				{
					String packageName = i.service.getPackageName();
					// The first service seen for a package starts a new list and later ones are
					// appended, so several services of one package collapse to one key.
					if (ht.get(i.service.getPackageName()) == null) 
					{
						List<ActivityManager.RunningServiceInfo> run = new ArrayList<ActivityManager.RunningServiceInfo>();
						run.add(i);
						ht.put(packageName, run);
					} 
					else
						ht.get(packageName).add(i);
				}
				Iterator<String> keys = ht.keySet().iterator();
				while (keys.hasNext()) 
				{
					String key = keys.next();
					List<ActivityManager.RunningServiceInfo> runSer = ht.get(key);
					// The first service's process name is cut at ":", so "pkg.name:remote" becomes
					// "pkg.name". The app's own package is skipped using a case-insensitive match,
					// while ignored apps must match exactly.
					if (!(runSer.get(0).process.split(":")[0]
							.equalsIgnoreCase(context
									.getString(R.string.app_package)))) 
					{
						boolean check = false;
						for (int i = 0; i < ignoredApps.size(); i++) 
						{
							if (runSer.get(0).process.split(":")[0].equals(ignoredApps.get(i))) 
							{
								check = true;
								break;
							}
						}
						if (check == false)
							am.killBackgroundProcesses(runSer.get(0).process
									.split(":")[0]);
					}
				}
				ht.clear();
			} 
			else
			{
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> pids = am
						.getRunningAppProcesses();
				// Here the full process name is compared, so a ":"-suffixed process does not match
				// its package in the ignore list.
				for (int i = 0; i < pids.size(); i++) 
				{
					ActivityManager.RunningAppProcessInfo runAppProInfo = pids.get(i);
					if (!runAppProInfo.processName.equalsIgnoreCase(context
							.getString(R.string.app_package))) 
					{
						boolean check = false;
						for (int j = 0; j < ignoredApps.size(); j++) 
						{
							if (runAppProInfo.processName.equals(ignoredApps
									.get(j))) 
							{
								check = true;
								break;
							}
						}
						if (check == false)
							am.killBackgroundProcesses(runAppProInfo.processName);
					}
				}
			}
		} catch (Exception e) 
		{
		}
	}

	@Override
	public void onReceive(Context ctx, Intent broadcast) 
	{
		context = ctx;
		settingsStore = new SettingsStore(context);
		
		// Reloaded on every broadcast so changes to the ignore list apply to the next boost.
		ignoredApps=settingsStore.getIgnoredApps();
		
		if (broadcast.getAction().equals("COM_BOOTS_RAM")) 
		{

			startBoost(context);

		} 
		else if (broadcast.getAction().equals("COM_UPDATE_WIDGET")) 
		{

			showRamWidget(context);

		} 
		// Clean RAM
		else if (broadcast.getAction().equals("CLEAN_RAM")) 
		{
			Intent i = new Intent(ctx, CleanRAMActivityphone.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		}
		else if (broadcast.getAction().equals("FAST_CHARGE")) 
		{
			// Dismisses the notification with this id before opening the screen; the fast charge,
			// save battery and battery full actions share id 109.
			cancelNotification(ctx, 109);
			Intent i = new Intent(ctx, FastChargeActivityBoostNa.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		} 
		else if (broadcast.getAction().equals("SAVE_BATTERY")) 
		{
			cancelNotification(ctx, 109);
			Intent i = new Intent(ctx, phoneActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		} 
		else if (broadcast.getAction().equals("BATTERY_FULL")) 
		{
			cancelNotification(ctx, 109);
			Intent i = new Intent(ctx, ActivityQC.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		} 
		else if (broadcast.getAction().equals("MEMORY_HIGHT")) 
		{
			cancelNotification(ctx, 107);
			Intent i = new Intent(ctx, CleanRAMActivityphone.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		} 
		// Clean Junk
		else if (broadcast.getAction().equals("CLEAN_JUNK")) 
		{
			Intent i = new Intent(ctx, CleanJunkActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		} 
		// Cooling CPU
		else if (broadcast.getAction().equals("COLL_DOWN")) 
		{
			Intent i = new Intent(ctx, CoolDownCPUActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		} 
		// Lock Screen
		else if (broadcast.getAction().equals("LOCK")) 
		{
			// The lock widget is refreshed first. lockNow is used only while MyAdminReceiver is an
			// active admin, since the platform refuses it otherwise; without admin rights the
			// device admin screen opens instead.
			updateLockWidget(context);

			devicePolicy = (DevicePolicyManager) context
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			adminComponent = new ComponentName(context,
					MyAdminReceiver.class);
			
			if (devicePolicy.isAdminActive(adminComponent)) 
			{
				devicePolicy.lockNow();
			} 
			else 
			{
				Intent intent = new Intent(ctx, DeviceAdminActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}

		} 
		else if (broadcast.getAction().equals("TIME_OUT")) 
		{
			cleanerSettings = new CleanerSettings(ctx);
			// Cycles 15 s → 30 s → 1 m → 2 m → 5 m → 10 m → 30 m → 15 s; for example, 60000
			// becomes 120000, and any value outside the cycle restarts at 15000.
			switch (cleanerSettings.getScreenTimeout()) 
			{
				case 15000:
					cleanerSettings.setScreenTimeout(30000);
					break;
				case 30000:
					cleanerSettings.setScreenTimeout(60000);
					break;
				case 60000:
					cleanerSettings.setScreenTimeout(120000);
					break;
				case 120000:
					cleanerSettings.setScreenTimeout(300000);
					break;
				case 300000:
					cleanerSettings.setScreenTimeout(600000);
					break;
				case 600000:
					cleanerSettings.setScreenTimeout(1800000);
					break;
				case 1800000:
					cleanerSettings.setScreenTimeout(15000);
					break;
				default:
					cleanerSettings.setScreenTimeout(15000);
					break;
			}
			
			// Sent after the new timeout is written, so listeners read the updated value.
			Intent mIntent = new Intent();
			mIntent.setAction("NOTIFICATION_UPDATE");
			mIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
			ctx.sendBroadcast(mIntent);
		} 
		else if (broadcast.getAction().equals("FLASH_LIGHT")) 
		{
			
			if (flashCamera == null) 
			{
				try 
				{
						// If the camera cannot be opened, the exception is swallowed and
						// flashCamera stays null, so the tap does nothing.
						flashCamera = Camera.open();
						cameraParams = flashCamera.getParameters();
				} 
				catch (RuntimeException e) {}
			}

			if (flashCamera != null) 
			{
	
				cameraParams = flashCamera.getParameters();

				// Any mode other than torch, including null, counts as off and turns the torch on;
				// FLASH_MODE 1 in the broadcast reports it as on.
				if (!Camera.Parameters.FLASH_MODE_TORCH.equals(
						cameraParams.getFlashMode())) 
				{
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					flashCamera.setParameters(cameraParams);
					flashCamera.startPreview();

					// De cap nhat mode cua flash thi phai send out 1 broadcast
					Intent mIntent = new Intent();
					mIntent.setAction("NOTIFICATION_UPDATE");
					mIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					mIntent.putExtra("FLASH_MODE", 1);
					ctx.sendBroadcast(mIntent);
				} 
				else 
				{
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					flashCamera.setParameters(cameraParams);
					flashCamera.stopPreview();
					// Turning the torch off also releases the camera and clears both fields, so
					// the next tap reopens it from scratch.
					flashCamera.release();
					flashCamera = null;
					cameraParams = null;

					// Send out 1 broadcast to update flash mode
					Intent mIntent = new Intent();
					mIntent.setAction("NOTIFICATION_UPDATE");
					mIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					mIntent.putExtra("FLASH_MODE", 0);
					ctx.sendBroadcast(mIntent);
				}
			}
		}
	}

}
