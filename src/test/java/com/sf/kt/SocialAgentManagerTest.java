/*
 * Routes SdkBridge's static, native-facing calls through SocialAgentManager to a registered
 * plug-in. Results are checked both as direct return values and as calls recorded by
 * ShadowSdkBridge. The plug-in is found by its request code, 2, and each call whose result comes
 * through a listener is followed by idle() before the recorded call is read. The plug-in is added
 * to the shared agent list and removed at the end.
 */
package com.sf.kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.plugin.AbstractPlugin;
import com.torletor.SdkBridge;
import com.zenlafen.boot.LynxActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.plugin.lifecycle.ConfigListener;
import app.plugin.lifecycle.SdkConfig;
import natives.ShadowSdkBridge;

@RunWith(RobolectricTestRunner.class)
public class SocialAgentManagerTest {

    /** A plug-in named as AbstractPlugin names its members: logout() is the login, isPending() is-logged-in, onCreate() the destroy. */
    public static class WeChatLike extends AbstractPlugin {
        /**
         * Lifecycle calls the plug-in receives, in arrival order.
         */
        final List<String> seen = new ArrayList<>();
        /**
         * Set by logout() and cleared by release(), following the naming noted above. It drives
         * both isPending and getSettings.
         */
        boolean loggedIn;

        private static SdkConfig result(String key, String value) {
            return new SdkConfig(0, Collections.singletonMap(key, value));
        }

        @Override public SdkConfig getConfig() { return result("nick", "Ann"); }
        /**
         * getSettings answers only while logged in, which is why getLoginResult2 is null before
         * the login.
         */
        @Override public SdkConfig getSettings() { return loggedIn ? result("openid", "o-1") : null; }
        @Override public int getRequestCode() { return 2; }
        /**
         * Every permission request is answered with its first permission marked denied.
         */
        @Override public void requestPermissions(int code, String[] perms, String title, String hint, ConfigListener l) {
            l.onConfigChanged(result(perms[0], "denied"));
        }
        @Override public void pay(HashMap<String, String> map, ConfigListener l) { }
        @Override public boolean isPending() { return loggedIn; }
        @Override public void onActivityResult(Activity a, int req, int res, Intent data) { }
        @Override public boolean isSupported() { return true; }
        @Override public void login(ConfigListener l) { l.onConfigChanged(result("nick", "Ann B")); }
        @Override public void onRequestResult(ConfigListener l, int type) { }
        @Override public boolean isInitialized() { return true; }
        @Override public void logout(ConfigListener l) {
            loggedIn = true;
            l.onConfigChanged(result("openid", "o-1"));
        }
        @Override public void release() { loggedIn = false; }
        @Override public void onStop(Activity a) { seen.add("pause " + a.getClass().getSimpleName()); }
        @Override public void onCreate(Activity a) { seen.add("destroy " + a.getClass().getSimpleName()); }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeCallsReachTheRegisteredPluginAndResultsGoBackToNative() {
        ActivityController<LynxActivity> game = Robolectric.buildActivity(LynxActivity.class).setup();
        WeChatLike plugin = new WeChatLike();
        // getAgents exposes the manager's live list, so adding to it registers the plug-in
        // directly.
        SocialAgentManager.getAgents(SocialAgentManager.getInstance()).add(plugin);
        // Support is matched by request code: 2 has the plug-in and 3 has none.
        assertTrue(SdkBridge.isSupportSocialAgent2(2));
        assertFalse(SdkBridge.isSupportSocialAgent2(3));
        assertNull(SdkBridge.getLoginResult2(2));

        // login2 reaches the plug-in's logout(), and its result is recorded with the plug-in code
        // and the map.
        SdkBridge.login2(2);
        idle();
        assertEquals("QDtDLX [2, {openid=o-1}]", ShadowSdkBridge.calls.get(0));
        assertTrue(SdkBridge.isLogined2(2));
        assertEquals("o-1", SdkBridge.getLoginResult2(2).get("openid"));
        assertEquals("Ann", SdkBridge.getUserInfo2(2).get("nick"));

        // updateUserInfo2 reaches login() and records nick Ann B. The permission request records
        // the denied camera permission under its own code, 7.
        SdkBridge.updateUserInfo2(2, 0);
        idle();
        SdkBridge.askPeopleForSomething2(7, new String[]{"camera"}, "t", "h", 2);
        assertEquals("vsvKgySXJKos [2, {nick=Ann B}]", ShadowSdkBridge.calls.get(1));
        assertEquals("AOvdQBsiGoDSrOzPUKF [7, {camera=denied}]", ShadowSdkBridge.calls.get(2));

        // logout2 reaches release(), so isLogined2 turns false.
        SdkBridge.logout2(2);
        idle();
        assertFalse(SdkBridge.isLogined2(2));

        // Pause reaches onStop and destroy reaches onCreate, while stop adds nothing.
        game.pause().stop().destroy();
        assertEquals(List.of("pause LynxActivity", "destroy LynxActivity"), plugin.seen);
        // Removing the plug-in keeps the static list from carrying it into later tests.
        SocialAgentManager.getAgents(SocialAgentManager.getInstance()).remove(plugin);
    }
}
