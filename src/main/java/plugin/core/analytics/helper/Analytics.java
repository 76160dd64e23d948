/*
 * Static helpers: init starts Umeng for a phone device with a null third argument, and
 * toEventParams widens a string map into an object map.
 */
package plugin.core.analytics.helper;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/** The Umeng plug-in's helpers: the SDK start after its pre-init, and event parameters as Umeng takes them. */
public final class Analytics {
    private Analytics() {
    }

    public static void init(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static HashMap<String, Object> toEventParams(HashMap<String, String> map) {
        HashMap<String, Object> params = new HashMap<>();
        // A null map gives an empty map, never null; e.g. {a="1"} gives {a="1"} with the value
        // typed as Object.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }
}
