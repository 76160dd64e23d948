// Stand-in for the native config library behind com.config.RemoteConfig (a Robolectric shadow): it logs each
// call and answers what a test has set, else "".
package natives;

import android.util.Log;

import com.config.RemoteConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RemoteConfig.class, isInAndroidSdk = false)
public class ShadowRemoteConfig {
    private static String signed = "";

    public static void setSigned(String answer) {
        signed = answer;
    }

    @Implementation
    protected static String xUrTcqM(String param) {
        Log.i("Native", "RemoteConfig.xUrTcqM(" + param + ")");
        return signed;
    }
}
