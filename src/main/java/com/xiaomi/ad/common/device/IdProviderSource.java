/*
 * Device id source backed by the IdProvider singleton. isSupported lets callers check two system
 * properties through DeviceInfo before using it.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.device.info.DeviceInfo;

import sdk.util.text.crypto.strings.StringDecoder;
import sdk.util.text.crypto.strings.StringDecoder2;

/** The device id from {@link IdProvider}. */
public class IdProviderSource extends DeviceIdSource {

    public static final String a = null;
    public static final String b = null;

    /** True when both system properties are set. */
    public static boolean isSupported() {
        // By TextUtils.isEmpty, a property counts as unset when it is null or empty, and both must
        // be set.
        return !TextUtils.isEmpty(DeviceInfo.getSystemProperty(StringDecoder.decode(new byte[] { }, 209))) && !TextUtils.isEmpty(DeviceInfo.getSystemProperty(StringDecoder2.decode(new byte[] { }, 187)));
    }

    public IdProviderSource() {
    }

    @Override
    public String getId(Context context) {
        // The first call builds the singleton with this context.
        return IdProvider.getInstance(context).getId();
    }
}
