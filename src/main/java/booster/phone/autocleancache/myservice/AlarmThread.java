package booster.phone.autocleancache.myservice;

import android.content.Context;
import android.media.AudioManager;

/** Keeps the music stream at the alarm volume (slot 1, percent of the maximum) while the alarm runs. */
class AlarmThread extends Thread {

    final MyService service;

    AlarmThread(MyService service) {
        this.service = service;
    }

    @Override
    public void run() {
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        int volume = (int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                * (Integer.parseInt(service.settingValues[service.volumeIndex]) / 100.0f));
        try {
            while (MyService.alarmRunning && !isInterrupted()) {
                if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            // the alarm was stopped
        }
    }
}
