/*
 * Adapts an analytics facade onto the singleton EventTracker by forwarding lifecycle callbacks,
 * account id, parameter calls, level progress and custom events, while purchase, currency,
 * profile, debug and OpenGL hooks do nothing. Custom events move down the event overloads: the
 * two-argument form passes an empty value, the value form wraps a value in a map keyed by the
 * event id, and the map form converts it before calling trackEvents. The event overloads catch and
 * print every Throwable instead of passing it to callers.
 */
package com.talmetec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.facade.AbstractAnalytics;
import sdk.analytics.core.event.tracker.EventTracker;

public class AnalyticsAdapter extends AbstractAnalytics {
    @Override
    public boolean init(Context context) {
        // Returns true after starting the SDK, without checking whether startup succeeded.
        EventTracker.getInstance().initSdk();
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
        EventTracker.getInstance().onActivityCreate();
    }

    @Override
    public void onResume(Activity activity) {
        EventTracker.getInstance().onActivityResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        EventTracker.getInstance().onActivityPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Activity activity) {
        EventTracker.getInstance().onActivityDestroy();
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        EventTracker.getInstance().attachBaseContext(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        EventTracker.getInstance().onApplicationCreate();
    }

    @Override
    public void setAccountId(String accountId) {
        EventTracker.getInstance().setAccountId(accountId);
    }

    @Override
    public void trackCustomParameter(String parameter) {
        EventTracker.getInstance().trackCustomParameter(parameter);
    }

    @Override
    public void trackCommonParameter(Map<String, Object> parameters) {
        EventTracker.getInstance().trackCommonParameter(parameters);
    }

    @Override
    public void buy(String item, int count, double price) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void profileSignIn(String accountId) {
    }

    @Override
    public void profileSignIn(String provider, String id) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void startLevel(String level) {
        // Level outcome is passed as a signed code: 0 for start, 1 for finish and -1 for fail,
        // with an empty reason on start.
        EventTracker.getInstance().trackLevel(0, level, "");
    }

    @Override
    public void finishLevel(String level, String reason) {
        EventTracker.getInstance().trackLevel(1, level, reason);
    }

    @Override
    public void failLevel(String level, String reason) {
        EventTracker.getInstance().trackLevel(-1, level, reason);
    }

    @Override
    public void pay(double money, double coin, int source) {
    }

    @Override
    public void pay(double money, String item, int count, double price, int source) {
    }

    @Override
    public void bonus(double coin, int source) {
    }

    @Override
    public void use(String item, int count, double price) {
    }

    @Override
    public void bonus(String item, int count, double price, int source) {
    }

    @Override
    public void event(Context context, String eventId) {
        // An empty value makes the check below skip the put, so the event goes out with an empty
        // parameter map.
        this.event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String value) {
        try {
            HashMap<String, String> m = new HashMap<String, String>();
            // Null or empty values are left out; for example event(ctx, "shop", "open") sends
            // {"shop"="open"}, while event(ctx, "shop", "") sends {}.
            if (!TextUtils.isEmpty(value)) {
                m.put(eventId, value);
            }

            event(context, eventId, m);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        try {
            Map<String, Object> map = new HashMap<>();
            // Copies into a Map with Object values because trackEvents takes that type; a null
            // params map makes putAll throw, which the catch below swallows.
            map.putAll(params);
            trackEvents(eventId, map);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    /**
     * Static entry point that goes straight to the tracker, without the catch that the event
     * overloads wrap around it.
     */
    public static void trackEvents(String eventName, Map<String, Object> map) {
        EventTracker.getInstance().trackEvent(eventName, map);
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }
}
