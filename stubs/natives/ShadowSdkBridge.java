// Stand-in for the native library behind com.torletor.SdkBridge (the game's native side, not part of
// this repo): a Robolectric shadow that logs each result call with its arguments and keeps it for tests.
package natives;

import android.util.Log;

import com.torletor.SdkBridge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = SdkBridge.class, isInAndroidSdk = false)
public class ShadowSdkBridge {
    /** Each call as "name [args]". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void record(String name, Object... args) {
        String call = name + " " + Arrays.toString(args);
        Log.i("Native", "SdkBridge." + call);
        calls.add(call);
    }

    @Resetter
    public static void reset() {
        calls.clear();
    }

    @Implementation
    protected static void QDtDLX(int type, HashMap<String, String> data) {
        record("QDtDLX", type, data);
    }

    @Implementation
    protected static void vsvKgySXJKos(int type, HashMap<String, String> data) {
        record("vsvKgySXJKos", type, data);
    }

    @Implementation
    protected static void OKktbn(int type, HashMap<String, String> data) {
        record("OKktbn", type, data);
    }

    @Implementation
    protected static void rgJpURifX(int type, int value) {
        record("rgJpURifX", type, value);
    }

    @Implementation
    protected static void AOvdQBsiGoDSrOzPUKF(int type, HashMap<String, String> data) {
        record("AOvdQBsiGoDSrOzPUKF", type, data);
    }

}
