/*
 * Tracks one ad request through load, show and end, and reports the outcome to the game over
 * EventBus. Each instance gets a process-wide unique id from a static counter, and the banner
 * agent and native dispatcher use that id as their key. Three flags work together: state records
 * loaded or closed, shown flips once the ad is displayed, and ended allows at most one end event,
 * so the many log and close paths can all be called freely. Extra params live in a mutable string
 * map read through getParam.
 */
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
public class AdRequest {
    public static final int STATE_LOADED = 1;
    public static final int STATE_CLOSED = 2;
    public static final String BANNER = "banner";
    /**
     * Shared by all requests: the first gets id 0, the next 1, and so on, even across threads.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final String TAG = "AdEntry2";

    private final int id = NEXT_ID.getAndIncrement();
    private final String name;
    private final String type;
    private final String adId;
    private final HashMap<String, String> params = new HashMap<>();
    private String adType;
    /**
     * Empty until setNative sets it.
     */
    private String openType = "";
    private int len;
    private int state;
    private boolean shown;
    private boolean ended;

    public AdRequest(String name, String type, String adId) {
        this.name = name;
        this.type = type;
        this.adId = adId;
        // adType starts equal to type, and only setNative changes it.
        this.adType = type;
    }

    /** How the native dispatcher shows this ad: its ad type, open type and layout. */
    public AdRequest setNative(String adType, String openType, int len) {
        // Returns this so the call can be chained right after the constructor.
        this.adType = adType;
        this.openType = openType;
        this.len = len;
        return this;
    }

    public String getOpenType() {
        return openType;
    }

    public int getLen() {
        return len;
    }

    public String getAdUrl() {
        return adId;
    }

    public String getPlatform() {
        return getParam("platform");
    }

    /** Takes the params of the request that replaces this one in its session. */
    public void attach(AdRequest other) {
        // Values from the other request overwrite equal keys; keys that only this request has are
        // kept.
        params.putAll(other.params);
    }

    /** The id is -1 for the native splash, which reports by name. */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The same value as getName and getAdKey; the native dispatcher closes by this key.
     */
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
        return adType;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Equals the id, so a tag and an id name the same banner map entry.
     */
    public int getAdTag() {
        return id;
    }

    /**
     * The live map itself, so changes made through it are seen by getParam.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String key) {
        String value = params.get(key);
        // Never null: a missing key reads as an empty string.
        return value != null ? value : "";
    }

    public void setExtra(String key, String value) {
        params.put(key, value);
    }

    public int getState() {
        return state;
    }

    /** A request the game has closed stays closed when its ad arrives. */
    public void markLoaded() {
        // Example: from the initial 0 the state becomes STATE_LOADED; after destroy it stays
        // STATE_CLOSED.
        if (state != STATE_CLOSED) {
            state = STATE_LOADED;
        }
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
        // Example: a load error before display posts code 3 with result 1; the same call after
        // onShowStart only writes the warning.
        if (!shown) {
            end(1);
        }
    }

    public void reportError(String event, String msg, String code, String detail) {
        log(event, msg, code, detail);
    }

    public void reportError(String event, String msg) {
        log(event, msg, "", "");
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
        // A click does not end the request; each further click posts another event.
        EventBus.getDefault().post(new AdResultEvent(name, type, 0, 0));
    }

    public void onClose() {
        // Result 0 if onShowStart ran, otherwise 1; after the first end this posts nothing.
        end(shown ? 0 : 1);
    }

    public void destroy() {
        // Setting ended means no end event is ever posted for a destroyed request, even one that
        // was never closed.
        ended = true;
        state = STATE_CLOSED;
    }

    private void end(int result) {
        // This guard keeps every request to one end event, whichever path reaches it first.
        if (!ended) {
            ended = true;
            EventBus.getDefault().post(new AdResultEvent(name, type, 3, result));
        }
    }

    /** The name-based reports of the native splash, which has no request id: logged. */
    public enum SplashEvent { adIds, enabled, dataStore }

    public static void reportSplashEvent(String name, SplashEvent event, int size) {
        Log.i(TAG, "splash " + name + " " + event + " " + size);
    }

    public void putValue(String key, String value) {
        params.put(key, value);
    }

    /** The style of the native layout: its len. */
    public int getLayoutType() {
        // The same value as getLen.
        return len;
    }

    public String getImageUrl() {
        return getParam("imageUrl");
    }

    public String getIcon() {
        return getParam("icon");
    }

    public void logError(String event, String msg, String code, String detail) {
        log(event, msg, code, detail);
    }

    public int getIntValue(String key) {
        // Example: "30" gives 30, while a missing key gives an empty string that fails to parse
        // and yields -1.
        try {
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getSize() {
        return params.size();
    }

    /** The view of this request was released: the request ends. */
    public void release() {
        // Ends the request just as onClose does: result 0 if shown, 1 if not, nothing if already
        // ended.
        onClose();
    }

    public void logClosed() {
        Log.i(TAG, name + " closed");
    }

    public enum EventType { FAIL, SHOW }

    public static void reportEvent(String name, EventType type, int timeout) {
        Log.i(TAG, "splash " + name + " " + type + " " + timeout);
    }

    public int getTimeout() {
        // A missing or non-numeric timeout reads as -1.
        return getIntValue("timeout");
    }

    public void startTimer() {
    }

    public void stopTimer() {
    }

    /** The ad's view is on screen. */
    public void reportShow() {
        // Only sets shown, like onShowStart; no event is posted.
        onShowStart();
    }
}
