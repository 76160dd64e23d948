// Stand-in for the Umeng game analytics SDK's UMGameAgent: records what it is sent (in memory and the log).
package com.umeng.analytics.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call only becomes a line of text, kept in sent and logged; unlike the Umeng SDK, no event
 * leaves the device.
 */
public class UMGameAgent {
    public static final List<String> sent = new ArrayList<>();

    private static void record(String call) {
        sent.add(call);
        Log.i("UMGameAgent", call);
    }

    public static void pay(double money, double coin, int source) {
        record("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void buy(String item, int number, double price) {
        record("buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        record("use " + item + " " + number + " " + price);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus " + item + " " + number + " " + price + " " + trigger);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus " + coin + " " + trigger);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        record("failLevel " + level);
    }
}
