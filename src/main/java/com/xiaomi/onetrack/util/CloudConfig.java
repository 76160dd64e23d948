/*
 * A singleton holding three server URLs that start empty and are replaced field by field from a
 * server-sent JSON section through update.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * 服务器地址：配置地址、密钥交换地址、上报地址；服务端下发的配置可覆盖
 */
public class CloudConfig {
    public static final String KEY_CONFIG_URL = "configUrl";
    public static final String KEY_BASE_URL = "baseUrl";
    public static final String KEY_SERVER_URL = "serverUrl";

    private static final CloudConfig INSTANCE = new CloudConfig();
    /**
     * volatile so a URL written by update on one thread is seen by readers on others; the three
     * fields change one at a time, not as one unit.
     */
    private volatile String configUrl = "";
    private volatile String baseUrl = "";
    private volatile String serverUrl = "";

    public static CloudConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void update(JSONObject section) {
        // optString keeps the current value when a key is absent; e.g. a section with only baseUrl
        // changes baseUrl and leaves the other two as they were.
        configUrl = section.optString(KEY_CONFIG_URL, configUrl);
        baseUrl = section.optString(KEY_BASE_URL, baseUrl);
        serverUrl = section.optString(KEY_SERVER_URL, serverUrl);
    }
}
