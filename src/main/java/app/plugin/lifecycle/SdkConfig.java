/*
 * Carries a result code and an optional string map. setParams copies the map into a caller's
 * HashMap, and getVersionName returns the code.
 */
package app.plugin.lifecycle;

import java.util.HashMap;
import java.util.Map;

/** A social plug-in's result: a result code and its values (user info, login data, ...). */
public class SdkConfig {
    private final int code;
    private final Map<String, String> params;

    public SdkConfig(int code, Map<String, String> params) {
        this.code = code;
        this.params = params;
    }

    /** Copies the result values into the given map. */
    public void setParams(HashMap<String, String> target) {
        // A null params map leaves target unchanged; keys already in target are overwritten by
        // equal keys from params.
        if (params != null) {
            target.putAll(params);
        }
    }

    /** The result code. */
    public int getVersionName() {
        return code;
    }
}
