package booster.phone.autocleancache.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.h;

class UnplugAlarmSeekListener implements h {

    UnplugActivity activity;

    UnplugAlarmSeekListener(UnplugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(DiscreteSeekBar discreteSeekBar) {
        activity.saveSettings();
    }

    @Override
    public void a(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
        // Only updates settingValues in memory. The value is written when a(DiscreteSeekBar) calls
        // saveSettings.
        activity.settingValues[activity.blinkIndex] = String.valueOf(value);
    }

    @Override
    public void b(DiscreteSeekBar discreteSeekBar) {
    }
}
