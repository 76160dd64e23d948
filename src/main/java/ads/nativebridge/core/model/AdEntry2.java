package ads.nativebridge.core.model;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.sdk.bridge.AdResultEvent;

/**
 * One ad request: the position the game named, its kind, the network's slot id and the extra
 * params. Its callbacks tell the game through EventBus: a click is code 0, the end of the ad
 * code 3, with result 0 when the ad was shown and 1 when it failed.
 */
public class AdEntry2 {
    public static final int STATE_LOADED = 1;
    public static final String BANNER = "banner";
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final String TAG = "AdEntry2";

    private final int id = NEXT_ID.getAndIncrement();
    private final String name;
    private final String type;
    private final String adId;
    private final HashMap<String, String> params = new HashMap<>();
    private int state;
    private boolean shown;
    private boolean ended;

    public AdEntry2(String name, String type, String adId) {
        this.name = name;
        this.type = type;
        this.adId = adId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getAdKey() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAdType() {
        return type;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdTag() {
        return id;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public void setExtra(String key, String value) {
        params.put(key, value);
    }

    public int getState() {
        return state;
    }

    public void markLoaded() {
        state = STATE_LOADED;
    }

    public boolean isShown() {
        return shown;
    }

    public void report(String event, String msg) {
        log(event, msg, "", "");
    }

    public void log(String event, String msg) {
        log(event, msg, "", "");
    }

    /** A failure of this request: logged, and before the ad was shown it ends the request. */
    public void log(String event, String msg, String code, String detail) {
        Log.w(TAG, name + " " + event + " " + msg + " " + code + " " + detail);
        if (!shown) {
            end(1);
        }
    }

    public void reportError(String event, String msg, String code, String detail) {
        log(event, msg, code, detail);
    }

    public void reportLoad(String event, String msg, String code, String detail) {
        log(event, msg, code, detail);
    }

    public void onShowStart() {
        shown = true;
    }

    public void onShowEnd() {
        Log.i(TAG, name + " shown");
    }

    public void onClick() {
        EventBus.getDefault().post(new AdResultEvent(name, type, 0, 0));
    }

    public void onClose() {
        end(shown ? 0 : 1);
    }

    public void destroy() {
        ended = true;
    }

    private void end(int result) {
        if (!ended) {
            ended = true;
            EventBus.getDefault().post(new AdResultEvent(name, type, 3, result));
        }
    }
}
