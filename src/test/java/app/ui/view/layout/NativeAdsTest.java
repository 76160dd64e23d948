/*
 * Exercises the native-ad layer against a plain Activity set as ContextHolder's current activity.
 * It covers NativeAdHost placing splash and embedded ads, NativeDispatchProxy's per-id store of
 * NativeAdData, AdImagePreloader, AdLayoutHelper, NativeBannerAdView, and the AdActivity that
 * shows a stored ad by id. Outcomes are observed as AdResultEvent on EventBus: in these tests
 * result 0 comes with a close or replacement, and 1 with a failure. NativeDispatchProxy is a
 * shared singleton, so each test uses a request id of its own.
 */
package app.ui.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;
import ads.nativebridge.core.model.NativeDispatchProxy;
import ads.nativebridge.core.support.AdLayoutHelper;
import app.sdk.bridge.AdResultEvent;
import app.core.res.text.encoded.StringPool;
import app.core.res.text.encoded.StringPool2;
import app.ui.view.layout.ads.NativeAdHost;
import app.ui.view.layout.splash.VendorSplashAdView;
import sdk.core.widget.util.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private final List<AdResultEvent> events = new ArrayList<>();
    private Activity activity;

    @Subscribe
    public void onResult(AdResultEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // The activity is fully set up before it becomes the current activity, so its content view
        // exists when ads are added to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextHolder.getInstance().setActivity(activity);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives the data a ready 200 × 100 bitmap, so views built from it can be shown without
     * fetching an image.
     */
    private static NativeAdData withImage(AdRequest entry) {
        NativeAdData data = new NativeAdData(entry).setTexts("T", "D", "B");
        data.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        return data;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void nativeSplashReplacesTheOneShownBefore() {
        NativeAdHost host = new NativeAdHost();
        host.showNatSplash(withImage(new AdRequest("s1", "splash", "id")));
        // The first splash goes in as child 0 of the content view.
        View first = content().getChildAt(0);
        assertTrue(first instanceof VendorSplashAdView);

        host.showNatSplash(withImage(new AdRequest("s2", "splash", "id")));
        // Showing a second splash detaches the first, leaving one child, and reports result 0 for
        // the replaced "s1".
        assertNull(first.getParent());
        assertEquals(1, content().getChildCount());
        assertEquals("s1", events.get(0).getAdName());
        assertEquals(0, events.get(0).getResult());
    }

    @Test
    public void dispatchOfAnUnknownTypeFailsAndDropsTheData() {
        AdRequest entry = new AdRequest("n", "native", "id").setNative("unknown", "", 0);
        // The data is stored first, so that the assertions below can show that a failed dispatch
        // discards it.
        NativeDispatchProxy.getInstance().putNativeData(entry.getId(), withImage(entry));
        // An unrecognised native type makes dispatch return false, remove the stored data and post
        // result 1.
        assertFalse(NativeDispatchProxy.getInstance().dispatch(entry, new ActivityHolder()));
        assertNull(NativeDispatchProxy.getInstance().getNativeData(entry.getId()));
        assertEquals(1, events.get(0).getResult());
    }

    @Test
    public void nativeDataRegistryKeepsTheFirstWrite() {
        AdRequest entry = new AdRequest("r", "native", "id");
        NativeAdData first = new NativeAdData(entry);
        NativeDispatchProxy.getInstance().putNativeData(entry.getId(), first);
        // A second put under the same id is ignored, so the first instance stays until
        // removeNativeData clears it.
        NativeDispatchProxy.getInstance().putNativeData(entry.getId(), new NativeAdData(entry));
        assertSame(first, NativeDispatchProxy.getInstance().getNativeData(entry.getId()));
        NativeDispatchProxy.getInstance().removeNativeData(entry.getId());
        assertNull(NativeDispatchProxy.getInstance().getNativeData(entry.getId()));
    }

    @Test
    public void preloadStoresTheSizeOfTheImageOrReportsAMissingAd() {
        AdRequest entry = new AdRequest("p", "native", "id");
        NativeAdData item = new NativeAdData(entry);
        item.setBitmap(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));
        NativeDispatchProxy.getInstance().putNativeData(entry.getId(), item);
        // The preloader looks up the stored data by the request's id. Because a 64 × 32 bitmap is
        // already present, it only records the width and height into the request params and posts
        // no event.
        app.bitmap.loader.ads.AdImagePreloader.load(entry);
        assertTrue(entry.getParams().containsValue("64"));
        assertTrue(entry.getParams().containsValue("32"));
        assertTrue(events.isEmpty());

        // With no data stored under the id, the preloader reports result 1.
        app.bitmap.loader.ads.AdImagePreloader.load(new AdRequest("missing", "native", "id"));
        assertEquals(1, events.get(0).getResult());
    }

    @Test
    public void bannerWidthIsTakenInDpAfterLayout() {
        View banner = new View(activity);
        // The banner is 600 pixels wide; setup only reads the width after layout.
        content().addView(banner, new FrameLayout.LayoutParams(600, 50));
        AdLayoutHelper.setup(banner);
        // Idling lets the posted post-layout callback run.
        shadowOf(Looper.getMainLooper()).idle();
        float density = activity.getResources().getDisplayMetrics().density;
        // The width is converted from pixels to dp and rounded; a density of 1.5 would turn 600
        // pixels into 400.
        assertEquals(Math.round(600 / density), AdLayoutHelper.bannerWidthDp);
        // check returns false for an empty string.
        assertFalse(AdLayoutHelper.check(""));
    }

    @Test
    public void embeddedAdCoversTheBoundsOfItsFrames() throws Exception {
        AdRequest entry = new AdRequest("e", "native", "id");
        // Taking each frame's four values in put order as left, top, width and height: the item
        // spans 10–110 by 20–70, and the action spans 40–240 by 60–90. Their union, 10–240 by
        // 20–90, gives the expected margins 10 and 20 and the size 230 × 70.
        org.json.JSONObject item = new org.json.JSONObject()
                .put(StringPool2.decode(null, 210), 10).put(StringPool2.decode(null, 55), 20)
                .put(StringPool.decode(null, 230), 100).put(StringPool2.decode(null, 85), 50);
        org.json.JSONObject action = new org.json.JSONObject()
                .put(StringPool.decode(null, 222), 40).put(StringPool2.decode(null, 110), 60)
                .put(StringPool.decode(null, 248), 200).put(StringPool.decode(null, 134), 30);
        // The extra holds one JSON object: the action frame under one key and an array with the
        // single item frame under another.
        entry.setExtra(StringPool2.decode(null, 170), new org.json.JSONObject()
                .put(StringPool.decode(null, 158), action)
                .put(StringPool2.decode(null, 188), new org.json.JSONArray().put(item)).toString());

        // Returns true once the ad view is added as the first child of the content view.
        assertTrue(new NativeAdHost().openEmbeddedAd(withImage(entry), new ActivityHolder()));

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content().getChildAt(0).getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(230, lp.width);
        assertEquals(70, lp.height);
    }

    @Test
    public void bottomNativeAdRendersItsImageOnACoverWithTheLogo() {
        AdRequest entry = new AdRequest("b", "native", "id");
        app.ui.view.layout.ad.NativeBannerAdView view = new app.ui.view.layout.ad.NativeBannerAdView(activity, withImage(entry));
        // show attaches the view directly to the current activity's content.
        view.show(new ActivityHolder());

        assertSame(view, content().getChildAt(0));
        ViewGroup media = view.findViewById(com.yh.jywo.mi.R.id.o1t);
        // cover, its mask and the image itself
        assertEquals(3, media.getChildCount());
        assertTrue(view.findViewById(com.yh.jywo.mi.R.id.aac) instanceof android.widget.ImageView);
        // The button text "B" set by withImage ends up in this TextView.
        assertEquals("B", ((android.widget.TextView) view.findViewById(com.yh.jywo.mi.R.id.wo_)).getText().toString());

        // Clicking the ali view detaches the banner and posts result 0.
        view.findViewById(com.yh.jywo.mi.R.id.ali).performClick();
        assertNull(view.getParent());
        assertEquals(0, events.get(0).getResult());
    }

    @Test
    public void adImageIsLoadedFromItsUrlAndThenShown() throws Exception {
        // a noise PNG over 80 KB, which the loader decodes in memory
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 150, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random rnd = new java.util.Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                img.setRGB(x, y, rnd.nextInt());
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        byte[] body = png.toByteArray();
        // The handler sends the same encoded bytes on every request.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            AdRequest entry = new AdRequest("u", "native", "id");
            NativeAdData data = new NativeAdData(entry).setTexts("T", "D", "B");
            data.getImageUrls().add("http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
            // With no bitmap yet, the constructor starts loading from the image URL, and the view
            // is attached only after the image arrives.
            app.ui.view.layout.ad.NativeBannerAdView view = new app.ui.view.layout.ad.NativeBannerAdView(activity, data);
            assertNull(view.getParent());
            // Polls for up to about five seconds, idling the main looper so the posted attach can
            // run.
            for (int i = 0; i < 500 && view.getParent() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertSame(view, content().getChildAt(0));
            // The downloaded image is stored back into the data at its full 200-pixel width.
            assertEquals(200, data.getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void adActivityShowsTheNativeAdOfItsIdAndEndsWithIt() {
        AdRequest entry = new AdRequest("a", "native", "id");
        NativeDispatchProxy.getInstance().putNativeData(entry.getId(), withImage(entry));
        // The intent passes the request id under the decoded key, and the activity uses it to look
        // up the stored data.
        android.content.Intent intent = new android.content.Intent(activity, com.host.AdActivity.class)
                .putExtra(app.support.text.codec.strings.StringDecoder.decode(null, 26), entry.getId());
        com.host.AdActivity ad = Robolectric.buildActivity(com.host.AdActivity.class, intent).setup().get();

        // The content view's first child is a container whose first child is the splash view.
        ViewGroup root = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        VendorSplashAdView view = (VendorSplashAdView) root.getChildAt(0);
        // Closing the view finishes the activity, removes the stored data and posts result 0.
        view.close();
        assertTrue(ad.isFinishing());
        assertNull(NativeDispatchProxy.getInstance().getNativeData(entry.getId()));
        assertEquals(0, events.get(0).getResult());
    }
}
