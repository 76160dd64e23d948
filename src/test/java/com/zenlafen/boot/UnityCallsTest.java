/*
 * Calls LynxActivity's entry points the way Unity does. These are onJniCall commands with
 * '#'-separated arguments, ad and SDK results posted on the default EventBus, key handling and the
 * query methods. Outcomes are read from the tagged log lines the managers write (AdManager,
 * SdkManager2, UnityPlayer) and from ShadowLynxActivity's reward counter. The test object
 * registers itself on the bus because EventBus reports a subscriber's exception as a
 * SubscriberExceptionEvent rather than throwing it at the poster.
 */
package com.zenlafen.boot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import app.sdk.bridge.SdkResultEvent;
import app.sdk.bridge.AdResultEvent;
import app.sdk.bridge.AdStateNotifier;
import natives.ShadowLynxActivity;
import com.yh.jywo.mi.R;
import natives.ShadowRemoteConfig;

/** LynxActivity as Unity drives it: commands, results posted to EventBus, exit keys and queries. */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {
    private ActivityController<LynxActivity> controller;
    private LynxActivity activity;
    /**
     * Exceptions thrown by subscribers while handling posts, in the order they happened.
     */
    private final List<Throwable> failures = new ArrayList<>();

    @Subscribe
    public void failed(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    @Before
    public void launch() throws Exception {
        // Names a video_gold ad source on slot-1 so the reward test has an ad to open.
        app.sdk.internal.ads.GameAdsTest.setConfig(app.sdk.internal.ads.GameAdsTest.adSource("video_gold", "slot-1"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        controller = Robolectric.buildActivity(LynxActivity.class).setup();
        activity = controller.get();
        // Registered so that failed() collects exceptions from any subscriber during the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void finish() {
        EventBus.getDefault().unregister(this);
        // Destroy is followed by an explicit unregister so no activity stays on the shared default
        // bus. EventBus only logs a warning if the subscriber was already gone.
        controller.destroy();
        EventBus.getDefault().unregister(activity);
        ShadowRemoteConfig.setSigned("");
    }

    /**
     * Only messages under the given tag count.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void commandsReachTheGameManagerWithTheComputedArguments() throws Exception {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        // By the expected log line, the four numbers act as thousandths of the real screen: width
        // 500, height 250, x 100, y 750. On a 1080x1920 screen that gives open feed at 108,1440
        // size 540x480.
        activity.onJniCall("openNative", "feed#500#250#100#750");
        // idle(0) runs tasks already posted to the main looper, without moving the clock.
        idle(0);
        assertTrue(logged("AdManager", "open feed at " + real.widthPixels / 10 + "," + (int) (real.heightPixels * 0.75f)
                + " size " + real.widthPixels / 2 + "x" + real.heightPixels / 4));

        activity.onJniCall("TJCustomEvent2", "shop_open#gold");
        // An event with no '#' part logs nothing, and tjFinishLevel drops any part after the
        // second.
        activity.onJniCall("TJCustomEvent2", "lonely");
        activity.onJniCall("tjFailLevel", "7#boss");
        activity.onJniCall("tjFinishLevel", "8#win#extra");
        assertTrue(logged("SdkManager2", "event shop_open gold"));
        assertFalse(logged("SdkManager2", "lonely"));
        assertTrue(logged("SdkManager2", "failLevel 7 boss") && logged("SdkManager2", "finishLevel 8 win"));

        activity.onJniCall("closeAd", "feed");
        assertTrue(logged("AdManager", "close feed"));
        activity.onJniCall("vibrate", "");
        // vibrate with an empty argument vibrates for 1000 ms.
        assertEquals(1000, ((ShadowVibrator) shadowOf(activity.getSystemService(android.os.Vibrator.class))).getMilliseconds());
        activity.onJniCall("OnSdkInitializedEvent", "");
        // OnSdkInitializedEvent is passed to Unity as a JSON event for
        // MaxSdkCallbacks.ForwardEvent.
        assertTrue(logged("UnityPlayer", "MaxSdkCallbacks.ForwardEvent({\"name\":\"OnSdkInitializedEvent\""));

        // While paused, openIns opens nothing. stop then leaves the lifecycle at CREATED.
        controller.pause();
        activity.onJniCall("openIns", "pause_ins");
        assertFalse(logged("AdManager", "open pause_ins"));
        controller.stop();
        assertEquals(androidx.lifecycle.Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
    }

    @Test
    public void rewardComesOnlyFromASuccessfulPlayOfTheRequestedAd() throws Exception {
        // Ten seconds let the ad load, so openRewardAd finds it ready.
        idle(10_000);
        activity.onJniCall("openRewardAd", "video_gold");
        assertTrue("ad ready", logged("AdManager", "open video_gold"));
        int before = ShadowLynxActivity.getRewards();

        // A result for a different ad and a nonzero last argument for video_gold both leave the
        // reward count alone, and the failure shows a toast. Only video_gold with 0 adds a reward.
        EventBus.getDefault().post(new AdResultEvent("video_other", "video", 3, 0));
        EventBus.getDefault().post(new AdResultEvent("video_gold", "video", 3, 1));
        assertEquals(before, ShadowLynxActivity.getRewards());
        assertEquals("广告播放失败！", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new AdResultEvent("video_gold", "video", 3, 0));
        assertEquals(before + 1, ShadowLynxActivity.getRewards());

        // The log is cleared so the check sees only what this post caused: a banner result for ins
        // opens the banner.
        ShadowLog.clear();
        EventBus.getDefault().post(new AdResultEvent("ins", "banner", 0, 0));
        assertTrue(logged("AdManager", "open banner"));
    }

    @Test
    public void sdkResultsReachTheirHandlersWithTheirArguments() {
        EventBus bus = EventBus.getDefault();
        // Each SdkResultEvent type is posted with the argument shapes its handler expects, and
        // none of these may throw inside a subscriber.
        bus.post(new SdkResultEvent(0, true));
        bus.post(new SdkResultEvent(1, true, "{}"));
        bus.post(new SdkResultEvent(2, false, ""));
        bus.post(new SdkResultEvent(5, 1, 2, "ts"));
        bus.post(new SdkResultEvent(6, "0", ""));
        for (int type : new int[]{7, 8, 12, 15}) {
            bus.post(new SdkResultEvent(type, 1, "0", ""));
        }
        bus.post(new SdkResultEvent(11, "ok", 3, "p3"));
        bus.post(new SdkResultEvent(14, "0", "gift", "{}"));
        // A plain String post reaches a subscriber too, here an order-id text in '#'-separated
        // parts.
        bus.post("outOrderId#A1#x");
        assertTrue(failures.isEmpty());

        // Type 0 with a String where a boolean belongs makes its handler throw ClassCastException.
        // EventBus passes that to failed().
        bus.post(new SdkResultEvent(0, "yes"));
        assertTrue(failures.get(0) instanceof ClassCastException);
    }

    @Test
    public void backKeyAsksBeforeLeavingAndOpensTheExitAd() {
        // without a channel exit screen (the channel controller's own exit is MiSdkManagerTest's)
        sdk.core.task.entry.ChannelSdkHooks.getInstance().setOpenExitGameCallback(null);
        // With no exit callback set, the back key shows nothing at once. After 500 ms a dialog
        // with the tt_request_body_error text appears and the exit_game ad opens.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(500);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.tt_request_body_error), shadowOf(dialog).getMessage());
        assertTrue(logged("AdManager", "open exit_game"));
        // The negative button only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void keyUpsAndAdsFollowTheManagersSwitches() {
        // An ACTION_UP with FLAG_TRACKING, as a completed back press delivers it.
        KeyEvent up = new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING);
        // KeyEnable false makes onKeyUp return false, leaving the key unhandled. KeyEnable true
        // makes it consume the key.
        ShadowRemoteConfig.setSigned("{\"KeyEnable\":\"false\"}");
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, up));
        ShadowRemoteConfig.setSigned("{\"KeyEnable\":\"true\"}");
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, up));

        // A banner is opened, then the ad state is switched off. After the log is cleared,
        // regaining focus shows the banner only once the state is back on.
        app.sdk.internal.ads.AdManager.getInstance().openAd("banner");
        AdStateNotifier.getInstance().notifyState(false);
        ShadowLog.clear();
        activity.onWindowFocusChanged(true);
        assertFalse(logged("AdManager", "show banner"));
        AdStateNotifier.getInstance().notifyState(true);
        activity.onWindowFocusChanged(true);
        assertTrue(logged("AdManager", "show banner"));
    }

    @Test
    public void unityQueriesAnswerFromTheirSources() {
        // isMusic gives the opposite of the shadow's muted flag.
        ShadowLynxActivity.setMusicMuted(true);
        assertFalse(activity.isMusic());
        ShadowLynxActivity.setMusicMuted(false);
        assertTrue(activity.isMusic());

        activity.payList.add(5);
        activity.payList.add(9);
        activity.payList.add(5);
        // ClearPayList removes only the first 5, so [5, 9, 5] becomes [9, 5]. GetPayList returns
        // the rest, in order, as an int array.
        activity.ClearPayList(5);
        assertArrayEquals(new int[]{9, 5}, activity.GetPayList());

        int rewards = ShadowLynxActivity.getRewards();
        // videoReward(false) grants nothing; only true adds one reward.
        activity.videoReward(false);
        activity.videoReward(true);
        assertEquals(rewards + 1, ShadowLynxActivity.getRewards());

        // dip2px rounds half up. At density 1.5, 10 dp gives (int)(15 + 0.5) = 15. At 2.75 it
        // gives (int)(27.5 + 0.5) = 28.
        assertEquals((int) (10 * activity.getResources().getDisplayMetrics().density + 0.5f), activity.dip2px(10));
        // With 1 as its second argument, the text is shown as a toast.
        activity.requestGameParamCallCreator("lives=3", 1);
        assertEquals("lives=3", ShadowToast.getTextOfLatestToast());
        // getMusicVolume is the current STREAM_MUSIC volume from AudioManager.
        assertEquals(activity.getSystemService(android.media.AudioManager.class).getStreamVolume(android.media.AudioManager.STREAM_MUSIC),
                activity.getMusicVolume());
    }
}
