/*
 * Confirms that analytics calls from three entry points all land in the shared EventRegistry
 * counters: the native call handler on LynxActivity, the AnalyticsFacade static methods and the
 * channel check reporter. The registry is a singleton kept across tests, so every check reads a
 * counter first and asserts the difference. Each test unregisters the built activity from the
 * default EventBus at its end.
 */
package com.milevio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnovik.AnalyticsFacade;
import com.zenlafen.boot.LynxActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache.EventRegistry;
import app.common.io.files.prefs.ChannelCheckReporter;
import app.core.util.text.pool.StringPool;
import app.text.internal.codec.strings.StringDecoder;
import app.text.internal.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {
    private final EventRegistry events = EventRegistry.getInstance();

    @Test
    public void gameEventsAndLevelsFromUnityReachTheHostStartedByTheApp() throws Exception {
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        // the host was started through the lifecycle hook: its launch event is recorded
        assertTrue(events.getCounter(StringDecoder.decode(new byte[]{}, 35)) >= 1);

        HashMap<String, HashMap<String, String>> heard = new HashMap<>();
        // The listener records each event's level map. Only names in the entries list reach it, so
        // shop_open is heard while app_home_show is only counted.
        events.setListener((name, levels) -> heard.put(name, levels));
        ArrayList<String> watched = new ArrayList<>();
        watched.add("shop_open");
        events.setEntries(watched);
        // Level counter names are a prefix followed by the level id, here 7.
        String started = StringDecoder2.decode(new byte[]{}, 202) + "7";
        String failed = StringDecoder.decode(new byte[]{}, 253) + "7";
        int home = events.getCounter("app_home_show");
        int start = events.getCounter(started);
        int fail = events.getCounter(failed);

        // onJniCall takes a method name and one argument string, and '#' splits that argument. In
        // shop_open#gold the part after '#' becomes the value under the event name; in 7#timeout
        // the level 7 is what gets counted.
        activity.onJniCall("TJCustomEvent", "app_home_show");
        activity.onJniCall("TJCustomEvent", "app_home_show");
        activity.onJniCall("TJCustomEvent2", "shop_open#gold");
        activity.onJniCall("tjStartLevel", "7");
        activity.onJniCall("tjFailLevel", "7#timeout");

        assertEquals(home + 2, events.getCounter("app_home_show"));
        assertEquals("gold", heard.get("shop_open").get("shop_open"));
        assertFalse(heard.containsKey("app_home_show"));
        assertEquals(start + 1, events.getCounter(started));
        assertEquals(fail + 1, events.getCounter(failed));
        EventBus.getDefault().unregister(activity);
    }

    @Test
    public void nativeAnalyticsEntryReachesTheHost() {
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        int reward = events.getCounter("reward_got");
        int page = events.getCounter("page_open");
        HashMap<String, String> map = new HashMap<>();
        map.put("coins", "30");
        AnalyticsFacade.trackEventMap("reward_got", map);
        AnalyticsFacade.trackEvent("page_open", "settings");
        // the common helpers' channel check reports through Registry.call
        String channelEvent = StringPool.decode(new byte[]{}, 9);
        int channel = events.getCounter(channelEvent);
        // One track call raises the channel counter by exactly one.
        ChannelCheckReporter.track(activity, "store");
        assertEquals(channel + 1, events.getCounter(channelEvent));
        assertEquals(reward + 1, events.getCounter("reward_got"));
        assertEquals(page + 1, events.getCounter("page_open"));
        EventBus.getDefault().unregister(activity);
    }
}
