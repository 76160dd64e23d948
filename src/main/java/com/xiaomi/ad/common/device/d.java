package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import sdk.core.widget.util.common.Prefs;

import java.lang.reflect.Method;

import sdk.util.text.crypto.strings.StringDecoder;
import sdk.util.text.crypto.strings.StringDecoder2;

public class d {
    public static final String f = null;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;

    public String e;
    public Class<?> b;
    public Object a;
    public Method c;
    public String d;

    public static volatile d g;

    public d(Context context) {
        String className = StringDecoder2.decode(new byte[] { }, 133);
        try {
            this.b = Class.forName(className);
            this.a = this.b.newInstance();
        } catch (Exception ignored) {
        }
        this.c = this.a(this.b, StringDecoder.decode(new byte[] { }, 76), Context.class);
        this.e = this.a(context);
    }

    private Method a(Class<?> cls, String methodName, Class<?>... param) {
        Method de = null;
        try {
            de = cls.getMethod(methodName, param);
        } catch (Exception ignored) {
        }
        return de;
    }

    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private String c(Context context) {
        if (this.d == null) {
            this.d = StringDecoder2.decode(new byte[] { }, 182);
        }
        return this.d;
    }

    // Reads the cached id, or fetches it through reflection and caches it
    private String a(Context context) {
        String id;
        if (context == null) {
            return null;
        }
        id = Prefs.getPrefValue(this.c(context), StringDecoder.decode(new byte[] { }, 59), (String) null);
        if (id == null) {
            id = this.a(context, this.c);
            Prefs.savePref(this.c(context), StringDecoder.decode(new byte[] { }, 18), id);
        }
        if (TextUtils.equals(id, StringDecoder.decode(new byte[] { }, 8))) {
            return null;
        }
        return id;
    }

    private String a(Context context, Method method) {
        if (!(this.a == null || method == null)) {
            try {
                Object invoke = method.invoke(this.a, context);
                if (invoke instanceof String) {
                    return (String) invoke;
                }
            } catch (Exception e) {
                MLog.e(StringDecoder.decode(new byte[] { }, 15), StringDecoder.decode(new byte[] { }, 74), e);
            }
            return StringDecoder2.decode(new byte[] { }, 125);
        }
        return StringDecoder2.decode(new byte[] { }, 233);
    }

    public String a() {
        return this.e;
    }
}
