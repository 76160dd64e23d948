/*
 * Exercises the ad adapter base class and its helpers under Robolectric. A load waits for init and
 * for a set delay, a timeout reaches the agent of the ad's type, and the MiMo init agent calls
 * back once ready. The event record and source config are turned to and from JSON. Results are
 * collected from the default EventBus, and main-looper time is advanced by hand with idleFor.
 */
package ads.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ads.adapter.AdAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.common.text.codec.impl.StringDecoder;
import ads.nativebridge.core.agent.BannerAgent;
import ads.nativebridge.core.agent.InitAgent;
import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdSourceConfig;
import ads.nativebridge.core.model.BaseAdAdapter;
import ads.nativebridge.core.model.AdRequest;
import ads.nativebridge.core.model.AdEventRecord;
import app.sdk.bridge.AdResultEvent;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /**
     * Every AdResultEvent posted on the default EventBus during a test, in order.
     */
    private final List<AdResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onResult(AdResultEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registering per test and unregistering afterwards keeps one test's events out of the
        // next, since the bus is shared.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A minimal adapter whose check does nothing, so any event seen comes from the base class's
     * own flow.
     */
    static class Adapter extends BaseAdAdapter {
        @Override
        public void checkAD(AdRequest entry) {
        }

        @Override
        public String getName() {
            return "test";
        }
    }

    /**
     * An init agent whose initAd never finishes; the tests set its inited flag by hand.
     */
    static class Init extends InitAgent {
        @Override
        public void initAd(AdSourceConfig hook, AdCallbacks callback) {
        }
    }

    @Test
    public void loadWaitsForTheInit() {
        Adapter adapter = new Adapter();
        adapter.baseInitAgent = new Init();
        adapter.loadAD(new AdRequest("pos", "unknown", "id"));
        // With inited still false, four seconds of main-looper time pass and the load reports
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(events.isEmpty());
        adapter.baseInitAgent.inited = true;
        // Once inited is true, the pending load goes on within the next two seconds and posts one
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // an unknown type is reported, which ends the request as failed
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).getCode());
        assertEquals(1, events.get(0).getResult());
    }

    @Test
    public void aSetDelayIsWaitedAndThenTheAdLoads() {
        Adapter adapter = new Adapter();
        // After setDelayLoadAdTime(1), nothing is reported through 999 ms of main-looper time; the
        // event comes within the five seconds after.
        adapter.setDelayLoadAdTime(1);
        adapter.loadAD(new AdRequest("pos", "unknown", "id"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // the unknown type is reported once, ending the request as failed
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getResult());
    }

    @Test
    public void clearTimeOutAdReachesTheAgentOfTheType() {
        final List<Integer> cleared = new ArrayList<>();
        Adapter adapter = new Adapter();
        // Only clearTimeOutAd records anything; the other agent methods are left empty.
        adapter.baseBannerAgent = new BannerAgent() {
            @Override
            public void openAd(AdRequest entry, ActivityHolder holder) {
            }

            @Override
            public void loadAd(AdRequest entry) {
            }

            @Override
            public void closeAd(AdRequest entry) {
            }

            @Override
            public void clearTimeOutAd(int adTag) {
                cleared.add(adTag);
            }
        };
        // The type string comes from StringDecoder and has to select the banner agent, the only
        // agent set here.
        AdRequest entry = new AdRequest("b", StringDecoder.decode(new byte[]{}, 244), "id");
        adapter.clearTimeOutAd(entry);
        // The agent receives the request's own ad tag, exactly once.
        assertEquals(List.of(entry.getAdTag()), cleared);
    }

    @Test
    public void mimoAdapterInitsTheSdkOnceAndCallsBackOffTheMainThread() throws Exception {
        AdAdapter adapter = new AdAdapter();
        ad.mediation.init.MiMoInitAgent init = ad.mediation.init.MiMoInitAgent.getInstance();
        // The init agent is a shared singleton, so its state is reset before the test.
        init.initialized = false;
        init.resultCount = 0;
        // a source with no app id: the SDK refuses it
        adapter.loadAdSource(new AdSourceConfig());
        // The refused source sets neither the init flag nor the adapter's static isAcBackOpen
        // flag.
        assertFalse(init.isInitialized());
        assertFalse(AdAdapter.isAcBackOpen);

        // a later init with an app id is answered
        CountDownLatch done = new CountDownLatch(1);
        Thread[] thread = new Thread[1];
        init.init("app", () -> {
            thread[0] = Thread.currentThread();
            done.countDown();
        });
        // Waits up to five seconds for the callback, then checks that it ran on a thread other
        // than the main looper's.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), thread[0]);
        assertTrue(init.isInitialized());
        // once initialized, the callback comes at once
        boolean[] again = new boolean[1];
        init.init("app", () -> again[0] = true);
        assertTrue(again[0]);
    }

    @Test
    public void adEventRecordAsJson() throws Exception {
        AdEventRecord record = new AdEventRecord("t", "ibc", "app", "ds");
        record.set("e2", "aim", "aid", 7);
        JSONObject json = new JSONObject(record.toJson());
        // Only the JSON values are checked, not the key names, and 7 must come back as a number.
        List<Object> values = new ArrayList<>();
        for (java.util.Iterator<String> k = json.keys(); k.hasNext(); ) {
            values.add(json.get(k.next()));
        }
        assertTrue(values.containsAll(List.of(7, "e2", "aid", "t", "ibc", "app", "ds")));
    }

    @Test
    public void adSourceConfigParsesItsJsonAndNeedsItsKey() {
        // The required key comes from StringDecoder; the test uses it without knowing its text.
        String key = ads.model.model.core.core.StringDecoder.decode(new byte[]{}, 60);
        AdSourceConfig hook = new AdSourceConfig();
        // parse rejects JSON that lacks the required key as well as text that is not JSON at all,
        // and get returns empty text for a missing key.
        assertFalse(hook.parse("{\"other\":\"1\"}"));
        assertFalse(hook.parse("not json"));
        assertEquals("", hook.get(key));
        assertTrue(hook.parse("{\"" + key + "\":\"v\",\"n\":5}"));
        assertEquals("v", hook.get(key));
        // A numeric value 5 reads back as the string "5", and getEntry returns the same config.
        assertEquals("5", hook.get("n"));
        assertEquals(hook, hook.getEntry());
    }
}
