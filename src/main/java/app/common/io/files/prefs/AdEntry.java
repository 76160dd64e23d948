package app.common.io.files.prefs;

import android.content.Context;

import app.common.io.files.analytics.Tracker;
import app.core.util.text.pool.StringPool;
import app.core.util.text.pool.StringPool2;

import com.sdk.bridge.NativeBridge;

import java.util.HashMap;

public class AdEntry {
    public static void track(Context context, String channel) {
        int result = NativeBridge.KYAnx(channel) ? 1 : 0;
        if (Tracker.call != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringPool2.decode(new byte[]{}, 247), channel);
            params.put(StringPool.decode(new byte[]{}, 92), result + "");
            Tracker.call.onEvent(context, StringPool.decode(new byte[]{}, 9), params);
        }
    }
}
