package booster.phone.autocleancache.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import booster.phone.autocleancache.R;
import booster.phone.autocleancache.activity.CleanJunkActivity;
import booster.phone.autocleancache.junk.CleanTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The junk found by CleanTask, one row per group (app caches, apk, log, temporary and large files)
 * with its size and a check box. Every change of the choice goes to the activity through
 * setJunkData, and the Clean button is clickable while something is chosen.
 */
public class JunkDetailFragment
		extends Fragment
		implements CompoundButton.OnCheckedChangeListener
{
	/** The paths chosen now. */
	public static ArrayList<String> selectedPaths = new ArrayList<String>();

	CleanJunkActivity activity;
	HashMap fileMap = new HashMap();
	HashMap cacheMap = new HashMap();
	ArrayList tempPaths = new ArrayList();

	final ArrayList<List<String>> groupPaths = new ArrayList<List<String>>();
	final ArrayList<Long> groupSizes = new ArrayList<Long>();
	final ArrayList<CheckBox> groupChecks = new ArrayList<CheckBox>();
	CheckBox cacheCheck;
	TextView totalText;
	long totalSize = 0;

	public JunkDetailFragment()
	{
	}

	public JunkDetailFragment(CleanJunkActivity activity, HashMap fileMap, HashMap cacheMap, ArrayList tempPaths)
	{
		this.activity = activity;
		this.fileMap = fileMap;
		this.cacheMap = cacheMap;
		this.tempPaths = tempPaths;
	}

	/** The sum of the sizes of the files, in bytes. */
	static long sizeOf(List<String> paths)
	{
		long size = 0;
		for(String path : paths)
		{
			size += new File(path).length();
		}
		return size;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if(activity == null)
		{
			activity = (CleanJunkActivity) getActivity();
		}
		View view = inflater.inflate(R.layout.fragment_junk_detail, container, false);
		totalText = (TextView) view.findViewById(R.id.tv_junk_total);
		LinearLayout groups = (LinearLayout) view.findViewById(R.id.ll_junk_groups);
		ArrayList<String> cachePaths = new ArrayList<String>();
		for(Object files : cacheMap.values())
		{
			cachePaths.addAll((List<String>) files);
		}
		cacheCheck = addGroup(inflater, groups, R.string.junk_cache, cachePaths, true);
		addGroup(inflater, groups, R.string.junk_apk, (List<String>) fileMap.get(CleanTask.KIND_APK), true);
		addGroup(inflater, groups, R.string.junk_log, (List<String>) fileMap.get(CleanTask.KIND_LOG), true);
		addGroup(inflater, groups, R.string.junk_temp, tempPaths, true);
		addGroup(inflater, groups, R.string.junk_empty, (List<String>) fileMap.get(CleanTask.KIND_EMPTY), true);
		// Large files are often wanted, so they are only deleted when the user chooses them.
		addGroup(inflater, groups, R.string.junk_large, (List<String>) fileMap.get(CleanTask.KIND_LARGE), false);
		updateSelection();
		return view;
	}

	/** Adds a row for a group that has files, and returns its check box (null for no row). */
	private CheckBox addGroup(LayoutInflater inflater, LinearLayout groups, int nameId, List<String> paths, boolean checked)
	{
		if(paths == null || paths.isEmpty())
		{
			return null;
		}
		View row = inflater.inflate(R.layout.item_junk_group, groups, false);
		long size = sizeOf(paths);
		((TextView) row.findViewById(R.id.tv_junk_group_name)).setText(getString(nameId) + " (" + paths.size() + ")");
		((TextView) row.findViewById(R.id.tv_junk_group_size)).setText(Formatter.formatFileSize(activity, size));
		CheckBox check = (CheckBox) row.findViewById(R.id.cb_junk_group);
		check.setChecked(checked);
		check.setOnCheckedChangeListener(this);
		groups.addView(row);
		groupPaths.add(paths);
		groupSizes.add(size);
		groupChecks.add(check);
		totalSize += size;
		return check;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		updateSelection();
	}

	/** Collects the chosen paths and hands them to the activity. */
	void updateSelection()
	{
		ArrayList<String> paths = new ArrayList<String>();
		long size = 0;
		for(int i = 0; i < groupChecks.size(); i++)
		{
			if(groupChecks.get(i).isChecked())
			{
				paths.addAll(groupPaths.get(i));
				size += groupSizes.get(i);
			}
		}
		selectedPaths = paths;
		String sizeLabel = Formatter.formatFileSize(activity, size);
		if(groupChecks.isEmpty())
		{
			totalText.setText(R.string.junk_none);
		} else
		{
			totalText.setText(getString(R.string.junk_selected, sizeLabel, Formatter.formatFileSize(activity, totalSize)));
		}
		activity.setJunkData(paths, cacheCheck != null && cacheCheck.isChecked(), sizeLabel);
		activity.findViewById(R.id.btn_boost).setClickable(!paths.isEmpty());
	}
}
