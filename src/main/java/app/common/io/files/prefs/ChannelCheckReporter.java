/*
 * Reports a channel check. The channel string and a 1 or 0 from gkusfl.KYAnx are sent as string
 * parameters through Registry.call.
 */
package app.common.io.files.prefs;

import android.content.Context;

import app.common.io.files.internal.Registry;
import app.core.util.text.pool.StringPool;
import app.core.util.text.pool.StringPool2;

import com.galmevik.gkusfl;

import java.util.HashMap;

public class ChannelCheckReporter {
    public static void track(Context context, String channel) {
        int result = gkusfl.KYAnx(channel) ? 1 : 0;
        // With no Registry.call registered, the check still runs but nothing is reported.
        if (Registry.call != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(StringPool2.decode(new byte[]{}, 247), channel);
            params.put(StringPool.decode(new byte[]{}, 92), result + "");
            Registry.call.report(context, StringPool.decode(new byte[]{}, 9), params);
        }
    }
}
