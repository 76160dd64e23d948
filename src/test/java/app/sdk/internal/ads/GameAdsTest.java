package app.sdk.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlafen.boot.LynxActivity;

import org.greenrobot.eventbus.EventBus;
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

@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    private final List<AdResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onResult(AdResultEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static ViewGroup content(LynxActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void openBannerShowsTheBannerAtTheBottomAndACloseRemovesIt() throws Exception {
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        EventBus.getDefault().register(this);
        int before = content(activity).getChildCount();

        activity.onJniCall("openBanner", "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, content(activity).getChildCount());
        FrameLayout container = (FrameLayout) content(activity).getChildAt(before);
        assertEquals(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());

        container.getChildAt(0).performClick();
        assertEquals(1, events.size());
        assertEquals(0, events.get(0).getCode());
        assertEquals("banner", events.get(0).getAdName());

        activity.onJniCall("closeAd", "banner");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity).indexOfChild(container) < 0);
    }
}
