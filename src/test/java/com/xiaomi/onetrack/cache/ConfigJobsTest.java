/*
 * Runs the config and credential code against a local HTTP server that records each request path
 * and always replies {"code":0}. setUp points CloudConfig's config, key and upload URLs at
 * separate paths on that server, so requests shows which endpoint each job used. Several tests
 * assert the defaults that remain when a reply or table cannot be used. tearDown stops the server
 * after each test.
 */
package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.AccountInfo;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.Logger;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config cache, cloud config and credentials, with the library's servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {
    private HttpServer server;
    /**
     * A copy-on-write list, because the server thread appends while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "app-1");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        CloudConfig.getInstance().update(new JSONObject()
                .put(CloudConfig.KEY_CONFIG_URL, base + "/config")
                .put(CloudConfig.KEY_BASE_URL, base + "/key")
                .put(CloudConfig.KEY_SERVER_URL, base + "/upload"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Idles the main looper every 10 ms for up to 5 s, because handler-driven work only runs under
     * Robolectric when idled. It returns quietly on timeout and leaves the failure to the caller's
     * assertions.
     */
    private void awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 500 && requests.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void appConfigFetchPostsToTheConfigServerAndKeepsTheDefaultsWhenTheReplyCannotBeRead() {
        // The request list is checked right after the call, so fetch is expected to post
        // synchronously.
        ConfigManager.fetch();
        assertEquals(List.of("/config"), requests);
        // the reply's charset is a hidden string in HttpClient: nothing is applied
        assertEquals("", AccountInfo.getStoredConfig());
        // Defaults keyed 1 to 3: 1000 ms, 15000 ms and 900000 ms.
        Map<Integer, Integer> defaults = new HashMap<>();
        defaults.put(1, 1000);
        defaults.put(2, 15000);
        defaults.put(3, 900000);
        assertEquals(defaults, ConfigManager.getIntervals());
    }

    @Test
    public void uploadGatePacesByPriorityAndStaysClosedWithoutCredentials() {
        // Priorities 0 to 2 map onto those defaults, one key lower than the intervals. Any other
        // priority, such as 3, gets 60000.
        assertEquals(1000, UploadGate.getRetryDelay(0));
        assertEquals(15000, UploadGate.getRetryDelay(1));
        assertEquals(900000, UploadGate.getRetryDelay(2));
        assertEquals(60000, UploadGate.getRetryDelay(3));
        // TEST_MODE is a static flag that turns the delay into 0. It is reset in finally so other
        // tests keep the normal delays.
        Logger.TEST_MODE = true;
        try {
            assertEquals(0, UploadGate.getRetryDelay(2));
        } finally {
            Logger.TEST_MODE = false;
        }
        // With no stored credentials, the data check fails.
        assertFalse(UploadGate.isDataValid());
    }

    @Test
    public void eventConfigFetchPostsOnceAtATimeAndReleasesTheGuard() {
        CloudConfigManager.fetchConfig(new ArrayList<>(List.of("evt_open", "evt_pay")));
        CloudConfigManager.fetchConfig(new ArrayList<>(List.of("evt_open")));
        // Two calls produce two posts, so the guard taken by the first fetch must be released
        // before the second starts.
        assertEquals(List.of("/config", "/config"), requests);
    }

    @Test
    public void serverTriggeredRefreshRefetchesTheEventAndClearsItsPendingFlag() throws Exception {
        JSONObject reply = new JSONObject("{\"events\":[{\"name\":\"evt_open\",\"version\":3}]}");
        CloudConfigManager.checkVersions(reply);
        // the reply's array key is a hidden string: nothing is scheduled from it
        Thread.sleep(200);
        // The 200 ms pause gives any asynchronous scheduling time to appear before checking that
        // no message 0 is queued.
        assertFalse(CloudConfigManager.getHandler().hasMessages(0));

        // what VersionCheckTask does for a newer version: mark pending, post the event to the handler
        CloudConfigManager.getStateMap().put("evt_open", true);
        Message msg = Message.obtain();
        // what 0 with the event name in obj is the shape of a refresh request on this handler.
        msg.what = 0;
        msg.obj = "evt_open";
        CloudConfigManager.getHandler().sendMessage(msg);
        awaitRequests(1);
        assertEquals(List.of("/config"), requests);
        // Polls up to 100 × 10 ms for the handler's fetch to remove the pending flag.
        for (int i = 0; i < 100 && CloudConfigManager.getStateMap().containsKey("evt_open"); i++) {
            Thread.sleep(10);
        }
        assertTrue(CloudConfigManager.getStateMap().isEmpty());
    }

    @Test
    public void eventConfigReadsFallBackToDefaultsWhenTheCacheTableCannotBeCreated() {
        ConfigCache cache = ConfigCache.getInstance();
        CacheRecord record = new CacheRecord();
        record.key = "evt_open";
        record.type = "desc";
        record.sampleRate = 30;
        record.expireTime = System.currentTimeMillis();
        ArrayList<CacheRecord> records = new ArrayList<>();
        records.add(record);
        cache.addEntries(records);
        // the table's CREATE statement is a hidden string: the write is lost and reads give the defaults
        assertNull(cache.getEntry("evt_open"));
        // With nothing stored, each read falls back to a default: the caller's 7, a limit of 100,
        // an empty description and version 0.
        assertEquals(7, cache.getIntValue("evt_open", "item", "type", 7));
        assertEquals(100, cache.getLimit("evt_open", "item"));
        assertEquals("", cache.getDesc("evt_open"));
        assertEquals(0, cache.getVersion("evt_open"));
    }

    @Test
    public void keyExchangeStopsAtTheHiddenKeyGeneratorAndResetDropsTheStoredCopy() {
        com.xiaomi.onetrack.config.CredentialManager store = com.xiaomi.onetrack.config.CredentialManager.getInstance();
        // a stored copy that the missing AndroidKeyStore cannot open
        AccountInfo.saveCachedConfig("c3RvcmVkLWNvcHk=");
        // Both credential slots come back empty, and the server sees no request, so the key
        // exchange never reaches the network.
        String[] credentials = store.getCredentials();
        assertEquals("", credentials[0]);
        assertEquals("", credentials[1]);
        assertEquals(0, requests.size());
        store.reset();
        // reset also clears the cached copy saved above.
        assertEquals("", AccountInfo.getCachedConfig());
    }
}
