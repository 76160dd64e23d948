/*
 * Processes a server version response. For each listed event it compares the server's version with
 * the cached one. When a fetch is due and none is pending, it posts a delayed message to
 * CloudConfigManager's handler and marks the event pending in the shared state map. That map entry
 * blocks duplicate scheduling until RefetchTask removes it after its fetch.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import stringguard.runtime.runtime.decoder.decoder.StringDecoder;
import stringguard.runtime.runtime.decoder.decoder.StringDecoder2;

public final class VersionCheckTask implements Runnable {
    public final JSONObject response;

    public VersionCheckTask(final JSONObject response) {
        this.response = response;
    }
    @Override
    public void run() {
        Logger.log(
            StringDecoder2.decode(new byte[]{}, 235),
            StringDecoder.decode(new byte[]{}, 79));
        final JSONArray eventsArray = this.response.optJSONArray(StringDecoder.decode(new byte[]{}, 120));
        // A response without the array does nothing.
        if (eventsArray != null) {
            for (int index = 0; index < eventsArray.length(); index++) {
                final JSONObject eventJsonObject = eventsArray.optJSONObject(index);
                // A null array element gives an empty name and is skipped below.
                final String eventName = eventJsonObject == null
                    ? ""
                    : eventJsonObject.optString(StringDecoder2.decode(new byte[]{}, 253));
                Logger.log(
                    StringDecoder2.decode(new byte[]{}, 60),
                        StringDecoder2.decode(new byte[]{}, 121) + eventName);
                if (!TextUtils.isEmpty(eventName)) {
                    final int eventVersion = eventJsonObject == null
                        ? 0
                        : eventJsonObject.optInt(StringDecoder.decode(new byte[]{}, 147));
                    final int cachedVersion = ConfigCache.getInstance().getVersion(eventName);
                    final boolean fetchDue = CloudConfigManager.shouldFetch(eventName);
                    // The containsKey check short-circuits before get, so a missing key is never
                    // unboxed.
                    final boolean pending = CloudConfigManager.getStateMap()
                        .containsKey(eventName) && CloudConfigManager.getStateMap().get(eventName);
                    Logger.log(
                        StringDecoder2.decode(new byte[]{}, 91),
                        StringDecoder2.decode(new byte[]{}, 250) + cachedVersion
                            + StringDecoder2.decode(new byte[]{}, 78) + eventVersion
                            + StringDecoder2.decode(new byte[]{}, 177) + fetchDue
                            + StringDecoder.decode(new byte[]{}, 213) + pending);
                    // For example, with server version 5, cached version 3, a fetch due and
                    // nothing pending, a fetch is scheduled. A server version of 0 or 3 is
                    // skipped.
                    if (eventVersion > 0 && eventVersion > cachedVersion && fetchDue && !pending) {
                        final Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = eventName;
                        // random delay of up to 30 minutes
                        final long delayMs = (long) (Math.random() * 1800000);
                        Logger.log(
                            StringDecoder2.decode(new byte[]{}, 90),
                            StringDecoder.decode(new byte[]{}, 114) + delayMs + StringDecoder2.decode(new byte[]{}, 52));
                        CloudConfigManager.getHandler().sendMessageDelayed(msg, delayMs);
                        // Marking the event pending right after posting means a second response
                        // for the same event schedules nothing until the flag is cleared.
                        CloudConfigManager.getStateMap().put(eventName, true);
                    }
                }
            }
        }
    }
}
