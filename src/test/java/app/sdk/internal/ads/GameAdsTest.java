/*
 * Drives the ad flow through LynxActivity.onJniCall, the entry point the game uses to request ads,
 * and checks what appears in the view tree and in AdManager. The test class subscribes to EventBus
 * for AdResultEvent so that clicks and closes can be observed. Every launched activity is tracked
 * so tearDown can unregister it. setConfig plants a signed remote config and resets AdManager's
 * cached config values and the init agent's state, so the next launch runs the ad SDK init again
 * with that config.
 */
package app.sdk.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlafen.boot.LynxActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.sdk.bridge.AdResultEvent;
import natives.ShadowRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    /**
     * Filled in delivery order, so index 0 is the first result posted during a test.
     */
    private final List<AdResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onResult(AdResultEvent event) {
        events.add(event);
    }

    private final List<LynxActivity> launched = new ArrayList<>();

    /**
     * setup drives the activity through create, start and resume, and the activity registers
     * itself on EventBus during that.
     */
    private LynxActivity launch() {
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        launched.add(activity);
        return activity;
    }

    @After
    public void tearDown() {
        // Runs even when a test never registered this object; EventBus only logs an unregister of
        // an unknown subscriber.
        EventBus.getDefault().unregister(this);
        // the game activity stays registered for results once started
        for (LynxActivity activity : launched) {
            EventBus.getDefault().unregister(activity);
        }
    }

    private static ViewGroup content(LynxActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The banner containers at the bottom of the game view that hold a banner. */
    private static List<FrameLayout> banners(LynxActivity activity) {
        List<FrameLayout> list = new ArrayList<>();
        ViewGroup content = content(activity);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Only non-empty FrameLayouts with bottom, horizontally centred gravity count, so an
            // emptied container left behind after a close is not counted as a banner.
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildCount() > 0
                    && child.getLayoutParams() instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity
                    == (android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL)) {
                list.add((FrameLayout) child);
            }
        }
        return list;
    }

    @Test
    public void openBannerShowsTheBannerAtTheBottomAndACloseRemovesIt() throws Exception {
        LynxActivity activity = launch();
        EventBus.getDefault().register(this);

        // The banner is attached through a posted task, so the main looper must be idled before
        // counting.
        activity.onJniCall("openBanner", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banners(activity).size());

        // Clicking the banner's first child posts a result with code 0 under the ad name "banner".
        banners(activity).get(0).getChildAt(0).performClick();
        assertEquals(0, events.get(0).getCode());
        assertEquals("banner", events.get(0).getAdName());
        // the click opens the banner again, in place of this one
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banners(activity).size());

        activity.onJniCall("closeAd", "banner");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banners(activity).size());

        activity.onJniCall("openBanner", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banners(activity).size());
        // the game activity's end drops the banner
        AdManager.getInstance().onDestroy();
        assertEquals(0, banners(activity).size());
    }

    /** The game's config naming an ad source: the MiMo app id and the slot of one position. */
    public static String adSource(String position, String slot) throws Exception {
        // The first two keys come from the decoders; the position name maps to its slot. The whole
        // object is wrapped under "AdSource".
        JSONObject source = new JSONObject()
                .put(ads.model.model.core.core.StringDecoder.decode(null, 60), "mimo")
                .put(ads.model.model.core.core.TextDecoder.decode(null, 162), "app-1")
                .put(position, slot);
        return new JSONObject().put("AdSource", source).toString();
    }

    /** Sets the game's config for the next start, whose ad SDK init then runs anew. */
    public static void setConfig(String config) {
        ShadowRemoteConfig.setSigned(config);
        // Clearing the cached values makes AdManager read the planted config again instead of
        // reusing the last one.
        AdManager.getInstance().getConfig().values = null;
        ad.mediation.init.MiMoInitAgent init = ad.mediation.init.MiMoInitAgent.getInstance();
        // Resetting initialized and resultCount keeps the next launch from treating the SDK as
        // already set up.
        init.initialized = false;
        init.resultCount = 0;
    }

    @Test
    public void adSourceFromTheConfigInitsTheSdkAndGivesEachPositionItsSlot() throws Exception {
        setConfig(adSource("reward", "slot-9"));
        LynxActivity activity = launch();
        // Cleared straight after launch, since init has already consumed it, so later launches
        // start without an ad source.
        ShadowRemoteConfig.setSigned("");

        assertTrue(AdManager.getInstance().isAdReady("reward"));
        activity.onJniCall("openRewardAd", "reward");
        // The opened rewarded ad carries the slot that the config gave the "reward" position.
        assertEquals("slot-9", AdManager.getInstance().getList("reward").get(0).getAdId());
        activity.onJniCall("closeAd", "reward");
        // closeAd empties that position's list.
        assertTrue(AdManager.getInstance().getList("reward").isEmpty());
    }

    @Test
    public void withoutAnAdSourceTheSdkInitFailsAndTheRewardedAdIsNotLoaded() throws Exception {
        // An empty config means no ad source, so init fails and nothing is loaded for "reward".
        setConfig("");
        LynxActivity activity = launch();

        assertFalse(AdManager.getInstance().isAdReady("reward"));
        activity.onJniCall("openRewardAd", "reward");
        // Opening an ad that is not ready shows this toast and adds nothing to the position's
        // list.
        assertEquals("广告未加载", ShadowToast.getTextOfLatestToast());
        assertTrue(AdManager.getInstance().getList("reward").isEmpty());
    }

    @Test
    public void openNativeHandsItsSizeAndPlaceToTheNativeRequest() throws Exception {
        LynxActivity activity = launch();
        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The argument is the position name followed by four numbers. The assertions read 500 and
        // 100 as thousandths of the screen width and 750 as thousandths of the height; on a 1080 ×
        // 1920 screen that gives 540, 108 and 1440. The value 250 is not checked here.
        activity.onJniCall("openNative", "msg#500#250#100#750");
        shadowOf(Looper.getMainLooper()).idle();

        // Only membership is checked, so the order of the param values does not matter.
        java.util.Collection<String> params = AdManager.getInstance().getList("msg").get(0).getParams().values();
        assertTrue(params.contains(String.valueOf((int) (dm.widthPixels * 0.5f))));
        assertTrue(params.contains(String.valueOf((int) (dm.widthPixels * 0.1f))));
        assertTrue(params.contains(String.valueOf((int) (dm.heightPixels * 0.75f))));
    }
}
