/*
 * Holds one ad event as seven strings and an int. Four values come in through the constructor and
 * four through set, and toJson turns them into a flat JSON object string.
 */
package ads.nativebridge.core.model;

import ads.model.model.core.core.SecondaryStringDecoder;
import ads.model.model.core.core.StringDecoder2;
import org.json.JSONException;
import org.json.JSONObject;

public class AdEventRecord {

    /**
     * Written into the JSON as a number, unlike the string fields.
     */
    public int enabled;
    public String adInfoMap;
    public String application;
    public String dataStore;
    public String activeId;
    public String enabled2;
    public String initBaseContext;
    public String timer;


    public AdEventRecord(String timer, String initBaseContext, String application, String dataStore) {
        this.timer = timer;
        this.application = initBaseContext;
        this.initBaseContext = application;
        this.dataStore = dataStore;
    }

    /**
     * Overwrites these four values on every call; a field set by neither path stays null.
     */
    public void set(String enabled2, String adInfoMap, String activeId, int enabled) {
        this.enabled2 = enabled2;
        this.adInfoMap = adInfoMap;
        this.activeId = activeId;
        this.enabled = enabled;
    }

    /**
     * A null field leaves no key behind, since JSONObject.put with a null value removes the
     * mapping; the key names come from the decoders.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 149), this.enabled);
            jSONObject.put(SecondaryStringDecoder.decode(new byte[]{}, 78), this.enabled2);
            jSONObject.put(SecondaryStringDecoder.decode(new byte[]{}, 133), this.adInfoMap);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 97), this.activeId);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 102), this.timer);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 188), this.application);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 39), this.initBaseContext);
            jSONObject.put(SecondaryStringDecoder.decode(new byte[]{}, 133), this.dataStore);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the result is an empty string, never a partial object.
            return "";
        }
        return jSONObject.toString();
    }

    public String getApplication() {
        return application;
    }
}
