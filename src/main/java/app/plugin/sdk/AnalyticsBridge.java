/*
 * A singleton that forwards payment and event calls to the AnalyticsAgent singleton. The event
 * overloads add the Context held by ContextHolder, while the pay overloads pass their arguments on
 * unchanged.
 */
package app.plugin.sdk;

import java.util.HashMap;

import com.milevio.agent.AnalyticsAgent;

import sdk.core.widget.util.ContextHolder;

/** The native analytics entry's view of AnalyticsAgent: the same calls, with the app's Context. */
public final class AnalyticsBridge {
    private static final AnalyticsBridge INSTANCE = new AnalyticsBridge();

    public static AnalyticsBridge getInstance() {
        return INSTANCE;
    }

    public void pay(double money, double coin, int source) {
        AnalyticsAgent.getInstance().pay(money, coin, source);
    }

    public void pay(double money, String item, int number, double price, int source) {
        AnalyticsAgent.getInstance().pay(money, item, number, price, source);
    }

    public void event(String eventId, HashMap<String, String> map) {
        // The Context is fetched from ContextHolder on every call rather than cached, so it
        // reflects whatever the holder has at that moment.
        AnalyticsAgent.getInstance().event(ContextHolder.getInstance().getContext(), eventId, map);
    }

    public void event(String eventId, String value) {
        AnalyticsAgent.getInstance().event(ContextHolder.getInstance().getContext(), eventId, value);
    }
}
