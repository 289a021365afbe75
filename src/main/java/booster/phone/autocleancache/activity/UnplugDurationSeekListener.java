/*
 * Mirrors a DiscreteSeekBar into the timeOutIndex entry of UnplugActivity.settingValues and into
 * its seconds label while dragging. All settings are saved when the drag ends.
 */
package booster.phone.autocleancache.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class UnplugDurationSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    UnplugActivity activity;

    UnplugDurationSeekListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        // Persists settingValues. onProgressChanged changes only the array and the label.
        activity.saveSettings();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
        activity.settingValues[activity.timeOutIndex] = String.valueOf(value);
        // The value is parsed back from the text just stored and padded below 10, so 5 shows "05s"
        // and 12 shows "12s".
        if (Integer.parseInt(activity.settingValues[activity.timeOutIndex]) < 10) {
            activity.timeOutValueText.setText("0" + activity.settingValues[activity.timeOutIndex] + "s");
        } else {
            activity.timeOutValueText.setText(activity.settingValues[activity.timeOutIndex] + "s");
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }
}
