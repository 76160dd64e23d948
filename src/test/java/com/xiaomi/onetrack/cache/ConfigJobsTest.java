package com.xiaomi.onetrack.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.AccountInfo;
import com.xiaomi.onetrack.util.CloudConfig;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1-J6: config cache, cloud config and credentials, with the library's servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {
    private HttpServer server;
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

    @Test
    public void eventConfigReadsFallBackToDefaultsWhenTheCacheTableCannotBeCreated() {
        ConfigCache cache = ConfigCache.getInstance();
        CacheRecord record = new CacheRecord();
        record.key = "evt_open";
        record.type = "desc";
        record.expireTime = 30;
        record.insertTime = System.currentTimeMillis();
        ArrayList<CacheRecord> records = new ArrayList<>();
        records.add(record);
        cache.addEntries(records);
        // the table's CREATE statement is a hidden string: the write is lost and reads give the defaults
        assertNull(cache.getEntry("evt_open"));
        assertEquals(7, cache.getIntValue("evt_open", "item", "type", 7));
        assertEquals(100, cache.getLimit("evt_open", "item"));
        assertEquals("", cache.getDesc("evt_open"));
        assertEquals(0, cache.getPriority("evt_open"));
    }

    @Test
    public void keyExchangeStopsAtTheHiddenKeyGeneratorAndResetDropsTheStoredCopy() {
        com.xiaomi.onetrack.config.ConfigManager store = com.xiaomi.onetrack.config.ConfigManager.getInstance();
        // a stored copy that the missing AndroidKeyStore cannot open
        AccountInfo.saveCachedConfig("c3RvcmVkLWNvcHk=");
        String[] credentials = store.getCredentials();
        assertEquals("", credentials[0]);
        assertEquals("", credentials[1]);
        assertEquals(0, requests.size());
        store.reset();
        assertEquals("", AccountInfo.getCachedConfig());
    }
}
