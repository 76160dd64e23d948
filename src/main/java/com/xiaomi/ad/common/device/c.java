package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import sdk.util.text.crypto.strings.StringDecoder;
import sdk.util.text.crypto.strings.StringDecoder2;

public class c extends a {

    public static final String a = null;
    public static final String b = null;

    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder.decode(new byte[] { }, 209))) && !TextUtils.isEmpty(l.a(StringDecoder2.decode(new byte[] { }, 187)));
    }

    public c() {
    }

    @Override
    public String a(Context context) {
        return d.b(context).a();
    }
}
