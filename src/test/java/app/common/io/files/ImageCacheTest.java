/*
 * Checks that the ImageCache singleton fetches a bitmap over HTTP only once when two loads for the
 * same URL are issued back to back. It also checks that a single result reaches the listener, and
 * that an unreachable host is reported as a failure. The listener turns each outcome into a string
 * in results. await polls for the wanted count while idling the main looper, where the results are
 * delivered.
 */
package app.common.io.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.io.files.cache.ImageCache;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    /**
     * Shared by the listener and the assertions, and cleared between the success and failure
     * cases.
     */
    private final List<String> results = new ArrayList<>();

    private final ImageCache.CacheListener listener = new ImageCache.CacheListener() {
        @Override
        public void onLoaded(String url, Bitmap bmp) {
            results.add("loaded " + bmp.getWidth() + "x" + bmp.getHeight());
        }

        @Override
        public void onFailed(String key, String message) {
            results.add("failed");
        }
    };

    /**
     * Gives up after 500 rounds of 10 ms without failing itself; the assertions that follow catch
     * a timeout.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsImageFromServerOnceForTwoListenersAndFailsWhenUnreachable() throws Exception {
        // a noise PNG over 80 KB takes the down-sampling branch
        BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        // The fixed seed makes the noise, and so the PNG size, the same on every run. Random
        // pixels barely compress, so 200 × 150 × 3 = 90000 raw bytes keep the file above 80 × 1024
        // = 81920.
        Random rnd = new Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                img.setRGB(x, y, rnd.nextInt());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        byte[] body = png.toByteArray();
        assertTrue(body.length > 80 * 1024);

        // Atomic because the handler runs on the server's thread, while the main test thread reads
        // the count.
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
            ImageCache loader = ImageCache.getInstance();
            loader.load(RuntimeEnvironment.getApplication(), url, listener);
            // The second load is issued while the first is still in flight. One hit and one
            // "loaded" entry show that the two requests share a single download and a single
            // delivery.
            loader.load(RuntimeEnvironment.getApplication(), url, listener);
            await(1);
            assertEquals(1, hits.get());
            // The reported size equals the 200 × 150 source, so even the down-sampling path hands
            // back a bitmap of the original dimensions here.
            assertEquals(List.of("loaded 200x150"), results);
        } finally {
            server.stop(0);
        }

        // Cleared so that await(1) waits for the new outcome rather than returning at once on the
        // earlier one.
        results.clear();
        ImageCache.getInstance().load(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/none.png", listener);
        await(1);
        assertEquals(List.of("failed"), results);
    }
}
