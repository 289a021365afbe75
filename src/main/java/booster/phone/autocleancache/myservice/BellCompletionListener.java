package booster.phone.autocleancache.myservice;

import android.media.MediaPlayer;

/** Ends the charge-complete bell; the service releases the player when it next plays a sound. */
class BellCompletionListener implements MediaPlayer.OnCompletionListener {

    final MyService service;

    BellCompletionListener(MyService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
    }
}
