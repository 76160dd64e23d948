/*
 * Checks that AdEventMonitor counts plain events, leaves timed ones out of that count, and resets
 * both its count and its ring index when the sixth plain event arrives.
 */
package ads.nativebridge;

import static org.junit.Assert.assertEquals;

import ads.nativebridge.model.core.AdEventMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticsTest {

    @Test
    public void sixPlainEventsAmongTheLastSixteenAreReported() {
        AdEventMonitor monitor = new AdEventMonitor();
        for (int i = 0; i < 5; i++) {
            // Five distinct plain events leave the count at five, with nothing reported yet.
            monitor.onEvent("show" + i);
        }
        assertEquals(5, monitor.plainResultCount);
        // a timed result in place of a plain one leaves the count
        monitor.onEventTimed("timed");
        assertEquals(5, monitor.plainResultCount);
        monitor.onEvent("show5");
        // the sixth plain result is reported and the ring starts over
        assertEquals(0, monitor.plainResultCount);
        assertEquals(0, monitor.resultIndex);
    }
}
