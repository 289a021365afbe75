package booster.phone.autocleancache.junk;

import android.os.AsyncTask;
import android.os.Environment;

import booster.phone.autocleancache.activity.CleanJunkActivity;
import booster.phone.autocleancache.fragment.JunkDetailFragment;
import booster.phone.autocleancache.fragment.JunkScanCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scans external storage for junk: the files in each app's cache folder
 * (Android/data/&lt;package&gt;/cache), and elsewhere apk, log, temporary, empty and large files.
 * The DetailFragment shows the path being scanned and the running total; the result goes to the
 * scan listener on the UI thread.
 */
public class CleanTask
		extends AsyncTask<Void, Object, Void>
{
	public static final String KIND_APK = "apk";
	public static final String KIND_LOG = "log";
	public static final String KIND_LARGE = "large";
	public static final String KIND_TEMP = "tmp";
	public static final String KIND_EMPTY = "empty";
	/** Files from this size on (10 MB) count as large. */
	public static final long LARGE_SIZE = 10L * 1024 * 1024;

	final CleanJunkActivity activity;
	final DetailFragment detailFragment;
	JunkDetailFragment junkDetailFragment;
	JunkScanCallback scanListener;

	final HashMap<String, ArrayList<String>> cacheMap = new HashMap<String, ArrayList<String>>();
	final HashMap<String, ArrayList<String>> fileMap = new HashMap<String, ArrayList<String>>();
	final ArrayList<String> tempPaths = new ArrayList<String>();
	long totalSize = 0;
	private long lastPublish = 0;

	public CleanTask(CleanJunkActivity activity, DetailFragment detailFragment, JunkDetailFragment junkDetailFragment)
	{
		this.activity = activity;
		this.detailFragment = detailFragment;
		this.junkDetailFragment = junkDetailFragment;
	}

	public void setScanListener(JunkScanCallback scanListener)
	{
		this.scanListener = scanListener;
	}

	/**
	 * The junk kind of a file outside the app cache folders: KIND_TEMP, KIND_APK, KIND_LOG,
	 * KIND_EMPTY, KIND_LARGE, or null when it is no junk.
	 */
	static String kindOf(File file)
	{
		String name = file.getName().toLowerCase();
		if(name.endsWith(".tmp") || name.endsWith(".temp"))
		{
			return KIND_TEMP;
		}
		if(name.endsWith(".apk"))
		{
			return KIND_APK;
		}
		if(name.endsWith(".log"))
		{
			return KIND_LOG;
		}
		if(file.length() == 0)
		{
			return KIND_EMPTY;
		}
		if(file.length() >= LARGE_SIZE)
		{
			return KIND_LARGE;
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return null;
		}
		File root = Environment.getExternalStorageDirectory();
		File appData = new File(root, "Android/data");
		File[] packages = appData.listFiles();
		if(packages != null)
		{
			for(File pkg : packages)
			{
				ArrayList<String> files = new ArrayList<String>();
				collectFiles(new File(pkg, "cache"), files);
				if(!files.isEmpty())
				{
					cacheMap.put(pkg.getName(), files);
				}
			}
		}
		scanFolder(root, new File(root, "Android"));
		return null;
	}

	/** Adds every file under the folder to the list. */
	private void collectFiles(File folder, ArrayList<String> files)
	{
		File[] children = folder.listFiles();
		if(children == null)
		{
			return;
		}
		for(File child : children)
		{
			if(isCancelled())
			{
				return;
			}
			if(child.isDirectory())
			{
				collectFiles(child, files);
			} else
			{
				files.add(child.getAbsolutePath());
				found(child);
			}
		}
	}

	/** Sorts the junk files under the folder by kind; the skipped folder (Android) is left out. */
	private void scanFolder(File folder, File skipped)
	{
		File[] children = folder.listFiles();
		if(children == null)
		{
			return;
		}
		for(File child : children)
		{
			if(isCancelled())
			{
				return;
			}
			if(child.isDirectory())
			{
				if(!child.equals(skipped))
				{
					scanFolder(child, skipped);
				}
				continue;
			}
			String kind = kindOf(child);
			if(kind == null)
			{
				continue;
			}
			if(kind.equals(KIND_TEMP))
			{
				tempPaths.add(child.getAbsolutePath());
			} else
			{
				ArrayList<String> files = fileMap.get(kind);
				if(files == null)
				{
					files = new ArrayList<String>();
					fileMap.put(kind, files);
				}
				files.add(child.getAbsolutePath());
			}
			found(child);
		}
	}

	/** Counts a junk file and shows it, at most every 50 ms. */
	private void found(File file)
	{
		totalSize += file.length();
		long now = System.currentTimeMillis();
		if(now - lastPublish >= 50)
		{
			lastPublish = now;
			publishProgress(file.getAbsolutePath(), totalSize);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values)
	{
		detailFragment.showProgress((String) values[0], (Long) values[1]);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		detailFragment.showProgress(null, totalSize);
		if(scanListener != null)
		{
			scanListener.showScanResult(cacheMap, fileMap, tempPaths);
		}
	}
}
