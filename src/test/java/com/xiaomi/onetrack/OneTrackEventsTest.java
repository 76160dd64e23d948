package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.cleanup.thread.BackgroundWorker;
import com.xiaomi.onetrack.database.LogWorkHandler;
import com.xiaomi.onetrack.database.WorkHandler;
import com.xiaomi.onetrack.event.ActionBroadcastReceiver;
import com.xiaomi.onetrack.event.ActionReceiverManager;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.TaskExecutor;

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
        AppContext.init(app, "app-1");
    }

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

    private List<Wrapper> receivers(Class<?> type) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> type.isInstance(w.broadcastReceiver)).collect(Collectors.toList());
    }

    @Test
    public void actionReceiverIsRegisteredOnceInTheBackground() throws Exception {
        ActionReceiverManager.initialize(app);
        ActionReceiverManager.initialize(app);
        await(TaskExecutor::execute);
        List<Wrapper> registered = receivers(ActionBroadcastReceiver.class);
        assertEquals(1, registered.size());
        assertEquals(2, registered.get(0).intentFilter.countActions());
    }

    @Test
    public void httpGetReachesTheConfiguredServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        server.createContext("/", exchange -> {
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
            HttpClient.get(CloudConfig.getInstance().getServerUrl());
            assertEquals(Collections.singletonList("GET /track"), seen);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void workQueuesRunTasksOffTheCallerThread() throws Exception {
        for (Consumer<Runnable> queue : List.<Consumer<Runnable>>of(WorkHandler::postTask, LogWorkHandler::postTask, BackgroundWorker::post)) {
            assertNotSame(Thread.currentThread(), await(queue));
        }
    }
}
