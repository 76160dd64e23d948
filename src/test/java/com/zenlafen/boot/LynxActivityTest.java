package com.zenlafen.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.common.io.files.prefs.PrefsStore;
import sdk.core.widget.util.AdLoadMode;

@RunWith(RobolectricTestRunner.class)
public class LynxActivityTest {

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void startRunsTheAppAndChecksFloatingButtonsEightSecondsLater() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LynxApplication);
        PrefsStore.putBoolean("isMusic", false);
        assertFalse(PrefsStore.getBoolean("isMusic", true));

        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals(1, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
        assertSame(activity, AdLoadMode.getInstance().getActivity());
        assertTrue(ShadowLog.getLogsForTag("SdkManager2").stream().anyMatch(l -> l.msg.contains("app_loading_show")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertFalse(logged("isShowPrivacy"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(logged("Email") && logged("isShowPrivacy") && logged("isShowMore"));
    }
}
