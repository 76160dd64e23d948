/*
 * Replays the cached events for the current date to an EventCallback on a worker thread, then
 * empties the cache; EventCache.sendCachedEvents raises the sending flag before queuing it, and
 * run lowers it.
 */
package com.xiaomi.onetrack.database;

import java.util.List;

import org.json.JSONObject;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder2;
import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger;

public final class CacheSendTask implements Runnable {
    public final EventCallback callback;

    public CacheSendTask(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // send cache event
            List<JSONObject> cachedEvents = EventCache.readCachedEvents();
            if (cachedEvents != null && cachedEvents.size() > 0) {
                for (JSONObject obj : cachedEvents) {
                    String aidId = obj.optString(StringDecoder.client(new byte[]{}, 83));
                    String aidInfo = obj.optString(StringDecoder.client(new byte[]{}, 93));
                    callback.onEvent(aidId, aidInfo);
                }
            }
            // Deletes every cache file, not only today's; if reading or a callback throws, this is
            // skipped and the records stay for a later run.
            EventCache.clearCache(true);
        } catch (Exception e) {
            Logger.error(StringDecoder.client(new byte[]{}, 143), StringDecoder2.timer(new byte[]{}, 165) + e.toString());
        }
        // Sits outside the try so the flag drops even after an exception; otherwise canSend would
        // stay false and no later send could start.
        EventCache.setSending(false);
    }
}
