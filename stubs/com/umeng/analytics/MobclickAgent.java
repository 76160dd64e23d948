// Stand-in for the Umeng analytics SDK's MobclickAgent: records what it is sent (in memory and the log).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> sent = new ArrayList<>();

    private static void record(String call) {
        sent.add(call);
        Log.i("MobclickAgent", call);
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    public static void onProfileSignIn(String id) {
        record("onProfileSignIn " + id);
    }

    public static void onProfileSignIn(String provider, String id) {
        record("onProfileSignIn " + provider + " " + id);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent " + events);
    }

    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        record("onEventValue " + event + " " + map + " " + value);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> map) {
        record("onEventObject " + event + " " + map);
    }
}
