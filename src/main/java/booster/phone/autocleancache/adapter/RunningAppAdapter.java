/*
 * Lists running apps with each one's share of total RAM. getView fills a row from an AppItem and
 * tags the stop button with the row index, so AppDetailsClickListener can open that app's details
 * screen. It also works out a percentage from the item's memory size and getTotalMemory. The
 * static selectedPackage and selectedPosition fields hold the last tapped row.
 */
package booster.phone.autocleancache.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import booster.phone.autocleancache.R;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class RunningAppAdapter
    extends ArrayAdapter
{

    public RunningAppAdapter(Activity activity1, int i, ArrayList arraylist)
    {
        super(activity1, i, arraylist);
        activity = activity1;
        layoutResourceId = i;
        items = arraylist;
        typeface = Typeface.createFromAsset(activity1.getAssets(), "fonts/Roboto-Light.ttf");
    }

    // Total RAM in MB, taken from the first line of /proc/meminfo; -1 if it cannot be read
    public long getTotalMemory()
    {
        long l = -1L;
        try
        {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // A first line such as "MemTotal: 3891056 kB" splits on whitespace into the kB count
            // at index 1, and dividing by 1024 gives 3799 MB. Only IOException is caught, so a
            // null or non-numeric line throws out of this method.
            int memoryMb = Integer.parseInt(reader.readLine().split("\\s+")[1]) / 1024;
            reader.close();
            l = memoryMb;
        }
        catch(IOException ioexception)
        {
        }
        return l;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutResourceId, null);
        RunningAppViewHolder runningappviewholder = new RunningAppViewHolder(this, view);
        AppItem appitem = (AppItem)items.get(i);
        view.setTag(runningappviewholder);
        // The listener casts this tag back to Integer to find the item.
        runningappviewholder.stopButton.setTag(Integer.valueOf(i));
        if(appitem.getIcon() != null)
            Glide.with(activity).load("").placeholder(appitem.getIcon()).override(60, 60).into(runningappviewholder.icon);
        if(appitem.getTitle() != null)
            runningappviewholder.name.setText(appitem.getTitle());
        else
            runningappviewholder.name.setText(appitem.getPackageName());
        if(!appitem.running)
        {
            runningappviewholder.stopButton.setEnabled(false);
            runningappviewholder.status.setText(R.string.stoped);
        } else
        {
            runningappviewholder.stopButton.setEnabled(true);
            runningappviewholder.status.setText(R.string.running);
        }
        runningappviewholder.stopButton.setOnClickListener(new AppDetailsClickListener(this));
        int memoryKb = appitem.getMemorySize();
        long totalMb = getTotalMemory();
        // memoryKb / 1024 is integer division, so memory first rounds down to whole MB: 150000 KB
        // becomes 146 MB, which against 3799 MB is shown as "3.8%". A total of -1 gives a negative
        // percent.
        percent = (memoryKb / 1024) * 100F / totalMb;
        String s = String.format("%.1f", new Object[] {
            Float.valueOf(percent)
        });
        runningappviewholder.percent.setText((new StringBuilder()).append(s).append("%").toString());
        // The cast applies before the multiply, so 3.8 becomes 3 and the bar is set to 15.
        runningappviewholder.progressBar.setProgress((int)percent * 5);
        runningappviewholder.name.setTypeface(typeface);
        runningappviewholder.status.setTypeface(typeface);
        runningappviewholder.percent.setTypeface(typeface);
        runningappviewholder.stopButton.setTypeface(typeface);
        return view;
    }

    public static String selectedPackage;
    public static int selectedPosition;
    Activity activity;
    private int layoutResourceId;
    ArrayList items;
    float percent;
    private Typeface typeface;
}
