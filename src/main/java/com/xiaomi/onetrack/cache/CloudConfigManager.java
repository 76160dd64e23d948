/*
 * Keeps a per-key cache of remote configuration up to date by posting device and app parameters to
 * a configuration URL and storing the reply in ConfigCache. fetchConfig and refreshItem call
 * requestWithItems on the calling thread. postRequest, checkVersions and ConfigHandler instead
 * hand work to tasks run by TaskExecutor. requestWithItems lets only one request run at a time and
 * passes the reply to parseResponse. On a success code, each requested key gets a half-hour guard
 * in expireTimes. processItems then gives every returned item an expiry one to two days ahead and
 * picks a store path by version and update type.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.ConfigChecker;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecryptor;

public class CloudConfigManager {

    /**
     * Upper bound used by needsUpdate. processItems sets expiries under 48 hours ahead, so an
     * expiry beyond this came from somewhere else and forces a refresh.
     */
    private static final long TWO_DAYS_MILLIS = 172800000L;
    private static final int TYPE_OFF = 0;
    private static final int TYPE_ON = 1;
    private static final int TYPE_PARTIAL = 2;
    private static final int DEFAULT_SAMPLE_RATE = 100;
    /**
     * Length of the guard that markPending writes into expireTimes, and the window isCacheExpired
     * accepts.
     */
    private static final long HALF_HOUR_MILLIS = 1800000L;
    private static final int DEFAULT_STATUS = 0;
    /**
     * Set while a request is in flight. A second caller that arrives meanwhile is dropped, not
     * queued.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Per-key guard times, written only by markPending after a reply with a success code and read
     * by isCacheExpired. They are separate from the expiries stored in ConfigCache.
     */
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();
    /**
     * Built on the main looper during class initialisation. The constructor's second argument is
     * passed as null.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper(), null);
    private static ConcurrentHashMap<String, Boolean> stateMap = new ConcurrentHashMap<>();
    private static final String TEXT_234 = StringDecoder.decode(new byte[]{}, 234);
    public static final String TEXT_230 = StringDecoder.decode(new byte[]{}, 230);
    public static final String TEXT_43 = StringDecoder.decode(new byte[]{}, 43);
    public static final String TEXT_102 = StringDecoder.decode(new byte[]{}, 102);
    public static final String TEXT_227 = StringDecryptor.decode(new byte[]{}, 227);
    public static final String TEXT_62 = StringDecoder.decode(new byte[]{}, 62);
    public static final String TEXT_182 = StringDecoder.decode(new byte[]{}, 182);
    public static final String TEXT_137 = StringDecryptor.decode(new byte[]{}, 137);
    private static final String TEXT_56 = StringDecoder.decode(new byte[]{}, 56);
    private static final String TEXT_235 = StringDecryptor.decode(new byte[]{}, 235);
    private static final String TEXT_156 = StringDecoder.decode(new byte[]{}, 156);
    public static final String TEXT_253 = StringDecoder.decode(new byte[]{}, 253);
    private static final String TEXT_153 = StringDecryptor.decode(new byte[]{}, 153);
    private static final String TEXT_242 = StringDecryptor.decode(new byte[]{}, 242);
    private static final String TEXT_210 = StringDecryptor.decode(new byte[]{}, 210);
    private static final String TEXT_38 = StringDecryptor.decode(new byte[]{}, 38);

    public static ConcurrentHashMap<String, Boolean> getStateMap() {
        return stateMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Checks only the in-memory half-hour guard, not the cached record or the network. Example: 10
     * minutes after a successful reply the guard is 20 minutes ahead, so this returns false.
     */
    public static boolean shouldFetch(String key) {
        return isCacheExpired(key);
    }

    /**
     * Gates refreshItem. Offline always means no update. A key with no cached record always needs
     * one. Otherwise the stored expiry must have passed or lie more than two days ahead. Example:
     * an expiry 3 days ahead returns true, and one 30 hours ahead returns false.
     */
    private static boolean needsUpdate(String key) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 10));
            return false;
        }
        CacheRecord entry = ConfigCache.getInstance().getEntry(key);
        if (entry == null) {
            return true;
        }
        long expireTime = entry.expireTime;
        return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > TWO_DAYS_MILLIS;
    }

    // A key counts as expired when it has no timestamp, its timestamp has passed, or it lies implausibly far ahead
    private static boolean isCacheExpired(String key) {
        Long expireTime = expireTimes.get(key);
        return expireTime == null || expireTime.longValue() - System.currentTimeMillis() < 0 || expireTime.longValue() - System.currentTimeMillis() > HALF_HOUR_MILLIS;
    }

    /**
     * Unlike refreshItem, this skips needsUpdate and the network check, and the request runs on
     * the calling thread.
     */
    public static void fetchConfig(List items) {
        requestWithItems(items);
    }

    /**
     * Builds a one-element list so the single key goes through the same request path as a batch.
     */
    public static void refreshItem(String key) {
        if (!needsUpdate(key)) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 118));
            return;
        }
        ArrayList<String> items = new ArrayList<>();
        items.add(key);
        requestWithItems(items);
    }

    /**
     * Produces one JSON object per key, pairing the key with the description ConfigCache holds for
     * it. An empty list yields "[]". If an exception occurs, the loop stops and the objects built
     * so far are still returned.
     */
    private static String buildItemsJson(List<String> keys) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < keys.size(); i++) {
                JSONObject item = new JSONObject();
                String key = keys.get(i);
                item.put(StringDecryptor.decode(new byte[]{}, 15), key);
                item.put(StringDecryptor.decode(new byte[]{}, 30), ConfigCache.getInstance().getDesc(key));
                array.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public static void postRequest(String key) {
        TaskExecutor.execute(new RefreshTask(key));
    }

    /**
     * Does nothing for a null or empty payload. The status field is read with optInt, which gives
     * 0 when the field is missing, so a reply without it is treated like a success. Any exception,
     * including one from malformed JSON, is logged and swallowed, leaving the cache unchanged.
     */
    public static void parseResponse(String jsonPayload, List<String> requestedItems) {
        if (TextUtils.isEmpty(jsonPayload)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonPayload);
            if (json.optInt(StringDecryptor.decode(new byte[]{}, 198)) == 0) {
                // Runs before the items are processed, so the half-hour guard is set even if
                // processing later throws.
                markPending(requestedItems);
                JSONObject data = json.optJSONObject(StringDecryptor.decode(new byte[]{}, 73));
                processItems(data.optJSONArray(StringDecoder.decode(new byte[]{}, 21)), requestedItems);
            }
        } catch (Exception e) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 214) + e.toString());
        }
    }

    /**
     * Stamps every key with now plus 30 minutes. Example: a reply at time T leaves each key
     * guarded until T + 1,800,000 ms. A null or empty list is a no-op.
     */
    private static void markPending(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            expireTimes.put(key, Long.valueOf(System.currentTimeMillis() + HALF_HOUR_MILLIS));
        }
    }

    /**
     * Performs the network call synchronously, so callers on the main thread would block. The
     * enable check in ConfigChecker comes before the in-flight flag, so a disabled check never
     * touches the flag.
     */
    private static void requestWithItems(List<String> items) {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 142), StringDecryptor.decode(new byte[]{}, 102) + items.toString());
        if (ConfigChecker.isDisabled(StringDecoder.decode(new byte[]{}, 183))) {
            return;
        }
        // Only the thread that flips the flag from false to true proceeds. The finally block
        // clears it even after an exception, so a failed request never leaves later requests
        // locked out.
        if (requesting.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                params.put(StringDecoder.decode(new byte[]{}, 231), OaidHelper.getInstance().getOaid(context));
                params.put(StringDecoder.decode(new byte[]{}, 129), ConfigChecker.getSystemVersion());
                params.put(StringDecoder.decode(new byte[]{}, 102), ConfigChecker.getRegion());
                params.put(StringDecryptor.decode(new byte[]{}, 149), ConfigChecker.isInternational() ? StringDecryptor.decode(new byte[]{}, 93) : StringDecoder.decode(new byte[]{}, 140));
                params.put(StringDecryptor.decode(new byte[]{}, 0), StringDecryptor.decode(new byte[]{}, 72));
                params.put(StringDecoder.decode(new byte[]{}, 199), AppContext.getAppId());
                params.put(StringDecryptor.decode(new byte[]{}, 58), ConfigChecker.getBuildType());
                params.put(StringDecoder.decode(new byte[]{}, 233), DeviceUtil.getDeviceModel());
                params.put(StringDecryptor.decode(new byte[]{}, 187), ConfigChecker.getLanguage());
                // The requested keys travel as a JSON array string inside the form parameters,
                // built by buildItemsJson.
                params.put(StringDecryptor.decode(new byte[]{}, 252), buildItemsJson(items));
                params.put(StringDecryptor.decode(new byte[]{}, 172), AppContext.getAppVersion());
                params.put(StringDecryptor.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 37));
                params.put(StringDecoder.decode(new byte[]{}, 6), StringDecryptor.decode(new byte[]{}, 9));
                String url = CloudConfig.getInstance().getConfigUrl();
                Logger.debug(StringDecryptor.decode(new byte[]{}, 176), StringDecryptor.decode(new byte[]{}, 77) + url);
                // The reply string goes straight to parseResponse along with the same items list.
                // removeStale may later remove entries from that list.
                String response = HttpClient.postForm(url, params, true);
                Logger.debug(StringDecoder.decode(new byte[]{}, 124), StringDecryptor.decode(new byte[]{}, 84) + response);
                parseResponse(response, items);
            } catch (Exception e) {
                Logger.error(StringDecryptor.decode(new byte[]{}, 237), StringDecryptor.decode(new byte[]{}, 124) + e.getMessage());
            } finally {
                requesting.set(false);
            }
        }
    }

    /**
     * The expiry is computed once and shared by every item in this reply. An empty or missing
     * array still records default entries for all tracked keys, so those keys count as fresh.
     */
    private static void processItems(JSONArray items, List<String> trackedKeys) throws JSONException {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 107));
        // Entries stay valid for one day plus a random extra of up to one day
        long expiryTime = System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000);
        if (items == null || items.length() <= 0) {
            storeItems(trackedKeys, expiryTime);
            return;
        }
        ArrayList<String> confirmedKeys = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String key;
            // A non-object element yields an empty key and is skipped. As a result, processItem is
            // never reached with a null item from here.
            if (item == null) {
                key = "";
            } else {
                key = item.optString(StringDecoder.decode(new byte[]{}, 115));
            }
            Logger.debug(StringDecryptor.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 12) + key);
            if (!TextUtils.isEmpty(key)) {
                confirmedKeys.add(key);
                processItem(key, item, expiryTime);
            }
        }
        // Keys that were requested but not named in the reply are handled here so they also
        // receive a record.
        removeStale(trackedKeys, expiryTime, confirmedKeys);
    }

    /**
     * If a positive cached version is at least the incoming one, only the expiry is refreshed
     * through storeSimpleItem. Example: cached 3 and incoming 3 refreshes only the expiry, while
     * incoming 4 goes on to the type switch. A cached version of 0 or less always falls through to
     * the switch.
     */
    private static void processItem(String key, JSONObject item, long expireTime) throws JSONException {
        int version;
        if (item == null) {
            version = 0;
        } else {
            version = item.optInt(StringDecoder.decode(new byte[]{}, 120));
        }
        int cachedVersion = ConfigCache.getInstance().getVersion(key);
        Logger.debug(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 146) + cachedVersion + StringDecryptor.decode(new byte[]{}, 29) + version);
        if (cachedVersion > 0 && version <= cachedVersion) {
            storeSimpleItem(item, expireTime);
            return;
        }
        int updateType = -1;
        if (item != null) {
            updateType = item.optInt(StringDecoder.decode(new byte[]{}, 134));
        }
        Logger.debug(StringDecryptor.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 158) + updateType);
        // Types 0 and 1 take the same path and store the item as given. Type 2 merges with the
        // cached array. Any other value stores nothing, so the old record and its old expiry
        // remain.
        switch(updateType) {
            case 0:
            case 1:
                storeDetailedItem(item, expireTime, version);
                break;
            case 2:
                storeFullItem(item, expireTime);
                break;
            default:
                Logger.debug(StringDecryptor.decode(new byte[]{}, 121), StringDecryptor.decode(new byte[]{}, 45));
        }
    }

    /**
     * Stores nothing unless the item carries the checked field. mergeWithCache can return null, in
     * which case the record's extras are null.
     */
    private static void storeFullItem(JSONObject item, long expireTime) {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (item != null && item.has(StringDecoder.decode(new byte[]{}, 55))) {
            CacheRecord record = new CacheRecord();
            record.type = item.optString(StringDecryptor.decode(new byte[]{}, 240));
            String key = item.optString(StringDecryptor.decode(new byte[]{}, 128));
            record.key = key;
            record.sampleRate = parseSampleRate(item);
            record.expireTime = expireTime;
            record.extras = mergeWithCache(key, item);
            records.add(record);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 101), StringDecryptor.decode(new byte[]{}, 147));
        }
        if (!records.isEmpty()) {
            ConfigCache.getInstance().addEntries(records);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 23));
        }
    }

    /**
     * Writes a record with only a key and an expiry. Type and sample rate are left at the record's
     * defaults.
     */
    private static void storeSimpleItem(JSONObject item, long expireTime) {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (item != null) {
            CacheRecord record = new CacheRecord();
            String key = item.optString(StringDecoder.decode(new byte[]{}, 74));
            record.key = key;
            record.expireTime = expireTime;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigCache.getInstance().addEntries(records);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 167), StringDecryptor.decode(new byte[]{}, 221));
        }
    }

    /**
     * The stored extras are the incoming JSON object itself, after the cached array may have been
     * added to it.
     */
    private static void storeDetailedItem(JSONObject item, long expireTime, int version) throws JSONException {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (item != null) {
            CacheRecord record = new CacheRecord();
            record.type = item.optString(StringDecryptor.decode(new byte[]{}, 134));
            record.key = item.optString(StringDecryptor.decode(new byte[]{}, 237));
            record.sampleRate = parseSampleRate(item);
            record.expireTime = expireTime;
            // Carry over the cached array when the new item does not bring its own
            if (!item.has(StringDecoder.decode(new byte[]{}, 121))) {
                CacheRecord existing = ConfigCache.getInstance().getEntry(record.key);
                if (existing != null && existing.extras != null && existing.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 233)) != null) {
                    JSONArray extraEntries = existing.extras.optJSONArray(StringDecryptor.decode(new byte[]{}, 163));
                    item.put(StringDecoder.decode(new byte[]{}, 59), extraEntries);
                }
            }
            record.extras = item;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigCache.getInstance().addEntries(records);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 112));
        }
    }

    /**
     * Reads the rate with a default of 100 and accepts only values from 0 to 100. Example: 150 or
     * -5 becomes 100, while 37 is kept.
     */
    private static int parseSampleRate(JSONObject item) {
        int rate = DEFAULT_SAMPLE_RATE;
        try {
            rate = item.optInt(StringDecoder.decode(new byte[]{}, 246), DEFAULT_SAMPLE_RATE);
            if (rate < 0 || rate > DEFAULT_SAMPLE_RATE) {
                rate = DEFAULT_SAMPLE_RATE;
            }
        } catch (Exception e) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 67) + e.getMessage());
        }
        return rate;
    }

    /**
     * Replaces the item's array field with the merge of the cached and incoming arrays and returns
     * the same object it was given. It returns null on any exception.
     */
    private static JSONObject mergeWithCache(String key, JSONObject newData) {
        try {
            CacheRecord existing = ConfigCache.getInstance().getEntry(key);
            JSONArray cachedArray = null;
            if (existing != null && existing.extras != null) {
                cachedArray = existing.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 29));
            }
            JSONArray newArray = newData.optJSONArray(StringDecoder.decode(new byte[]{}, 248));
            JSONArray merged = mergeArrays(cachedArray, newArray);
            newData.put(StringDecryptor.decode(new byte[]{}, 5), merged);
            return newData;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 80), StringDecryptor.decode(new byte[]{}, 169) + e.toString());
            return null;
        }
    }

    // Entries from the right array replace entries with the same id in the left array
    private static JSONArray mergeArrays(JSONArray left, JSONArray right) {
        // The result starts as the left array itself, so removals and appends change that array in
        // place rather than a copy. It stays null only when left is null and no entry is appended.
        JSONArray result = left;
        try {
            // For each right entry, at most the first left element whose field matches is removed,
            // because of the break.
            for (int i = 0; right != null && i < right.length(); i++) {
                JSONObject entry = right.optJSONObject(i);
                String id = entry.optString(StringDecoder.decode(new byte[]{}, 144));
                for (int j = 0; result != null && j < result.length(); j++) {
                    String existingId = result.optJSONObject(j).optString(StringDecoder.decode(new byte[]{}, 128));
                    if (TextUtils.equals(id, existingId)) {
                        result.remove(j);
                        break;
                    }
                }
                // The entry is appended only if it lacks the first checked field, or if it has the
                // second field with a value other than the fixed string. Otherwise the matching
                // left element is removed and nothing replaces it. Example: left holds a and b,
                // right holds a new b that passes the test, and the result is a followed by the
                // new b.
                if (!entry.has(StringDecoder.decode(new byte[]{}, 112)) || entry.has(StringDecoder.decode(new byte[]{}, 3)) && !TextUtils.equals(entry.optString(StringDecoder.decode(new byte[]{}, 179)), StringDecryptor.decode(new byte[]{}, 4))) {
                    if (result == null) {
                        result = new JSONArray();
                    }
                    result.put(entry);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decode(new byte[]{}, 238), StringDecryptor.decode(new byte[]{}, 48) + e.toString());
        }
        return result;
    }

    /**
     * Only runs when the counts differ. Then it removes the confirmed keys from the caller's own
     * list and stores default records for what is left. Example: tracked a, b, c with confirmed a
     * and c stores a default record for b.
     */
    private static void removeStale(List<String> trackedKeys, long expireTime, List<String> confirmedKeys) {
        try {
            if (trackedKeys.size() != confirmedKeys.size()) {
                trackedKeys.removeAll(confirmedKeys);
                storeItems(trackedKeys, expireTime);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 240), StringDecryptor.decode(new byte[]{}, 63) + e.toString());
        }
    }

    /**
     * Each key gets a placeholder record with a sample rate of 100 and the shared expiry, all
     * written in one addEntries call. Any exception is logged and nothing is stored.
     */
    private static void storeItems(List<String> keys, long expireTime) {
        try {
            ArrayList<CacheRecord> records = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                CacheRecord record = new CacheRecord();
                record.key = keys.get(i);
                record.sampleRate = DEFAULT_SAMPLE_RATE;
                record.expireTime = expireTime;
                records.add(record);
            }
            ConfigCache.getInstance().addEntries(records);
        } catch (Exception e) {
            Logger.error(StringDecryptor.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 209) + e.toString());
        }
    }

    /**
     * Runs on the main looper but does no fetching itself. It only reacts to message code 0 and
     * moves that work onto TaskExecutor.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 158), StringDecryptor.decode(new byte[]{}, 39) + msg.what);
            if (msg.what == 0) {
                // The payload is cast to String, so a payload of another type throws a
                // ClassCastException, which the catch below logs.
                if (msg.obj != null) {
                    try {
                        String eventName = (String) msg.obj;
                        Logger.debug(StringDecoder.decode(new byte[]{}, 30), StringDecryptor.decode(new byte[]{}, 33) + eventName);
                        TaskExecutor.execute(new RefetchTask(this, eventName));
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 12) + e.getMessage());
                    }
                } else {
                    Logger.debug(StringDecryptor.decode(new byte[]{}, 101), StringDecryptor.decode(new byte[]{}, 174));
                }
            }
        }

        /**
         * The public constructor delegates to the private one, passing only the looper.
         */
        public ConfigHandler(Looper looper, RefreshTask refreshTask) {
            this(looper);
        }
    }

    /**
     * Returns at once. The response is handled on a TaskExecutor thread by VersionCheckTask.
     */
    public static void checkVersions(JSONObject response) {
        TaskExecutor.execute(new VersionCheckTask(response));
    }
}
