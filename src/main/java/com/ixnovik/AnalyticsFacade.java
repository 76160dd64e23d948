/*
 * Static facade that forwards payment and custom-event calls unchanged to the AnalyticsBridge
 * singleton, alongside one native method.
 */
package com.ixnovik;

import java.util.HashMap;

import app.plugin.sdk.AnalyticsBridge;

/**
 * 最终封装头部
 */
public final class AnalyticsFacade
{

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private AnalyticsFacade()
    {
    }

    public static void pay2(double money, double coin, int source)
    {
        AnalyticsBridge.getInstance().pay(money, coin, source);
    }

    public static void trackEventMap(String eventId, HashMap<String, String> map)
    {
        AnalyticsBridge.getInstance().event(eventId, map);
    }

    public static native void TDgkxnXZy();

    /**
     * This overload passes item, count and unit price as well as the total amount.
     */
    public static void payDetailed(double money, String item, int number, double price, int source)
    {
        AnalyticsBridge.getInstance().pay(money, item, number, price, source);
    }

    public static void trackEvent(String eventId, String value)
    {
        AnalyticsBridge.getInstance().event(eventId, value);
    }
}
