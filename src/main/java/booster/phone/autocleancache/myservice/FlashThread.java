package booster.phone.autocleancache.myservice;

import android.hardware.Camera;

/** The unplug alarm's flash (slot 3): blinks the torch every durationLimit ms (slot 4) until interrupted. */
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
                Thread.sleep(service.durationLimit);
                service.turnOffFlashlight();
                Thread.sleep(service.durationLimit);
            }
        } catch (InterruptedException e) {
            // the alarm was stopped
        } catch (RuntimeException e) {
            // no camera, or it was released by stopAlarm
        }
    }
}
