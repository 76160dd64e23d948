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

    public static void pay2(double price, double amount, int success)
    {
        SdkManager2.getInstance().pay(price, amount, success);
    }

    public static void trackEventMap(String message, HashMap<String, String> stash)
    {
        SdkManager2.getInstance().event(message, stash);
    }

    public static native void TDgkxnXZy();

    public static void payDetailed(double amount, String item, int order, double currencyAmount, int success)
    {
        SdkManager2.getInstance().pay(amount, item, order, currencyAmount, success);
    }

    public static void trackEvent(String page, String name)
    {
        SdkManager2.getInstance().event(page, name);
    }
}
