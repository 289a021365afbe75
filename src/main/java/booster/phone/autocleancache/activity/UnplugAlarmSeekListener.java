/*
 * Lets a DiscreteSeekBar drive the blinkIndex entry of UnplugActivity.settingValues. The value is
 * stored as text, such as "7", while dragging, and all settings are saved once the drag ends.
 * onStartTrackingTouch does nothing.
 */
package booster.phone.autocleancache.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class UnplugAlarmSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    UnplugActivity activity;

    UnplugAlarmSeekListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        activity.saveSettings();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
        // Only updates settingValues in memory. The value is written when onStopTrackingTouch calls
        // saveSettings.
        activity.settingValues[activity.blinkIndex] = String.valueOf(value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }
}
