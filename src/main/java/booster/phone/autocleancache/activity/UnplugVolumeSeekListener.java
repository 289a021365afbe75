/*
 * Mirrors a DiscreteSeekBar into the volumeIndex entry of UnplugActivity.settingValues and swaps
 * the volume icon while dragging. All settings are saved only when the drag ends.
 */
package booster.phone.autocleancache.activity;

import booster.phone.autocleancache.ActivityQC;
import booster.phone.autocleancache.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class UnplugVolumeSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    UnplugActivity activity;

    UnplugVolumeSeekListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        // Persists settingValues. onProgressChanged changes only the array and the icon.
        activity.saveSettings();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
        activity.settingValues[activity.volumeIndex] = String.valueOf(value);
        // Only zero shows the silent icon with the dim setting color. Any value above zero shows
        // the volume-on icon tinted with ActivityQC.themeColor3, the same two tints the vibrate
        // toggle uses.
        if (value == 0) {
            activity.volumeIcon.setImageResource(R.drawable.ic_silent);
            activity.volumeIcon.setColorFilter(activity.getResources().getColor(R.color.color_button_setting_icon_dim));
        } else {
            activity.volumeIcon.setImageResource(R.drawable.ic_volume_on);
            activity.volumeIcon.setColorFilter(ActivityQC.themeColor3);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }
}
