/*
 * Fetches a remote configuration over HTTP, stores it through AccountInfo and exposes a map from
 * level to interval parsed from the stored copy. fetchIfDue checks network and schedule before
 * requesting, while fetch requests right away. requestConfig posts form parameters to the URL from
 * CloudConfig and passes the response to applyConfig. On a zero status, applyConfig saves the data
 * object, clears intervalCache so getIntervals parses it again, and schedules the next fetch.
 * intervalCache is shared static state that getIntervals fills lazily.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AccountInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.ConfigChecker;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stringguard.runtime.runtime.decoder.decoder.StringDecoder;
import stringguard.runtime.runtime.decoder.decoder.StringDecoder2;

public class ConfigManager {
    /**
     * 172,800,000 ms is 48 hours; isFetchDue treats a stored fetch time further ahead than this as
     * invalid.
     */
    private static final long TWO_DAYS_MS = 172800000L;
    /**
     * Filled only by getIntervals and cleared by applyConfig after new data is stored, so it never
     * outlives the config it came from.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    private static final String KEY_81 = StringDecoder.decode(new byte[]{}, 81);
    public static final String KEY_203 = StringDecoder2.decode(new byte[]{}, 203);
    private static final String KEY_229 = StringDecoder.decode(new byte[]{}, 229);
    private static final String KEY_244 = StringDecoder.decode(new byte[]{}, 244);
    private static final String KEY_60 = StringDecoder2.decode(new byte[]{}, 60);

    public static void init() {
        TaskExecutor.execute(new InitTask());
    }

    public static void fetchIfDue() {
        if (isFetchDue()) {
            requestConfig();
        } else {
            Logger.log(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 125));
        }
    }

    /**
     * Returns the live cache when filled, so callers see later clears and refills. Otherwise it
     * parses the stored config's array. A parse error is logged, and if nothing was cached a fresh
     * default map is returned without being cached, so later calls parse again.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }

            String json = AccountInfo.getStoredConfig();
            if (!TextUtils.isEmpty(json)) {
                JSONArray entries = new JSONObject(json).optJSONArray(StringDecoder.decode(new byte[]{}, 254));
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    int level = entry.optInt(StringDecoder.decode(new byte[]{}, 14));
                    int interval = entry.optInt(StringDecoder.decode(new byte[]{}, 16));
                    // optInt yields 0 for a missing key, so entries missing either field are
                    // dropped along with non-positive ones; for example level 2 with interval 0 is
                    // skipped.
                    if (level > 0 && interval > 0) {
                        intervalCache.put(level, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 234) + e.toString());
        }

        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    /**
     * Ignores network state and schedule, but requestConfig can still return early when
     * ConfigChecker reports blocked.
     */
    public static void fetch() {
        requestConfig();
    }

    /**
     * The network check comes first, so with no connection nothing is due even when no config has
     * been stored yet.
     */
    private static boolean isFetchDue() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.print(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 15));
            return false;
        }

        if (TextUtils.isEmpty(AccountInfo.getStoredConfig())) {
            return true;
        }

        // due when the scheduled time has passed or lies implausibly far ahead
        long fetchAt = AccountInfo.getNextFetchTime();
        // Example: a fetch time three days ahead exceeds TWO_DAYS_MS and counts as due, while one
        // a day ahead does not.
        return fetchAt < System.currentTimeMillis() || (fetchAt - System.currentTimeMillis()) > TWO_DAYS_MS;
    }

    private static void requestConfig() {
        if (ConfigChecker.isBlocked(StringDecoder2.decode(new byte[]{}, 100))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            Context ctx = AppContext.getContext();
            params.put(StringDecoder.decode(new byte[]{}, 148), OaidHelper.getInstance().getOaid(ctx));
            params.put(StringDecoder.decode(new byte[]{}, 21), ConfigChecker.getPrimaryId());
            params.put(StringDecoder.decode(new byte[]{}, 232), ConfigChecker.getSecondaryId());
            params.put(StringDecoder2.decode(new byte[]{}, 129), ConfigChecker.isSpecialBuild() ? StringDecoder2.decode(new byte[]{}, 204) : StringDecoder.decode(new byte[]{}, 169));
            params.put(StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 36));
            params.put(StringDecoder.decode(new byte[]{}, 207), AppContext.getAppInfo());
            params.put(StringDecoder.decode(new byte[]{}, 11), ConfigChecker.getClientInfo());
            params.put(StringDecoder2.decode(new byte[]{}, 153), DeviceUtil.getDeviceTag());
            params.put(StringDecoder2.decode(new byte[]{}, 144), ConfigChecker.getRegionInfo());
            params.put(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 109));
            String url = CloudConfig.getInstance().getConfigUrl();
            // An IOException skips applyConfig, so the next fetch time stays as it was and
            // fetchIfDue keeps finding the fetch due.
            String response = HttpClient.postForm(url, params, true);
            Logger.log(StringDecoder2.decode(new byte[]{}, 84),
                    StringDecoder2.decode(new byte[]{}, 94) + url + StringDecoder.decode(new byte[]{}, 105) + response);
            applyConfig(response);
        } catch (IOException e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 122) + e.toString());
        }
    }
    /**
     * Builds a new map on each call for levels 1 to 3; nothing here stores it in intervalCache.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }
    private static void applyConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(json);
            // optInt yields 0 when the status key is missing, so such a response is applied as a
            // success.
            if (root.optInt(StringDecoder.decode(new byte[]{}, 88)) == 0) {
                String label = root.optString(StringDecoder2.decode(new byte[]{}, 117));
                JSONObject data = root.optJSONObject(StringDecoder.decode(new byte[]{}, 104));
                // Without a data object the stored config is kept, but the next fetch time is
                // still pushed forward.
                if (data != null) {
                    JSONObject section = data.optJSONObject(StringDecoder.decode(new byte[]{}, 71));
                    if (section != null) {
                        CloudConfig.getInstance().update(section);
                    }

                    AccountInfo.setStoredConfig(data.toString());
                    // Cleared after the new data is stored, so the next getIntervals call parses
                    // the new array rather than the old one.
                    intervalCache.clear();
                    AccountInfo.setConfigLabel(label);
                }

                // next fetch between one and two days from now
                AccountInfo.setNextFetchTime(System.currentTimeMillis() + 1000 * 60 * 60 * 24 + (new Random()).nextInt(1000 * 60 * 60 * 24));
            }
        } catch (JSONException e) {
            // A malformed response leaves both the stored config and the next fetch time
            // unchanged.
            Logger.log(StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 108) + e.toString());
        }
    }
}
