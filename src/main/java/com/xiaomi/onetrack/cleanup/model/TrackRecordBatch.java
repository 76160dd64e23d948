/*
 * Builds a batch event from a JSON string and splits the URL array it carries into one TrackRecord
 * per URL. The constructor sets event metadata, reads a nested payload object, stores the root as
 * extras, and looks up a priority in ConfigCache. It then parses the records and removes the array
 * from the payload. Each record copies the batch's event name, category, timestamp and app id.
 */
package com.xiaomi.onetrack.cleanup.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigCache;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import strguard.runtime.core.text.decoder.StringDecoder;
import strguard.runtime.core.text.decoder.StringDecoder2;

public class TrackRecordBatch extends EventPayload {

    private static final String TAG = null;

    /**
     * Stays null if the payload has no URL array, the array is empty, or parsing fails, so
     * getRecords can return null.
     */
    private List<TrackRecord> records = null;

    public TrackRecordBatch(String eventName, String appId, String category, String json) {
        super();
        try {
            setEventName(eventName);
            setCategory(category);
            setAppId(appId);
            setTimestamp(System.currentTimeMillis());

            // Any failure from here on, such as malformed JSON or a missing payload key, is caught
            // below and leaves the batch with only the fields set so far.
            JSONObject root = new JSONObject(json);
            JSONObject payload = root.getJSONObject(StringDecoder.decode(new byte[]{}, 111));
            setExtras(root);

            // Priority falls back to 0 when the config has no entry for this event and category.
            setPriority(ConfigCache.getInstance().getIntValue(eventName, category, StringDecoder.decode(new byte[]{}, 110), 0));
            parseRecords(payload);
            // Must run after parseRecords, because it removes the very array that parseRecords
            // reads.
            stripRecordsField(payload);
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 222) + e.toString());
        }
    }

    /**
     * @param payload 解析完记录后，从中删除记录字段
     */
    private void stripRecordsField(JSONObject payload) {
        if (payload == null) {
            return;
        }

        // A missing key is left alone, so calling this more than once does no harm.
        if (payload.has(JsonKeys.keyTrackingUrls)) {
            payload.remove(JsonKeys.keyTrackingUrls);
        }
    }

    public List<TrackRecord> getRecords() {
        return records;
    }

    /**
     * 把记录数组中每个非空字符串转成一条 TrackRecord
     */
    public void parseRecords(JSONObject payload) {
        if (payload == null) {
            return;
        }

        try {
            JSONArray urlArray = payload.optJSONArray(JsonKeys.keyTrackingUrls);
            // A missing or empty array returns without touching records, leaving any earlier list
            // in place.
            if (urlArray != null && urlArray.length() > 0) {
                List<TrackRecord> results = new ArrayList<>();
                for (int i = 0; i < urlArray.length(); i++) {
                    String url = urlArray.optString(i);
                    // Empty or missing entries are skipped, so the record count can be smaller
                    // than the array length.
                    if (!TextUtils.isEmpty(url)) {
                        // A URL gets a random UUID appended only when it contains one decoded
                        // marker and lacks another; the separator depends on whether it contains a
                        // third substring. The UUID is fresh on each call, so the same input URL
                        // yields a different record URL each time.
                        if (url.contains(StringDecoder.decode(new byte[]{}, 243)) && !url.contains(StringDecoder2.decode(new byte[]{}, 8))) {
                            if (url.contains(StringDecoder.decode(new byte[]{}, 249))) {
                                url += StringDecoder2.decode(new byte[]{}, 188) + UUID.randomUUID().toString();
                            } else {
                                url += StringDecoder2.decode(new byte[]{}, 239) + UUID.randomUUID().toString();
                            }
                        }

                        TrackRecord record = new TrackRecord();
                        record.setEventName(getEventName());
                        record.setCategory(getCategory());
                        record.setTimestamp(getTimestamp());
                        record.setAppId(getAppId());
                        record.setUrl(url);
                        results.add(record);
                    }
                }
                // Assigned only after the whole loop, so an exception partway through leaves
                // records unchanged.
                this.records = results;
            }
        } catch (Throwable e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 172) + e.getMessage());
        }
    }
}
