/*
 * A singleton listener that counts the analytics events it receives and sends its own analytics
 * messages when the counts reach set levels. onEvent feeds a running total, a key-event counter, a
 * burst check over the last nine event times, and a 16-slot ring shared with onEventTimed. onTrack
 * applies a per-minute rate check. Every message ends in logEvent, which sends it to both
 * EventDispatcher and AnalyticsAdapter. Only the ring is guarded by a lock.
 */
package ads.nativebridge.model.core;

import android.text.TextUtils;

import com.talmetec.AnalyticsAdapter;
import com.device.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ads.core.core.model.model.StringPool;
import ads.core.core.model.model.Strings;
import ads.nativebridge.core.core.model.EventDispatcher;
import ads.nativebridge.core.model.event.AnalyticsListener;
import sdk.core.widget.util.common.Logger;

public class AdEventMonitor extends AnalyticsListener {
    public static final AdEventMonitor INSTANCE = new AdEventMonitor();

    /**
     * Never reset, so each reportStatus message for 20, 30, 40 or 50 fires only once, as the count
     * passes that exact value.
     */
    public int eventCount = 0;
    /**
     * Start of the current onTrack window, in DeviceInfo elapsed time; it is compared against 60 *
     * 1000.
     */
    public long trackWindowStart = 0;
    /**
     * Holds at most nine times.
     */
    public ArrayList<Long> eventTimes = new ArrayList<Long>();

    public int trackCount = 0;
    public int keyEventCount = 0;
    // Ring of the last 16 results: 2 = onEvent, 1 = onEventTimed
    public final int[] results = new int[16];
    public int resultIndex = 0;
    /**
     * Always equals the number of ring slots holding 2. It rises when a 2 replaces any other value
     * and falls when a 1 replaces a 2.
     */
    public int plainResultCount = 0;

    public static AdEventMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Uses exact matches, not thresholds, so a count that skips a value would skip its message.
     */
    public void reportStatus() {
        switch (eventCount) {
            case 20:
                logMessage(Strings.decode(new byte[]{}, 120));
                break;
            case 30:
                logMessage(StringPool.decode(new byte[]{}, 156));
                break;
            case 40:
                logMessage(StringPool.decode(new byte[]{}, 32));
                break;
            case 50:
                logMessage(Strings.decode(new byte[]{}, 173));
                break;
            default:
                break;
        }
        switch (keyEventCount) {
            case 10:
                logMessage(StringPool.decode(new byte[]{}, 216));
                break;
            case 20:
                logMessage(Strings.decode(new byte[]{}, 4));
                break;
            case 30:
                logMessage(Strings.decode(new byte[]{}, 154));
                break;
            default:
                break;
        }
    }

