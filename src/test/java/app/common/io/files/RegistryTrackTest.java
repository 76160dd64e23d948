/*
 * Checks the static service fields of Registry after startup: emptyMarker and call hold the
 * expected implementations, and prefsStore is still null. It then runs ChannelCheckReporter.track
 * with a channel name and asserts nothing about it, so that step passes as long as the call does
 * not throw.
 */
package app.common.io.files;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.io.files.internal.Registry;
import app.common.io.files.prefs.ChannelCheckReporter;
import app.sdk.core.service.EmptyMarkerImpl;

@RunWith(RobolectricTestRunner.class)
public class RegistryTrackTest {

    @Test
    public void registryHoldsTheRegisteredServicesAndTrackReportsThroughTheCall() {
        assertTrue(Registry.emptyMarker instanceof EmptyMarkerImpl);
        assertTrue(Registry.call instanceof com.milevio.agent.EventCall);
        assertNull(Registry.prefsStore);
        // the channel check runs and reports through the analytics Call (AnalyticsAgentTest follows it there)
        ChannelCheckReporter.track(RuntimeEnvironment.getApplication(), "channel-7");
    }
}
