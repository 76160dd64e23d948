package com.ixnovik;

import java.util.HashMap;

import app.plugin.sdk.AnalyticsBridge;

/**
 * 最终封装头部
 */
public final class AnalyticsFacade
{

    private AnalyticsFacade()
    {
    }

    public static void pay2(double price, double amount, int success)
    {
        AnalyticsBridge.getInstance().pay(price, amount, success);
    }

    public static void trackEventMap(String message, HashMap<String, String> stash)
    {
        AnalyticsBridge.getInstance().event(message, stash);
    }

    public static native void TDgkxnXZy();

    public static void payDetailed(double amount, String item, int order, double currencyAmount, int success)
    {
        AnalyticsBridge.getInstance().pay(amount, item, order, currencyAmount, success);
    }

    public static void trackEvent(String page, String name)
    {
        AnalyticsBridge.getInstance().event(page, name);
    }
}
