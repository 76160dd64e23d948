/*
 * Covers the analytics library's event pipeline under Robolectric. It tests database
 * initialisation and its receivers, JSON event headers, upload scheduling, the per-day file cache,
 * the action receiver, and the HTTP client against a local server. Much of this work runs on
 * TaskExecutor. The await helper posts a marker task there, and the tests treat its completion as
 * the point where earlier submitted work is done. Receivers are inspected through Robolectric's
 * shadow of the application.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.api.TrackRequest;
import com.xiaomi.onetrack.database.ConnectionReceiver;
import com.xiaomi.onetrack.database.EventCache;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.database.NetworkReceiver;
import com.xiaomi.onetrack.database.RetryHandler;
import com.xiaomi.onetrack.event.ActionBroadcastReceiver;
import com.xiaomi.onetrack.event.ActionReceiverManager;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.event.EventPayload.JsonKeys;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.ConfigSnapshot;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication.Wrapper;

@RunWith(RobolectricTestRunner.class)
public class OneTrackEventsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with the shared app context initialised for app id "app-1".
        AppContext.init(app, "app-1");
    }

    /**
     * Hands poster a runnable that records the thread it ran on and releases a latch. Fails the
     * test if the runnable has not run within 5 s, and returns that thread.
     */
    private static Thread await(Consumer<Runnable> poster) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> ran = new AtomicReference<>();
        poster.accept(() -> {
            ran.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return ran.get();
    }

    /**
     * Filters every receiver registered on the application by receiver class. Each Wrapper also
     * exposes the intent filter and the scheduler handler it was registered with.
     */
    private List<Wrapper> receivers(Class<?> type) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> type.isInstance(w.broadcastReceiver)).collect(Collectors.toList());
    }

    @Test
    public void recordedEventIsQueuedForUploadAtItsLevelAndReceiversRegisterOnce() throws Exception {
        EventDatabase.init(app);
        // The second init must not register another ConnectionReceiver; the count below stays at
        // 1.
        EventDatabase.init(app);
        assertEquals(1, receivers(ConnectionReceiver.class).size());

        EventPayload event = new EventPayload.Builder().setEventName("level_up").setAppId("app-1")
                .setCategory("game").setPriority(2).setExtras(new JSONObject().put("level", 7)).build();
        EventDatabase.getInstance().enqueueEvent(event);
        // Enqueueing finishes on TaskExecutor, so this waits before inspecting the receivers and
        // messages.
        await(TaskExecutor::execute);

        List<Wrapper> network = receivers(NetworkReceiver.class);
        assertEquals(1, network.size());
        RetryHandler uploader = ((NetworkReceiver) network.get(0).broadcastReceiver).retryHandler;
        // The NetworkReceiver's retryHandler is also the scheduler it was registered with, so its
        // broadcasts are handled on that handler's thread.
        assertSame(uploader, network.get(0).scheduler);
        // The pending message's what equals the event's priority, 2. None is queued for priorities
        // 0 or 1.
        assertTrue(uploader.hasMessages(2));
        assertFalse(uploader.hasMessages(0) || uploader.hasMessages(1));

    }

    @Test
    public void eventHeaderCarriesConfigurationAndRequestValues() throws Exception {
        Configuration conf = new Configuration("app-1", "ad-7", "plugin-3", "store", OneTrack.Mode.APP, false);
        ConfigSnapshot snapshot = new ConfigSnapshot(3);

        // With the last two flags false, the app id comes from the configuration. With both true,
        // as below, the ad id "ad-7" replaces it, the ad flag is set and no session id is written.
        JSONObject head = EventPayload.buildEventJson("open", conf, null, snapshot, false, false);
        assertEquals("open", head.getString(JsonKeys.keyEventName));
        assertEquals("app-1", head.getString(JsonKeys.keyAppId));
        assertEquals("store", head.getString(JsonKeys.keyChannel));
        // Mode APP is written in lower case as "app"; ConfigSnapshot(3) shows up as system level
        // 3.
        assertEquals("app", head.getString(JsonKeys.keyMode));
        assertEquals(app.getPackageName(), head.getString(JsonKeys.keyPackageName));
        assertEquals(3, head.getInt(JsonKeys.keySystemLevel));

        JSONObject adSync = EventPayload.buildEventJson("open", conf, null, snapshot, true, true);
        assertEquals("ad-7", adSync.getString(JsonKeys.keyAppId));
        assertTrue(adSync.getBoolean(JsonKeys.keyAdEvent));
        assertFalse(adSync.has(JsonKeys.keySessionId));

        // Values from the TrackRequest take precedence over the configuration's app id and
        // channel, and also supply the user name and event time.
        TrackRequest request = new TrackRequest("buy", "app-2", "shop", "ann", "u-1", 1234L);
        JSONObject tracked = EventPayload.buildEventJson(request, conf, null, snapshot, false, false);
        assertEquals("buy", tracked.getString(JsonKeys.keyEventName));
        assertEquals("app-2", tracked.getString(JsonKeys.keyAppId));
        assertEquals("shop", tracked.getString(JsonKeys.keyChannel));
        assertEquals("ann", tracked.getString(JsonKeys.keyUserName));
        assertEquals(1234L, tracked.getLong(JsonKeys.keyEventTime));
        // Both builds carry the same session id, so it is shared state and not made per call.
        assertEquals(head.getString(JsonKeys.keySessionId), tracked.getString(JsonKeys.keySessionId));
    }

    @Test
    public void trackingUrlSchedulerQueuesUploadAndListensForNetwork() {
        UploadScheduler scheduler = UploadScheduler.getInstance();
        scheduler.requestUpload();
        // requestUpload only leaves message 0 on the scheduler's handler. It also registers the
        // upload package's own NetworkReceiver, a different class from the database one, which is
        // why the class name is fully qualified.
        assertTrue(UploadScheduler.getHandler(scheduler).hasMessages(0));
        assertEquals(1, receivers(com.xiaomi.onetrack.upload.NetworkReceiver.class).size());
    }

    @Test
    public void cachedPairIsWrittenToTodaysFileAndClearedOnSend() throws Exception {
        EventCache.recordEventAsync("aid-1", "info-1");
        await(TaskExecutor::execute);
        // Recording is expected to create one subdirectory under the files dir, holding a single
        // file for the pair.
        File[] dirs = app.getFilesDir().listFiles(File::isDirectory);
        assertEquals(1, dirs.length);
        assertEquals(1, dirs[0].listFiles().length);

        // The consumer ignores each pair. Sending still deletes the cached file, and canSend is
        // false afterwards.
        EventCache.sendCachedEvents((id, info) -> { });
        await(TaskExecutor::execute);
        assertEquals(0, dirs[0].listFiles().length);
        assertFalse(EventCache.canSend());
    }

    @Test
    public void actionReceiverIsRegisteredOnceInTheBackground() throws Exception {
        ActionReceiverManager.initialize(app);
        ActionReceiverManager.initialize(app);
        // Registration happens on TaskExecutor, so this waits before counting. The double
        // initialize still yields one receiver.
        await(TaskExecutor::execute);
        List<Wrapper> registered = receivers(ActionBroadcastReceiver.class);
        assertEquals(1, registered.size());
        // The single registered filter listens for two actions.
        assertEquals(2, registered.get(0).intentFilter.countActions());
    }

    @Test
    public void httpGetReachesTheConfiguredServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/", exchange -> {
            // Records method and path together so the assertion checks both.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"code\":0}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
            CloudConfig.getInstance().update(new JSONObject().put(CloudConfig.KEY_SERVER_URL, url));
            // The URL reaches HttpClient only through CloudConfig. The assertion right after the
            // call expects get to return only after the exchange is done.
            HttpClient.get(CloudConfig.getInstance().getServerUrl());
            assertEquals(Collections.singletonList("GET /track"), seen);
        } finally {
            server.stop(0);
        }
    }
}
