package booster.phone.autocleancache.activity;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.fragment.JunkDetailFragment;
import booster.phone.autocleancache.fragment.JunkScanCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the junk scan results and builds the detail fragment from the file map, cache map and
 * temp paths, kept on the activity as junkDetailFragment.
 */
class JunkScanListener
		implements JunkScanCallback
{
	final CleanJunkActivity activity;

	JunkScanListener(CleanJunkActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void showScanResult(HashMap cacheMap, HashMap fileMap, ArrayList tempPaths)
	{
		this.activity.junkDetailFragment = new JunkDetailFragment(this.activity,
				fileMap, cacheMap, tempPaths);
		if(this.activity.junkDetailFragment == null)
		{
			this.activity.finish();
		}
		this.activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_detail, this.activity.junkDetailFragment).commit();
	}
}
