/*
 * Holds one saving mode's values exactly as stored, strings included, with no parsing or checking.
 * Every field is set once by the constructor; runState is the only one with a setter.
 */
package booster.phone.autocleancache.util;

import java.io.Serializable;

/**
 * One saving mode as stored by SettingsStore. The on/off flags are "0" (switch the feature off)
 * or "1" (leave it); ringer is "0" silent, "1" vibrate, "2" normal; vibrate is "0"/"1"; the
 * timeout is a label "15s".."30m"; brightness is "1000" for automatic or a label like "50%".
 */
public class SaveModeItem implements Serializable
{
    /**
     * Fixed so that serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String modeName;
    /**
     * Changed after construction through setRunState; this class does not interpret its values.
     */
    private int runState;
    private String editable;
    private String wifi;
    private String bluetooth;
    private String sync;
    private String mobileData;
    private String ringerMode;
    private String vibrate;
    /**
     * Kept as the label; this class does not convert it to milliseconds.
     */
    private String screenTimeout;
    /**
     * Stored as the label; the automatic marker and the percent labels share this one string
     * field.
     */
    private String brightness;

    /**
     * Arguments map one to one onto the fields in declaration order; nulls are stored as given.
     */
    public SaveModeItem(int id, String modeName, int runState, String editable, String wifi,
                        String bluetooth, String sync, String mobileData, String ringerMode,
                        String vibrate, String screenTimeout, String brightness)
    {
        this.id = id;
        this.modeName = modeName;
        this.runState = runState;
        this.editable = editable;
        this.wifi = wifi;
        this.bluetooth = bluetooth;
        this.sync = sync;
        this.mobileData = mobileData;
        this.ringerMode = ringerMode;
        this.vibrate = vibrate;
        this.screenTimeout = screenTimeout;
        this.brightness = brightness;
    }

    public int getId()
    {
        return id;
    }

    public String getModeName()
    {
        return modeName;
    }

    public int getRunState()
    {
        return runState;
    }

    public void setRunState(int runState)
    {
        this.runState = runState;
    }

    public String getEditable()
    {
        return editable;
    }

    public String getWifi()
    {
        return wifi;
    }

    public String getBluetooth()
    {
        return bluetooth;
    }

    public String getSync()
    {
        return sync;
    }

    public String getMobileData()
    {
        return mobileData;
    }

    public String getRingerMode()
    {
        return ringerMode;
    }

    public String getVibrate()
    {
        return vibrate;
    }

    public String getScreenTimeout()
    {
        return screenTimeout;
    }

    public String getBrightness()
    {
        return brightness;
    }

}
