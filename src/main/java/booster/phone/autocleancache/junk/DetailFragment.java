package booster.phone.autocleancache.junk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import booster.phone.autocleancache.R;

/**
 * Shown in layout_detail while CleanTask scans: the file being scanned and the junk found so far.
 */
public class DetailFragment
		extends Fragment
{
	TextView scanPath;
	TextView scanTotal;
	String path;
	long total = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_junk_scan, container, false);
		scanPath = (TextView) view.findViewById(R.id.tv_scan_path);
		scanTotal = (TextView) view.findViewById(R.id.tv_scan_total);
		showProgress(path, total);
		return view;
	}

	/** Shows the path being scanned (null once the scan is over) and the size found so far. */
	public void showProgress(String path, long total)
	{
		this.path = path;
		this.total = total;
		if(scanPath == null)
		{
			return;
		}
		Context context = scanPath.getContext();
		scanPath.setText(path == null ? "" : context.getString(R.string.junk_scanning) + " " + path);
		scanTotal.setText(context.getString(R.string.junk_found) + " " + Formatter.formatFileSize(context, total));
	}
}
