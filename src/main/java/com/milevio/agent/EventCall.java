/*
 * Implements Call by forwarding each report's context, event name and data map unchanged to the
 * AnalyticsAgent singleton. timer does nothing.
 */
package com.milevio.agent;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.common.io.files.sdk.contract.Call;

/** The common helpers' event report (Registry.call): each report is an AnalyticsAgent event. */
@ServiceImpl
public class EventCall implements Call {
    @Override
    public void report(Context context, String event, HashMap<String, String> data) {
        AnalyticsAgent.getInstance().event(context, event, data);
    }

    @Override
    public void timer(String tag) {
    }
}
