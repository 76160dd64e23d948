/*
 * Points the activity's volume keys at the music stream and builds a SoundPool that plays at most
 * four sounds at once.
 */
package sdk.media;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

/** Sound-effect player of the game activity; the activity's volume keys control game sound. */
public class SoundPlayer {
    private final SoundPool soundPool;

    public SoundPlayer(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    }
}
