/*
 * Supplies a two-part credential pair from a config object looked up in three tiers: the in-memory
 * cachedConfig, then an encrypted copy kept through AccountInfo, then a network key exchange.
 * fetchConfig sends a fresh symmetric key wrapped by RsaUtil, receives a value encrypted under
 * that key, decrypts it, and stores the result both in memory and, re-encrypted with
 * KeyStoreCipher, on disk. getCredentials is synchronized and fills one shared array, and reset
 * clears all tiers so the next call fetches again. One instance exists per process, built lazily
 * through the holder class.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.util.AccountInfo;
import com.xiaomi.onetrack.util.ConfigChecker;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stringprotect.runtime.core.decoder.impl.StringDecoder;
import stringprotect.runtime.core.decoder.impl.StringDecoder2;

public class CredentialManager {
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static final String KEY_NAME_B = StringDecoder2.timer(new byte[]{}, 158);
    private static final String KEY_NAME_C = StringDecoder2.timer(new byte[]{}, 73);
    private static final String KEY_NAME_D = StringDecoder2.timer(new byte[]{}, 219);
    private static final String KEY_NAME_E = StringDecoder.client(new byte[]{}, 108);
    private Context context;
    private JSONObject cachedConfig = null;
    /**
     * getCredentials fills and returns this same array, so every caller holds a reference to it
     * until reset swaps in a new one.
     */
    private String[] credentials = new String[2];

    public static CredentialManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private CredentialManager() {
        this.context = AppContext.getContext();
    }

    /**
     * The JVM builds instance the first time InstanceHolder is touched, which gives lazy,
     * thread-safe creation without locking.
     */
    public static final class InstanceHolder {
        private static final CredentialManager instance = new CredentialManager();

        private InstanceHolder() {
        }

        public static CredentialManager getInstance() {
            return instance;
        }
    }

    private void logState() {
        if (!Logger.DEBUG_ENABLED) {
            return;
        }
        if (TextUtils.isEmpty(credentials[0]) || TextUtils.isEmpty(credentials[1])) {
            Logger.log(StringDecoder2.timer(new byte[]{}, 112), StringDecoder2.timer(new byte[]{}, 202));
        } else {
            Logger.log(StringDecoder2.timer(new byte[]{}, 187), StringDecoder2.timer(new byte[]{}, 111));
        }
    }

    /**
     * On a memory miss a successful disk read is cached, and a miss on both tiers goes to
     * fetchConfig, which sets cachedConfig itself.
     */
    private JSONObject loadConfig() {
        JSONObject config = cachedConfig;
        if (config == null) {
            JSONObject cached = readCachedConfig();
            if (cached != null) {
                cachedConfig = cached;
            }
            config = cached;
        }
        if (config == null) {
            return fetchConfig();
        }
        return config;
    }

    /**
     * Any read, decrypt or JSON parse error is swallowed and gives null, which sends loadConfig on
     * to a network fetch.
     */
    private JSONObject readCachedConfig() {
        try {
            String encrypted = AccountInfo.getCachedConfig();
            if (TextUtils.isEmpty(encrypted)) {
                return null;
            }
            String plain = KeyStoreCipher.decrypt(this.context, encrypted);
            return new JSONObject(plain);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String[] getCredentials() {
        JSONObject config = loadConfig();
        // With no config, or when a field is missing (optString gives "" then), the slot becomes
        // an empty string rather than null.
        credentials[0] = config != null ? config.optString(StringDecoder2.timer(new byte[]{}, 22)) : "";
        credentials[1] = config != null ? config.optString(StringDecoder.client(new byte[]{}, 216)) : "";
        logState();
        return credentials;
    }

    /** 服务端要求重新交换密钥时清空内存与本地缓存 */
    public synchronized void reset() {
        // AccountInfo then holds an empty value, so readCachedConfig returns null and the next
        // getCredentials reaches fetchConfig.
        cachedConfig = null;
        credentials = new String[2];
        AccountInfo.saveCachedConfig("");
    }

    /**
     * Not synchronized on its own; when called through getCredentials it runs under that lock.
     */
    public JSONObject fetchConfig() {
        try {
            // When blocked, the shared EMPTY_JSON is returned without being cached, so both
            // credentials come out empty and every later call checks again.
            if (ConfigChecker.isBlocked(StringDecoder.client(new byte[]{}, 112))) {
                return EMPTY_JSON;
            }
            // aesKey must stay in scope until the response comes back, because the same key
            // decrypts the returned value at the decipherKey step.
            byte[] aesKey = AesCrypto.generateKey();
            byte[] encryptedKey = RsaUtil.encryptWithEmbeddedKey(aesKey);
            String keyEncoded = DeviceInfo.encodeString(encryptedKey);
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.client(new byte[]{}, 157), keyEncoded);
            String responseBody = HttpClient.postForm(CloudConfig.getInstance().getBaseUrl(), params, true);
            if (!TextUtils.isEmpty(responseBody)) {
                JSONObject response = new JSONObject(responseBody);
                int code = response.optInt(StringDecoder.client(new byte[]{}, 13));
                JSONObject data = response.optJSONObject(StringDecoder2.timer(new byte[]{}, 135));
                // Only code 0 with a data object and both fields non-empty updates the caches and
                // fetch time; any other reply leaves them unchanged.
                if (code == 0 && data != null) {
                    String decipherKey = data.optString(StringDecoder2.timer(new byte[]{}, 34));
                    String trackCode = data.optString(StringDecoder2.timer(new byte[]{}, 252));
                    if (!TextUtils.isEmpty(decipherKey) && !TextUtils.isEmpty(trackCode)) {
                        byte[] decipherRaw = DeviceInfo.decodeString(decipherKey);
                        byte[] decipherBytes = AesCrypto.decrypt(decipherRaw, aesKey);
                        String decipherEncoded = DeviceInfo.encodeString(decipherBytes);
                        JSONObject cacheObj = new JSONObject();
                        cacheObj.put(StringDecoder2.timer(new byte[]{}, 89), decipherEncoded);
                        cacheObj.put(StringDecoder.client(new byte[]{}, 162), trackCode);
                        cachedConfig = cacheObj;
                        String encryptedCache = KeyStoreCipher.encrypt(context, cacheObj.toString());
                        AccountInfo.saveCachedConfig(encryptedCache);
                        AccountInfo.setLastFetchTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.timer(new byte[]{}, 21), StringDecoder.client(new byte[]{}, 212) + e.toString());
        }
        // Returns the new config on success, and otherwise whatever cachedConfig held before,
        // which may be null.
        return cachedConfig;
    }
}
