package app.common.io.files;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.io.files.internal.Registry;
import app.common.io.files.prefs.AdEntry;
import app.sdk.core.service.EmptyMarkerImpl;

@RunWith(RobolectricTestRunner.class)
public class RegistryTrackTest {

    @Test
    public void registryHoldsTheRegisteredServicesAndTrackSkipsAMissingCall() {
        assertTrue(Registry.initLayoutId instanceof EmptyMarkerImpl);
        assertNull(Registry.call);
        assertNull(Registry.actionView);
        // no module registers an analytics Call: the channel check runs and its report is skipped
        AdEntry.track(RuntimeEnvironment.getApplication(), "channel-7");
    }
}
