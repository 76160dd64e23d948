/*
 * Starts the app the way the launcher would and prints its state: the Application class, the
 * activity's lifecycle state, the whole view tree of its window, and whether a dialog is showing.
 * ShadowLog is pointed at standard out first, so the app's own log lines appear among the printed
 * ones.
 */
package com.zenlafen.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start command (not a test; Surefire runs it only when named): Robolectric builds
 * the Application from the manifest, launches the launcher activity to resumed, lets the host's
 * clock run past the delayed start work and prints what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        // The host has no media decoder: it is told how long a track assets/bgm.mp3 is
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        System.out.println("== Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("== Activity: " + activity.getClass().getName() + " " + activity.getLifecycle().getCurrentState());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== Dialog: " + (dialog != null && dialog.isShowing() ? "showing" : "none"));
    }

    /**
     * Walks the view tree depth first, adding two spaces per level. Each line holds the simple
     * class name, then the id's entry name if the id is positive, then the text of any TextView.
     * For example, a TextView with id title showing Hi, two levels down, prints '==     TextView
     * #title "Hi"'.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views without an id have View.NO_ID (-1), so the positive test skips them before
        // getResourceEntryName, which throws when an id has no resource name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println("== " + indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
