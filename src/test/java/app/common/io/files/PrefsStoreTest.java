/*
 * Checks that values written through PrefsStore outlast the launcher activity. A first
 * LynxActivity writes a boolean and a long and is torn down, PrefsStore is initialised again on
 * the application, and a second instance reads both values back. The test then checks remove and
 * contains, and finally unregisters both activities from EventBus, where they otherwise stay
 * registered.
 */
package app.common.io.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.zenlafen.boot.LynxActivity;

import app.common.io.files.prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void musicFlagSurvivesARestartOfTheLauncher() {
        ActivityController<LynxActivity> first = Robolectric.buildActivity(LynxActivity.class).setup();
        // On a fresh store the supplied default true comes back.
        assertTrue(PrefsStore.getBoolean("isMusic", true));
        PrefsStore.putBoolean("isMusic", false);
        PrefsStore.putLong("played", 42L);
        first.pause().stop().destroy();

        // init runs again as on a fresh start, before the second launcher is set up.
        PrefsStore.init(RuntimeEnvironment.getApplication());
        LynxActivity second = Robolectric.buildActivity(LynxActivity.class).setup().get();

        assertFalse(PrefsStore.getBoolean("isMusic", true));
        assertEquals(42L, PrefsStore.getLong("played", 0L));
        PrefsStore.remove("played");
        assertFalse(PrefsStore.contains("played"));
        // Both instances are unregistered so they do not receive events posted by later tests.
        EventBus.getDefault().unregister(first.get());
        EventBus.getDefault().unregister(second);
    }
}
