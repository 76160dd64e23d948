/*
 * Holds one static callback slot and passes request strings to the native method xUrTcqM,
 * returning its output or an empty string. getServerUrl and getConfigValue each send a fixed
 * decoded string through signRequest. getConfigValue then parses the returned text as a JSON
 * object to read one key. signRequest yields an empty string until SdkState reports ready.
 */
package com.config;

import android.text.TextUtils;

import com.nativebridge.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.module.base.config.state.SdkState;
import sdk.core.widget.util.common.Logger;
import sdk.util.common.text.codec.StringDecoder;
import sdk.util.common.text.codec.TextDecoder;

public final class RemoteConfig {
    private static RemoteConfig.Callback callback;

    private RemoteConfig() {
    }

    public static void invokeCallback() {
        // The field is read once into a local, so a setCallback(null) landing between the check
        // and the call cannot cause a null dereference here.
        RemoteConfig.Callback current = callback;
        if (current != null) {
            current.execute();
        }
    }

    public static String getServerUrl() {
        String params = StringDecoder.decode(new byte[]{}, 120);
        return signRequest(params);
    }

    public static String signRequest(String params) {
        String requestMessage = StringDecoder.decode(new byte[]{}, 155) + params;
        Logger.i(StringDecoder.decode(new byte[]{}, 128), requestMessage);

        // When the SDK is not ready, this returns before any native call, so callers get the same
        // empty string as for a null native result.
        if (!SdkState.getInstance().isReady()) {
            return "";
        }

        String signParams;
        signParams = xUrTcqM(params);
        String resultMessage = StringDecoder.decode(new byte[]{}, 229) + params + StringDecoder.decode(new byte[]{}, 122) + signParams;
        Logger.i(TextDecoder.decode(new byte[]{}, 223), resultMessage);
        // A null from the native method becomes an empty string, so signRequest never returns
        // null.
        return signParams != null ? signParams : "";
    }

    public native static String xUrTcqM(String param);

    public static void initSdk() {
        NativeBridge.init();
    }

    public static void setCallback(RemoteConfig.Callback callback) {
        RemoteConfig.callback = callback;
    }

    /**
     * Looks up a key in the JSON returned by {@link #signRequest(String)}.
     */
    public static String getConfigValue(String key) {
        String result = signRequest(TextDecoder.decode(new byte[]{}, 165));
        String configValue = "";
        // An empty result, whether from a not-ready SDK or a null native value, skips parsing and
        // leaves configValue empty.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has(key)) {
                    // String.valueOf turns numbers, booleans and nested objects into text, and a
                    // JSON null becomes "null".
                    configValue = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the empty default is returned.
                e.printStackTrace();
            }
        }
        String resultMessage = TextDecoder.decode(new byte[]{}, 181) + key + TextDecoder.decode(new byte[]{}, 42) + configValue;
        Logger.i(StringDecoder.decode(new byte[]{}, 146), resultMessage);
        return configValue;
    }

    public interface Callback {
        void execute();
    }
}
