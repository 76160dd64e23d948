/*
 * Checks LynxActivity's start-up under Robolectric. It covers what is registered and counted on
 * reaching resumed, and the remote config keys read about eight seconds later. It also covers the
 * floating buttons that config turns on, the music switch with its stored choice, and EventBus
 * registration when the activity is recreated. Config comes from the static ShadowRemoteConfig.
 * The media duration is set before every test because the game plays its background track as it
 * starts.
 */
package com.zenlafen.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.common.io.files.prefs.PrefsStore;
import com.yh.jywo.mi.R;
import natives.ShadowRemoteConfig;
import sdk.base.util.MusicPlayer;
import sdk.core.widget.util.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class LynxActivityTest {

    /**
     * True if any captured message, under any tag, contains the text. It shows whether the config
     * keys have been read yet.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The host has no media decoder: it is told how long a track assets/bgm.mp3 is. */
    @Before
    public void describeTheMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    private static LynxActivity startAndShowFloatingButtons() {
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return activity;
    }

    @Test
    public void nativeConfigShowsTheFloatingButtonsItNames() {
        // Email supplies the email button's message. isShowPrivacy in capitals still turns the
        // privacy button on. isShowMore set to no leaves the more-games view out of the layout
        // entirely, so findViewById returns null.
        ShadowRemoteConfig.setSigned("{\"Email\":\"help@game.test\",\"isShowPrivacy\":\"TRUE\",\"isShowMore\":\"no\"}");
        LynxActivity activity = startAndShowFloatingButtons();

        assertNull(activity.findViewById(R.id.iv_more_game));
        activity.findViewById(R.id.float_button_image).performClick();
        assertEquals(activity.getString(R.string.privacy_policy), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        activity.findViewById(R.id.email).performClick();
        assertEquals("help@game.test", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowRemoteConfig.setSigned("");
    }

    @Test
    public void musicSwitchPausesAndResumesTheBgmAndStoresTheChoice() {
        LynxActivity activity = startAndShowFloatingButtons();
        ImageView icon = activity.findViewById(R.id.customize_music_icon);
        MusicPlayer music = MusicPlayer.getInstance(activity);
        // Start-up has already started the background track.
        assertTrue(music.isPlaying());

        // Each click flips the player, the stored isMusic flag and the icon together. Reading the
        // flag with the opposite default shows the value was really written.
        icon.performClick();
        assertFalse(music.isPlaying());
        assertFalse(PrefsStore.getBoolean("isMusic", true));
        assertEquals(R.drawable.customize_musicoff, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        assertTrue(music.isPlaying());
        assertTrue(PrefsStore.getBoolean("isMusic", false));
    }

    @Test
    public void startRunsTheAppAndChecksFloatingButtonsEightSecondsLater() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LynxApplication);
        // Stored as off before start. The read-back with the opposite default proves the write
        // took effect.
        PrefsStore.putBoolean("isMusic", false);
        assertFalse(PrefsStore.getBoolean("isMusic", true));

        // Read before building, so the plus-one check holds however many earlier tests started the
        // activity.
        int loadingShown = app.cache.EventRegistry.getInstance().getCounter("app_loading_show");
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // The activity's start adds exactly one lifecycle observer.
        assertEquals(1, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
        assertSame(activity, ContextHolder.getInstance().getActivity());
        assertEquals(loadingShown + 1, app.cache.EventRegistry.getInstance().getCounter("app_loading_show"));

        // At 7.9 s the delayed config check has not run, so no key has been logged. Another 0.2 s,
        // 8.1 s in total, passes it, and all three keys appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertFalse(logged("isShowPrivacy"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(logged("Email") && logged("isShowPrivacy") && logged("isShowMore"));
    }

    @Test
    public void recreatedGameStopsTheOldScreenReceivingEvents() {
        ActivityController<LynxActivity> controller = Robolectric.buildActivity(LynxActivity.class).setup();
        LynxActivity old = controller.get();
        // recreate destroys the old instance and builds a new one. The old one must have left the
        // default EventBus, and only the new one receives events.
        controller.recreate();
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
    }
}
