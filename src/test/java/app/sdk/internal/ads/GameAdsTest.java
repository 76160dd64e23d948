package app.sdk.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.yh.jywo.mi.R;
import com.zenlafen.boot.LynxActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.sdk.bridge.AdResultEvent;
import app.ui.view.layout.splash.SdkManager2;

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    private final List<AdResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onResult(AdResultEvent event) {
        events.add(event);
    }

    private final List<LynxActivity> launched = new ArrayList<>();

    private LynxActivity launch() {
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        launched.add(activity);
        return activity;
    }

    @After
    public void tearDown() {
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

        activity.onJniCall("openBanner", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banners(activity).size());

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

    private static SdkManager2 shownAd(LynxActivity activity) {
        ViewGroup content = content(activity);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SdkManager2) {
                return (SdkManager2) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void rewardedAdShowsFullScreenAndItsCloseGrantsTheReward() throws Exception {
        LynxActivity activity = launch();
        EventBus.getDefault().register(this);
        MMFeedAd ad = new MMFeedAd();
        ad.title = "Title";
        ad.description = "Desc";
        ad.callToAction = "Go";
        ad.image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MMFeedAd.setNextAd(ad);

        activity.onJniCall("openRewardAd", "reward");
        assertEquals(null, shownAd(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        SdkManager2 view = shownAd(activity);
        assertEquals("Title", ((TextView) view.findViewById(R.id.tv_tittle)).getText().toString());
        view.findViewById(R.id.tv_btn).performClick();
        assertEquals(0, events.get(0).getCode());

        int rewards = natives.ShadowLynxActivity.getRewards();
        activity.onJniCall("closeAd", "reward");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shownAd(activity));
        assertEquals(rewards + 1, natives.ShadowLynxActivity.getRewards());
        AdResultEvent end = events.get(events.size() - 1);
        assertEquals(3, end.getCode());
        assertEquals(0, end.getResult());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedAdWithoutContentFailsWithTheToast() throws Exception {
        LynxActivity activity = launch();
        EventBus.getDefault().register(this);

        activity.onJniCall("openRewardAd", "reward");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(null, shownAd(activity));
        assertEquals(1, events.get(0).getResult());
        assertEquals("广告播放失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openNativeHandsItsSizeAndPlaceToTheNativeRequest() throws Exception {
        LynxActivity activity = launch();
        android.util.DisplayMetrics dm = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        activity.onJniCall("openNative", "msg#500#250#100#750");
        shadowOf(Looper.getMainLooper()).idle();

        java.util.Collection<String> params = AdManager.getInstance().getList("msg").get(0).getParams().values();
        assertTrue(params.contains(String.valueOf((int) (dm.widthPixels * 0.5f))));
        assertTrue(params.contains(String.valueOf((int) (dm.widthPixels * 0.1f))));
        assertTrue(params.contains(String.valueOf((int) (dm.heightPixels * 0.75f))));
    }
}
