/*
 * Covers every call an analytics plug-in can receive: application and activity lifecycle, custom
 * events with an optional value, map or count, purchases and rewards, level progress, sign-in,
 * page views, and shared parameters. Because each method has a body, callers can invoke any of
 * them on any plug-in without checking what that plug-in supports.
 */
package app.analytics.facade;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the analytics plug-ins that AnalyticsAgent loads by class name. Every call is a no-op here;
 * a plug-in overrides the ones its SDK handles.
 */
public abstract class AbstractAnalytics {
    /**
     * The only default that returns a value: false, so a plug-in that never overrides init reports
     * that it did not initialise.
     */
    public boolean init(Context context) {
        return false;
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String value) {
    }

    public void event(Context context, String eventId, HashMap<String, String> map) {
    }

    /**
     * Combines the event map with an int value in one call.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
    }

    public void buy(String item, int number, double price) {
    }

    public void use(String item, int number, double price) {
    }

    public void bonus(double coin, int trigger) {
    }

    public void bonus(String item, int number, double price, int trigger) {
    }

    public void pay(double money, double coin, int source) {
    }

    public void pay(double money, String item, int number, double price, int source) {
    }

    public void setPlayerLevel(int level) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String reason) {
    }

    public void failLevel(String level, String reason) {
    }

    public void profileSignIn(String id) {
    }

    public void profileSignIn(String provider, String id) {
    }

    public void profileSignOff() {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void onPageStart(String page) {
    }

    public void onPageEnd(String page) {
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
    }

    public void setAccountId(String accountId) {
    }

    public void trackCustomParameter(String settingId) {
    }

    public void trackCommonParameter(Map<String, Object> parameters) {
    }
}
