/*
 * Exercises HttpFacade against a local HTTP server that answers every /api request with status 201
 * and a body echoing the method, query string and request body. A GET through requestWithMap, a
 * blocking POST through postBody and an asynchronous POST through sendAsync all hit the same
 * context. The async result is gathered by polling while the main looper is idled, so callbacks
 * posted to it get to run. After the server stops, a closed port and a malformed URL check that
 * failures come back as code 500 with a null body.
 */
package app.common.io.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.io.files.model.HttpResult;
import app.common.io.files.model.HttpFacade;

@RunWith(RobolectricTestRunner.class)
public class HttpFacadeTest {

    @Test
    public void getsAndPostsThroughTheServerAndReportsFailureAs500() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // URI.getQuery returns the decoded query, so an encoded space in "x y" echoes as a
            // plain space. A request with no query yields null, which string concatenation writes
            // as "null".
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + body).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(201, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
            HttpFacade http = new HttpFacade();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("a", "1");
            params.put("b", "x y");
            HttpResult got = http.requestWithMap(url, params);
            assertEquals(201, got.getCode());
            // The trailing space is the empty GET body appended after the query.
            assertEquals("GET a=1&b=x y ", new String(got.getBody(), StandardCharsets.UTF_8));

            HttpResult posted = http.postBody(url, "k=v");
            assertEquals("POST null k=v", new String(posted.getBody(), StandardCharsets.UTF_8));

            List<HttpResult> async = new ArrayList<>();
            http.sendAsync(url, "{\"id\":7}", async::add);
            // Waits at most 500 rounds of 10 ms, about five seconds, and stops as soon as the
            // callback has added a result.
            for (int i = 0; i < 500 && async.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("POST null {\"id\":7}", new String(async.get(0).getBody(), StandardCharsets.UTF_8));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails, before the
            // failure cases run without a server.
            server.stop(0);
        }

        // Nothing listens on port 1, so the connection fails and the facade reports 500 instead of
        // throwing.
        HttpResult failed = new HttpFacade().requestSimple("http://127.0.0.1:1/api");
        assertEquals(500, failed.getCode());
        assertNull(failed.getBody());
        assertEquals(500, new HttpFacade().requestSimple("not a url").getCode());
    }
}
