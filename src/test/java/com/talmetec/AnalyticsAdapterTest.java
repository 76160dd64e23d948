/*
 * Checks under Robolectric that AnalyticsAdapter routes a custom event and a failed level into the
 * shared EventQueue singleton. Each event is expected to carry the common parameters that were set
 * earlier. One refreshAll must then post everything queued as a single JSON array to a local HTTP
 * server. The server's handler passes each request body through a blocking queue that the test
 * thread polls. Finally the test waits for NetworkExecutor to go idle and expects the queue to be
 * empty.
 */
package com.talmetec;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.store.internal.network.NetworkExecutor;
import app.cache.store.internal.report.EventQueue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdapterTest {

    @Test
    public void eventsAndLevelsAreQueuedWithCommonParametersAndPostedAsOneBatch() throws Exception {
        // add() throws IllegalStateException inside the server thread if more than four bodies
        // arrive before any is polled.
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        // Port 0 lets the OS choose a free port, which is read back through getAddress() when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 means the response has no body, so the exchange can be closed at
            // once.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AnalyticsAdapter adapter = new AnalyticsAdapter();
            adapter.applicationAttachBaseContext(app);
            adapter.init(app);
            HashMap<String, Object> common = new HashMap<>();
            common.put("player", "p-9");
            adapter.trackCommonParameter(common);
            EventQueue queue = EventQueue.instance();
            // The singleton may still hold events from earlier tests in this JVM, so the later
            // counts and indexes are relative to this baseline. With a baseline of 3, the shop
            // event sits at index 3 and the level at 4.
            int queued = queue.getCount();

            HashMap<String, String> params = new HashMap<>();
            params.put("gold", "5");
            adapter.event(app, "shop_open", params);
            adapter.failLevel("3", "boss");
            assertEquals(queued + 2, queue.getCount());

            queue.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
            queue.refreshAll();
            // If nothing arrives within 10 s, poll returns null and parsing it fails the test.
            JSONArray batch = new JSONArray(bodies.poll(10, TimeUnit.SECONDS));
            assertEquals(queued + 2, batch.length());
            JSONObject shop = batch.getJSONObject(queued);
            assertEquals("5", shop.getString("gold"));
            assertEquals("p-9", shop.getString("player"));
            JSONObject level = batch.getJSONObject(queued + 1);
            assertEquals("3", level.getString("level"));
            // failLevel is expected to record state -1, next to the level id passed as a string.
            assertEquals(-1, level.getInt("state"));
            ThreadPoolExecutor network = (ThreadPoolExecutor) NetworkExecutor.executor;
            // Waits at most 100 × 50 ms = 5 s for the posting task to finish, because the queue is
            // only expected to be empty after it completes.
            for (int i = 0; i < 100 && network.getActiveCount() > 0; i++) {
                Thread.sleep(50);
            }
            assertEquals(0, network.getActiveCount());
            assertEquals(0, queue.getCount());
        } finally {
            // The singleton outlives this test, so its url is reset here and later tests do not
            // post to a stopped server.
            EventQueue.instance().url = "";
            server.stop(0);
        }
    }
}
