/*
 * Drives UmengAnalytics against SDK classes whose static sent lists record each call as a string.
 * It shows that a call made before init is dropped, that init configures the SDK, and how events
 * and pay types are forwarded.
 */
package com.game.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsTest {

    @Test
    public void pluginForwardsToTheSdkAfterItsStartAndMapsPayTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UmengAnalytics umeng = new UmengAnalytics();
        // The sent lists are static and shared across tests, so they are cleared before any
        // assertion depends on their order.
        MobclickAgent.sent.clear();
        UMGameAgent.sent.clear();

        // Before init, onResume forwards nothing.
        umeng.onResume(activity);
        assertTrue(MobclickAgent.sent.isEmpty());
        assertTrue(umeng.init(activity));
        assertTrue(UMConfigure.sent.contains("init 1"));
        umeng.onResume(activity);
        assertEquals(List.of("onResume"), MobclickAgent.sent);

        HashMap<String, String> map = new HashMap<>();
        map.put("gold", "5");
        umeng.event(activity, "shop", map);
        umeng.event(activity, "open");
        assertEquals("onEventObject shop {gold=5}", MobclickAgent.sent.get(1));
        // An event sent without a map is passed on with a null map, not an empty one.
        assertEquals("onEventObject open null", MobclickAgent.sent.get(2));

        // The third argument is remapped: 5 becomes 25, 120 becomes 70, and 200 becomes 1.
        // failLevel forwards only the level id.
        umeng.pay(6, 60, 5);
        umeng.pay(6, 60, 120);
        umeng.pay(6, 60, 200);
        umeng.failLevel("3", "boss");
        assertEquals(List.of("pay 6.0 60.0 25", "pay 6.0 60.0 70", "pay 6.0 60.0 1", "failLevel 3"), UMGameAgent.sent);
    }
}
