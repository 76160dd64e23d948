/*
 * Turns a JSON object string into a string map. Every top-level value is flattened to text with
 * optString, so numbers and nested objects arrive in their string form.
 */
package ads.nativebridge.core.support;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Reads an ad-source config, a JSON object, into a map of its values as text. */
public final class ConfigReader {
    private ConfigReader() {
    }

    /**
     * Never returns null; null or malformed input gives an empty map.
     */
    public static HashMap<String, String> load(String text) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            // not a config: the map stays empty
        }
        return map;
    }
}
