/*
 * Parses a schedule's fields from strings once and keeps them as ints and a boolean. The numeric
 * setters parse again, so every numeric value passes through Integer.parseInt. ScheduleAdapter
 * reads the getters to draw a row.
 */
package booster.phone.autocleancache.adapter;

/**
 * One schedule entry parsed from strings: enabled flag, start hour and minute, end hour and
 * minute, mode id and recovery mode id.
 */
public class ScheduleItem
{

    public ScheduleItem(String enabled, String hour, String minute, String endHour, String endMinute, String modeId, String recoveryModeId)
    {
        // Only the exact lowercase string "true" enables the schedule; "True" or "1" leave it
        // disabled, and a null argument throws.
        if(enabled.equals("true"))
            this.enabled = true;
        else
            this.enabled = false;
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text and checks no
        // range, so an hour of 25 is stored as given.
        this.hour = Integer.parseInt(hour);
        this.minute = Integer.parseInt(minute);
        this.endHour = Integer.parseInt(endHour);
        this.endMinute = Integer.parseInt(endMinute);
        this.modeId = Integer.parseInt(modeId);
        this.recoveryModeId = Integer.parseInt(recoveryModeId);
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

    public int getRecoveryModeId()
    {
        return recoveryModeId;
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
     * A failed parse throws before the assignment, leaving the old value in place.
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

    public void setRecoveryModeId(String s)
    {
        recoveryModeId = Integer.parseInt(s);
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
    private int recoveryModeId;
    private int minute;
    private int modeId;
}
