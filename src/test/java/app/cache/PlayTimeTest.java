/*
 * Checks that time spent in the game activity is added to the session timer, and to the stored,
 * today's and recent totals that a new ScreenTimeTracker reads on start.
 */
package app.cache;

import static org.junit.Assert.assertEquals;


import com.zenlafen.boot.LynxActivity;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeTest {

    @Test
    public void playSecondsOfTheGameActivityAddUpAcrossTrackers() {
        // setup takes the activity through create, start and resume, so its timing runs from here.
        ActivityController<LynxActivity> game = Robolectric.buildActivity(LynxActivity.class).setup();
        ScreenTimeTracker before = new ScreenTimeTracker();
        before.onStart();
        long session = SessionTracker.getInstance().screenTimers.get(0).sessionSeconds;

        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        // Pausing after seven seconds of clock time is what records those seconds.
        game.pause();

        ScreenTimeTracker after = new ScreenTimeTracker();
        after.onStart();
        assertEquals(session + 7, SessionTracker.getInstance().screenTimers.get(0).sessionSeconds);
        assertEquals(before.storedSeconds + 7, after.storedSeconds);
        assertEquals(before.todaySeconds + 7, after.todaySeconds);
        assertEquals(before.recentSeconds + 7, after.recentSeconds);
        // Otherwise the activity stays registered on the shared bus and would receive later tests'
        // events.
        EventBus.getDefault().unregister(game.get());
    }
}
