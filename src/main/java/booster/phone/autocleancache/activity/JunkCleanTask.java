/*
 * Runs the junk clean on a background thread, then shows the result on the UI thread. When
 * cleanAppCache is set, the background pass frees app caches: below API 23 through the activity's
 * freeStorageMethod, and from API 23 through a reflected PackageManager method. Below API 23 it
 * also clears each app's external cache folder. It then deletes the activity's junkPaths and steps
 * the shared progressCount and progress wheel to 360, 10 ms per step. A CountDownLatch shared with
 * CacheCleanObserver holds back the junkPaths deletion until the cache request reports, and the
 * result step swaps the progress views for the done image, cleaned-size text and done button.
 */
package booster.phone.autocleancache.activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import booster.phone.autocleancache.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class JunkCleanTask
		extends AsyncTask
{
	String progressText;
	final CleanJunkActivity activity;

	public JunkCleanTask(CleanJunkActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Each path is deleted as a single file, and File.delete does not remove a directory that
	 * still has contents.
	 */
	private void deleteFiles(ArrayList<String> paths)
	{
		for(String s : paths)
		{
			File f = new File(s);
			if(f != null)
			{
				f.delete();
			}
		}
	}

	private boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState() == null
				? false
				: Environment.getExternalStorageState().equals("mounted");
	}

	/**
	 * Deletes depth first. A null or missing file, or a non-directory when dirOnly is set, counts
	 * as done and returns true. False comes back only when external storage is not mounted, at
	 * this level or in a child, and it stops the walk.
	 */
	private boolean deleteRecursively(File file, boolean dirOnly)
	{
		boolean flag = false;
		if(isExternalStorageMounted())
		{
			if((file == null) || (!file.exists()) || (dirOnly && (!file.isDirectory())))
			{
				return true;
			}
			if(file.isDirectory())
			{
				File[] subFiles = file.listFiles();
				if(subFiles != null)
				{
					int subFileLen = subFiles.length;
					for(int i = 0; i < subFileLen; i++)
					{
						flag = deleteRecursively(subFiles[i], false);
						if(!flag)
						{
							return false;
						}
					}
				}
			}
			file.delete();
			flag = true;
		}
		return flag;
	}

	protected Void cleanInBackground(Void... params)
	{
		CountDownLatch signal = new CountDownLatch(1);
		StatFs stat = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
		if(this.activity.cleanAppCache)
		{
			try
			{

				if((CleanJunkActivity.hasClearCachePermission(this.activity)) && (Build.VERSION.SDK_INT < 23))
				{
					// Requests the whole data partition's size, e.g. 1,000,000 blocks × 4096 bytes
					// = 4,096,000,000. The cast applies to getBlockCount, so the product is
					// computed as a long and cannot overflow int.
					this.activity.freeStorageMethod.invoke(
							this.activity.getPackageManager(),
							new Object[]{Long.valueOf((long) stat.getBlockCount() * stat
									.getBlockSize()),
									new CacheCleanObserver(this, signal)});
				} else
				{
					// Nothing will call an observer on this path, so the latch is released here,
					// otherwise await below would block.
					signal.countDown();
				}
				if(Build.VERSION.SDK_INT < 23)
				{
					if(isExternalStorageMounted())
					{
						File folder = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath() + "/Android/data");

						String pathFormat = folder.getAbsolutePath() + "/%s/cache";
						if(folder.isDirectory())
						{
							File[] files = folder.listFiles();
							int i = 0;
							int iLen = files.length;
							while(i < iLen)
							{
								if(!deleteRecursively(new File(String
										.format(pathFormat, new Object[]{files[i]
										.getName()})), true))
								{
									// deleteRecursively returns false only when external storage
									// is not mounted, and the task then ends without the junkPaths
									// deletion or the fill to 360.
									return null;
								}
								this.activity.progressWheel.incrementProgress();
								this.activity.progressCount += 1;
								publishProgress(new Void[0]);
								// progressCount runs to 360, so 90 steps shows "25%" and 360 shows
								// "100%".
								setProgressText("" + Math.round(this.activity.progressCount / 360.0F * 100.0F) + "%");
								try
								{
									Thread.sleep(10L);
								} catch(InterruptedException e1)
								{
									e1.printStackTrace();
								}
								i += 1;
							}
						}
					}
				} else
				{
					// From API 23 the two-argument freeStorage is looked up by reflection
					PackageManager pm = this.activity.getPackageManager();
					Method[] methods = pm.getClass().getDeclaredMethods();
					int i = 0;
					int iLen = methods.length;
					while(i < iLen)
					{
						// Only methods named freeStorage count. Each one with other than two
						// parameters adds one progress step. The first two-parameter one is called
						// with 0 bytes and no callback, its exceptions ignored, and that ends the
						// search.
						if(!methods[i].getName().equals("freeStorage"))
						{
							i += 1;
							continue;
						}
						if(methods[i].getParameterTypes().length != 2)
						{
							this.activity.progressWheel.incrementProgress();
							this.activity.progressCount += 1;
							publishProgress(new Void[0]);
							setProgressText("" + Math
									.round(this.activity.progressCount / 360.0F * 100.0F) + "%");
							try
							{
								Thread.sleep(10L);
							} catch(InterruptedException e2)
							{
								e2.printStackTrace();
							}
						} else
						{
							try
							{
								methods[i].invoke(pm, new Object[]{Long.valueOf(0L), null});
							} catch(Exception e3)
							{
							}
							break;
						}
						i += 1;
					}
				}
				// Waits for the observer or one of the direct countDown calls. Only the sub-23
				// permission path depends on the callback.
				signal.await();
			} catch(InvocationTargetException localInvocationTargetException)
			{
				// A failure thrown inside the invoked method ends the task at once, skipping the
				// junkPaths deletion and the progress fill.
				return null;
			} catch(InterruptedException e)
			{
				e.printStackTrace();
			} catch(IllegalAccessException e)
			{
				e.printStackTrace();
			} catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
		deleteFiles(this.activity.junkPaths);
		// Fills whatever the cache steps left, one step per 10 ms, so progress reaches 360 unless
		// it was already there. From 0 that takes at least 3.6 s.
		while(this.activity.progressCount < 360)
		{
			if(this.activity.progressWheel != null)
			{
				this.activity.progressWheel.incrementProgress();
			}
			this.activity.progressCount += 1;
			publishProgress(new Void[0]);
			setProgressText("" + Math
					.round(this.activity.progressCount / 360.0F * 100.0F) + "%");
			try
			{
				Thread.sleep(10L);
			} catch(InterruptedException e1)
			{
				e1.printStackTrace();
			}
		}
		return null;
	}

	protected void updateProgress(Void... values)
	{
	}

	public void setProgressText(String text)
	{
		this.progressText = (text);
	}

	/**
	 * Runs on the UI thread after cleanInBackground. It swaps the battery info button (8, GONE)
	 * for the done image (0, VISIBLE), fades in the cleaned-size text and the done button, and
	 * shows the interstitial if there is one.
	 */
	protected void showCleanResult(Void result)
	{
		super.onPostExecute(result);
		this.activity.batteryInfoButton.setVisibility(8);
		this.activity.imgBoostingDone.setVisibility(0);
		Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_in);
		this.activity.imgBoostingDone.startAnimation(animation);
		this.activity.boostCompleteInfo.setVisibility(4);
		this.activity.boostCompleteInfo.startAnimation(AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_out));
		this.activity.boostCompleteInfo.setText(this.activity.getString(R.string.cleaned) + " " + this.activity.cleanedSizeLabel);
		this.activity.boostCompleteInfo.setVisibility(0);
		Animation animation1 = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_in);
		this.activity.boostCompleteInfo.startAnimation(animation1);
		this.activity.btnDone.setVisibility(0);
		Animation animation2 = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.fade_in);
		this.activity.btnDone.startAnimation(animation2);
		if(this.activity.interstitialAd != null)
		{
			this.activity.interstitialAd.show();
		}
	}

	/**
	 * The raw AsyncTask passes Object arrays, so the cast to Void[] works only if the caller
	 * passes a Void array, e.g. execute(new Void[0]).
	 */
	@Override
	protected Object doInBackground(Object... params)
	{
		return cleanInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showCleanResult((Void) result);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		updateProgress((Void[]) values);
	}
}
