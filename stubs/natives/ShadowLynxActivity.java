// Stand-in for the game's native library behind com.zenlafen.boot.LynxActivity (a Robolectric shadow): it
// logs each call, counts the rewards granted and answers what a test has set, else false.
package natives;

import android.util.Log;

import com.zenlafen.boot.LynxActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(value = LynxActivity.class, isInAndroidSdk = false)
public class ShadowLynxActivity extends ShadowActivity {
    private static int rewards;
    private static boolean musicMuted;

    public static int getRewards() {
        return rewards;
    }

    public static void setMusicMuted(boolean muted) {
        musicMuted = muted;
    }

    @Implementation
    protected static void setReward() {
        Log.i("Native", "LynxActivity.setReward()");
        rewards++;
    }

    @Implementation
    protected static boolean isMusicsMuted() {
        Log.i("Native", "LynxActivity.isMusicsMuted()");
        return musicMuted;
    }
}
