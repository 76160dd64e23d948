package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.device.info.DeviceInfo;

import sdk.util.text.crypto.strings.StringDecoder;
import sdk.util.text.crypto.strings.StringDecoder2;

public class c extends a {

    public static final String a = null;
    public static final String b = null;

    public static boolean a() {
        return !TextUtils.isEmpty(DeviceInfo.getSystemProperty(StringDecoder.decode(new byte[] { }, 209))) && !TextUtils.isEmpty(DeviceInfo.getSystemProperty(StringDecoder2.decode(new byte[] { }, 187)));
    }

    public c() {
    }

    @Override
    public String a(Context context) {
        return d.b(context).a();
    }
}
