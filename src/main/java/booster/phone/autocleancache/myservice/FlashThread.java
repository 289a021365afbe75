package booster.phone.autocleancache.myservice;

import android.hardware.Camera;

/** The unplug alarm's flash (slot 3): blinks the torch every blinkMillis ms (slot 4) until interrupted. */
class FlashThread extends Thread {

    final MyService service;

    FlashThread(MyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            if (MyService.camera == null) {
                MyService.camera = Camera.open();
                MyService.camera.startPreview();
            }
            while (MyService.flashing && !isInterrupted()) {
                service.turnOnFlashlight();
                Thread.sleep(service.blinkMillis);
                service.turnOffFlashlight();
                Thread.sleep(service.blinkMillis);
            }
        } catch (InterruptedException e) {
            // the alarm was stopped
        } catch (RuntimeException e) {
            // no camera, or it was released by stopAlarm
        }
    }
}
