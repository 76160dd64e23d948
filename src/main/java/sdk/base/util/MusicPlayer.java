/*
 * Plays one background track from the app's assets on a single shared MediaPlayer. Each playMusic
 * call releases the old player and prepares a new one. isPlaying, resume and pause act on the
 * current player and do nothing before one exists.
 */
package sdk.base.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/** Background music from an asset file, one player for the app. */
public final class MusicPlayer {
    private static MusicPlayer instance;

    private final Context context;
    private MediaPlayer player;

    private MusicPlayer(Context context) {
        // Keeps the application context, so the shared instance holds no Activity; the first
        // caller's context wins and later ones are ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public void playMusic(String asset, boolean loop) {
        // The asset is opened before the old player is released, so a missing asset only logs and
        // the current track plays on.
        try (AssetFileDescriptor fd = context.getAssets().openFd(asset)) {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("MusicPlayer", "cannot play " + asset, e);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
