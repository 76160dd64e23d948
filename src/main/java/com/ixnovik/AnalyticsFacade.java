package com.ixnovik;

import java.util.HashMap;

import app.plugin.sdk.SdkManager2;

/**
 * 最终封装头部
 */
public final class AnalyticsFacade
{

    private AnalyticsFacade()
    {
    }

    public static void pay2(double money, double coin, int source)
    {
        SdkManager2.getInstance().pay(money, coin, source);
    }

    public static void trackEventMap(String eventId, HashMap<String, String> map)
    {
        SdkManager2.getInstance().event(eventId, map);
    }

    public static native void TDgkxnXZy();

    public static void payDetailed(double money, String item, int number, double price, int source)
    {
        SdkManager2.getInstance().pay(money, item, number, price, source);
    }

    public static void trackEvent(String eventId, String value)
    {
        SdkManager2.getInstance().event(eventId, value);
    }
}
