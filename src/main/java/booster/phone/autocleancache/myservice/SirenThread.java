package booster.phone.autocleancache.myservice;

import android.content.Context;
import android.os.Vibrator;

/** The unplug alarm's vibration (slot 2 of the alert settings): vibrates in pulses until stopAlarm interrupts it
 * (it starts before alarmRunning is set, so it does not wait on that flag). */
class SirenThread extends Thread {

    final MyService service;

    SirenThread(MyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        try {
            while (!isInterrupted()) {
                vibrator.vibrate(500);
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            // the alarm was stopped
        }
        vibrator.cancel();
    }
}
