package booster.phone.autocleancache.adapter;

/**
 * One schedule entry parsed from strings: enabled flag, start hour and minute, end hour and
 * minute, mode id and index.
 */
public class ScheduleItem
{

    public ScheduleItem(String s, String s1, String s2, String s3, String s4, String s5, String s6)
    {
        // Only the exact, case-sensitive "true" enables the entry; anything else disables it.
        if(s.equals("true"))
            enabled = true;
        else
            enabled = false;
        // Non-numeric text throws NumberFormatException, and values are not range-checked.
        hour = Integer.parseInt(s1);
        minute = Integer.parseInt(s2);
        endHour = Integer.parseInt(s3);
        endMinute = Integer.parseInt(s4);
        modeId = Integer.parseInt(s5);
        index = Integer.parseInt(s6);
    }

    public int getEndHour()
    {
        return endHour;
    }

    public int getEndMinute()
    {
        return endMinute;
    }

    public int getHour()
    {
        return hour;
    }

    public int getIndex()
    {
        return index;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getModeId()
    {
        return modeId;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    /**
     * The setters parse input the same way the constructor does.
     */
    public void setEndHour(String s)
    {
        endHour = Integer.parseInt(s);
    }

    public void setEndMinute(String s)
    {
        endMinute = Integer.parseInt(s);
    }

    public void setHour(String s)
    {
        hour = Integer.parseInt(s);
    }

    public void setIndex(String s)
    {
        index = Integer.parseInt(s);
    }

    public void setMinute(String s)
    {
        minute = Integer.parseInt(s);
    }

    public void setModeId(String s)
    {
        modeId = Integer.parseInt(s);
    }

    private boolean enabled;
    private int endHour;
    private int endMinute;
    private int hour;
    private int index;
    private int minute;
    private int modeId;
}
