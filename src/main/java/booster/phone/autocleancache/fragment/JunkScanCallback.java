package booster.phone.autocleancache.fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the result of a junk scan on the UI thread.
 */
public interface JunkScanCallback
{
	/**
	 * @param cacheMap  package name to the paths of the files in its cache folder
	 * @param fileMap   junk kind (apk, log, large) to the paths of the files of that kind
	 * @param tempPaths paths of temporary files
	 */
	void showScanResult(HashMap cacheMap, HashMap fileMap, ArrayList tempPaths);
}
