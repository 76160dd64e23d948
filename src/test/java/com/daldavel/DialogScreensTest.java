/*
 * Checks full-screen dialog activities and the forced-exit dialog against a game activity running
 * in sensor landscape. Each test first registers a landscape activity with ContextHolder, and each
 * screen under test is asserted to copy that activity's requested orientation. The splash and auth
 * screens are then driven by back presses and button clicks. The exit worker is run through
 * WorkManager before the dialog it shows is inspected.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkInfo;

import com.auth.AuthConfirmActivity;
import com.yh.jywo.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.core.loader.util.ExitDialogWorker;
import sdk.core.widget.util.ContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

    /**
     * Builds a plain activity through its full lifecycle, asks for sensor landscape and stores it
     * in the ContextHolder singleton. Tests call this before building any screen, because each
     * screen's orientation is asserted to match the stored activity.
     */
    private static Activity landscapeGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ContextHolder.getInstance().setActivity(game);
        return game;
    }

    @Test
    public void dialogScreenTakesTheGamesOrientationAndEitherButtonClosesIt() {
        landscapeGame();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, splash.get().getRequestedOrientation());
        // Back alone must not finish the splash screen. Only the dismiss and close buttons do, and
        // each is checked on its own fresh instance because the first instance is already
        // finishing.
        splash.get().onBackPressed();
        assertFalse(splash.get().isFinishing());
        splash.get().findViewById(R.id.dismiss_button).performClick();
        assertTrue(splash.get().isFinishing());
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        second.findViewById(R.id.close_button).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void authConfirmClosesOnlyThroughItsButton() {
        landscapeGame();
        AuthConfirmActivity auth = Robolectric.buildActivity(AuthConfirmActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, auth.getRequestedOrientation());
        // Back is ignored here too, and the confirm button is the only exit the test asserts.
        auth.onBackPressed();
        assertFalse(auth.isFinishing());
        auth.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(auth.isFinishing());
    }

    @Test
    public void exitWorkerRunByWorkManagerShowsTheForcedExitDialogOverTheGame() throws Exception {
        Activity game = landscapeGame();
        OneTimeWorkRequest request = OneTimeWorkRequest.from(ExitDialogWorker.class);
        // getResult().get() waits only for the enqueue to complete, not for the worker to run.
        WorkManager.getInstance(game).enqueue(request).getResult().get();
        // Polls at most 100 times, about five seconds in all. Each pass drains the main looper, so
        // work the worker posts to the UI thread can run while the worker thread finishes.
        for (int i = 0; i < 100 && !WorkManager.getInstance(game).getWorkInfoById(request.getId()).get().getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(game).getWorkInfoById(request.getId()).get().getState());
        // One more drain lets a dialog posted after the worker's success actually show before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(game.getString(R.string.no4), ((TextView) dialog.findViewById(R.id.rq9)).getText().toString());
        assertTrue(dialog.findViewById(R.id.ls0).hasOnClickListeners());
        // The forced-exit dialog is still showing after back, while its ls0 view carries a click
        // listener.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