    /**
     * Rejects null or empty ids, and any id whose lowercase form contains one of three decoded
     * substrings. Only valid ids reach the ring and the track counter.
     */
    public final boolean isValid(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }
        final String lowerCase = eventId.toLowerCase();
        return !lowerCase.contains(StringPool.decode(new byte[]{}, 178)) && !lowerCase.contains(Strings.decode(new byte[]{}, 159)) && !lowerCase.contains(Strings.decode(new byte[]{}, 39));
    }

    public final void reportInit() {
        logMessage(StringPool.decode(new byte[]{}, 214));
        Logger.i(StringPool.decode(new byte[]{}, 56), Strings.decode(new byte[]{}, 11));
    }

    public void trackMap(Map<String, String> map) {
        logEvent(StringPool.decode(new byte[]{}, 158), map);
        Logger.i(StringPool.decode(new byte[]{}, 39), StringPool.decode(new byte[]{}, 195));
    }

    public void onEvent(String eventId) {
        this.eventCount++;
        if (eventId.equals(StringPool.decode(new byte[]{}, 240))) {
            this.keyEventCount++;
        }
        // Keeps the times of the last 9 events; 9 events within 180 are reported
        if (eventTimes.size() >= 9) {
            // Once nine times are stored, a new event compares the current time with the oldest.
            // Within 180, it clears the list and logs without storing its own time. Otherwise it
            // drops the oldest and appends the current time. For example, if the oldest is 0, a
            // time of 150 clears the list and a time of 200 slides the window.
            if (eventTimes.size() == 9) {
                if (DeviceInfo.getElapsedRealtime() - eventTimes.get(0).longValue() <= 180) {
                    eventTimes.clear();
                    logMessage(Strings.decode(new byte[]{}, 15));
                } else {
                    eventTimes.remove(0);
                    eventTimes.add(DeviceInfo.getElapsedRealtime());
                }
            }
        } else {
            eventTimes.add(DeviceInfo.getElapsedRealtime());
        }
        reportStatus();
        if (isValid(eventId)) {
            synchronized (this.results) {
                Logger.i(Strings.decode(new byte[]{}, 1), StringPool.decode(new byte[]{}, 132) + resultIndex + Strings.decode(new byte[]{}, 3) + plainResultCount);

                // the slot this result replaces: the one 16 results back
                int i = resultIndex % 16;
                // On a fresh ring of zeros, the first six valid onEvent calls each overwrite a
                // non-2 slot. The count goes from 1 to 6, and the sixth call triggers the reset.
                if (this.results[i] != 2) {
                    this.plainResultCount++;
                }
                this.results[this.resultIndex % 16] = 2;
                this.resultIndex++;
                Logger.i(Strings.decode(new byte[]{}, 61), Strings.decode(new byte[]{}, 45) + resultIndex + Strings.decode(new byte[]{}, 74) + plainResultCount);
                // At six 2s among the last 16 results, reportInit is called, and the ring, index
                // and count all restart from zero.
                if (plainResultCount >= 6) {
                    reportInit();
                    resultIndex = 0;
                    plainResultCount = 0;
                    System.arraycopy(new int[16], 0, this.results, 0, 16);
                }
            }
        }
    }

    public void onEventTimed(String eventId) {
        if (isValid(eventId)) {
            synchronized (this.results) {
                Logger.i(Strings.decode(new byte[]{}, 9), StringPool.decode(new byte[]{(byte) 0x5a, (byte) 0x35, (byte) 0x5b, (byte) 0x32, (byte) 0x46, (byte) 0x29, (byte) 0x5b, (byte) 0x08, (byte) 0x60, (byte) 0x0f, (byte) 0x78, (byte) 0x58, (byte) 0x78, (byte) 0x58, (byte) 0x3b, (byte) 0x57, (byte) 0x3e, (byte) 0x5d, (byte) 0x36, (byte) 0x77, (byte) 0x19, (byte) 0x7d, (byte) 0x2e, (byte) 0x46, (byte) 0x29, (byte) 0x5e, (byte) 0x1d, (byte) 0x72, (byte) 0x07, (byte) 0x69, (byte) 0x1d, (byte) 0x6e, (byte) 0x4e, (byte) 0x73, (byte) 0x53}, 55) + resultIndex + StringPool.decode(new byte[]{}, 59) + plainResultCount);

                // the slot this result replaces: the one 16 results back
                int i = resultIndex % 16;
                // Replacing a 2 with 1 keeps plainResultCount equal to the number of 2s in the
                // ring.
                if (this.results[i] == 2) {
                    this.plainResultCount--;
                }
                this.results[this.resultIndex % 16] = 1;
                this.resultIndex++;
            }
        }
    }

    public void logMessage(String event) {
        logEvent(event, null);
    }

    public void onTrack(String eventId) {
        if (isValid(eventId)) {
            final StringBuilder sb = new StringBuilder(StringPool.decode(new byte[]{}, 27));
            sb.append(trackCount);
            sb.append(Strings.decode(new byte[]{}, 2));
            sb.append(trackWindowStart);
            Logger.i(StringPool.decode(new byte[]{}, 131), sb.toString());
            // Counts calls per minute; more than 100 triggers a flush
            final long duration = DeviceInfo.getElapsedRealtime() - trackWindowStart;
            // A negative gap or a gap over 60000 opens a new window with a count of zero.
            if (duration > 60 * 1000 || duration < 0) {
                trackWindowStart = DeviceInfo.getElapsedRealtime();
                trackCount = 0;
            }
            trackCount++;
            // The 101st valid call within one window flushes and starts a new window.
            if (trackCount > 100) {
                trackWindowStart = DeviceInfo.getElapsedRealtime();
                trackCount = 0;
                flush();
            }
        }
    }

    public final void flush() {
        logMessage(Strings.decode(new byte[]{}, 162));
        Logger.i(StringPool.decode(new byte[]{}, 209), Strings.decode(new byte[]{}, 222));
    }

    /**
     * With a map, the event goes to EventDispatcher.onEvent; without one, it goes to logMessage.
     * AnalyticsAdapter then always gets a new Object map filled from map, or an empty one when map
     * is null. Any Exception from that call is dropped.
     */
    public void logEvent(String event, Map<String, String> map) {
        if (map != null) {
            EventDispatcher.onEvent(event, map);
        } else {
            EventDispatcher.logMessage(event);
        }
        try {
            final Map<String, Object> dataMap = new HashMap<String, Object>();
            if (map != null) {
                dataMap.putAll(map);
            }
            AnalyticsAdapter.trackEvents(event, dataMap);
        } catch (Exception ignored) {
        }
    }
}
