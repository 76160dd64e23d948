/*
 * A singleton that reports whether device-id collection may run, based on SdkState readiness. It
 * also exposes the remote config's server URL, mapping an empty or null URL to null so that
 * callers can test getConfig() != null.
 */
package app.core.sdk.sdk.common;

import android.text.TextUtils;

import com.config.RemoteConfig;

import sdk.module.base.config.state.SdkState;

/** The device-id switches: ids are collected once the native config layer is up; the config is its answer. */
public final class DeviceIdSwitch {
    private static final DeviceIdSwitch INSTANCE = new DeviceIdSwitch();

    private DeviceIdSwitch() {
    }

    public static DeviceIdSwitch getInstance() {
        return INSTANCE;
    }

    public boolean enabled() {
        return SdkState.getInstance().isReady();
    }

    /** The remote config's server answer; null until the config layer has answered. */
    public Object getConfig() {
        String url = RemoteConfig.getServerUrl();
        return TextUtils.isEmpty(url) ? null : url;
    }
}
