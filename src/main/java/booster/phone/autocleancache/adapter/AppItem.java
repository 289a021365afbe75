/*
 * Holds one app entry used by the list adapters: display title, package name, type label, icon,
 * memory size, process id, and flags for checked, enabled and running. Adapters read it through
 * getters. Most fields are set through setters, while running, checked, enabled, pid and title can
 * also be reached directly within the package.
 */
package booster.phone.autocleancache.adapter;

import android.graphics.drawable.Drawable;

public class AppItem
{

    public AppItem()
    {
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public int getMemorySize()
    {
        return memorySize;
    }

    public int getPid()
    {
        return pid;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getType()
    {
        return type;
    }

    public CharSequence getTitle()
    {
        return title;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean flag)
    {
        checked = flag;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public void setIcon(Drawable drawable)
    {
        icon = drawable;
    }

    public void setMemorySize(int i)
    {
        memorySize = i;
    }

    public void setPid(int i)
    {
        pid = i;
    }

    public void setPackageName(String s)
    {
        packageName = s;
    }

    public void setRunning(boolean flag)
    {
        running = flag;
    }

    public void setTitle(CharSequence charsequence)
    {
        title = charsequence;
    }

    public void setType(String s)
    {
        type = s;
    }

    CharSequence title;
    public boolean running;
    private Drawable icon;
    /**
     * The adapters read this value as kilobytes; AppListAdapter, for example, shows values below
     * 1024 with the KB label.
     */
    private int memorySize;
    private String packageName;
    private String type;
    boolean checked;
    boolean enabled;
    int pid;
}
