/*
 * Reads a device id from a provider class loaded by reflection and caches it in a prefs file. The
 * singleton's constructor loads the class, creates an instance and looks up its id method, which
 * takes a Context. It then calls loadId once, so the id is fixed for the life of the process.
 * Every reflective step swallows its failures and leaves the matching field null, and callProvider
 * turns a missing provider or method into a decoded fallback string.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import sdk.core.widget.util.common.Prefs;

import java.lang.reflect.Method;

import sdk.util.text.crypto.strings.StringDecoder;
import sdk.util.text.crypto.strings.StringDecoder2;

/** The device id of the system's id provider, a class reached by reflection; kept in a prefs file once read. */
public class IdProvider {
    public static final String f = null;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;

    public String id;
    public Class<?> providerClass;
    public Object provider;
    public Method getIdMethod;
    public String prefsName;

    /**
     * volatile lets the double-checked getInstance publish a fully built object to other threads.
     */
    public static volatile IdProvider instance;

    public IdProvider(Context context) {
        String className = StringDecoder2.decode(new byte[] { }, 133);
        try {
            this.providerClass = Class.forName(className);
            // newInstance needs an accessible no-argument constructor, and on any failure provider
            // stays null.
            this.provider = this.providerClass.newInstance();
        } catch (Exception ignored) {
        }
        // This runs even when the class failed to load, because findMethod catches the failure on
        // the null class and returns null.
        this.getIdMethod = this.findMethod(this.providerClass, StringDecoder.decode(new byte[] { }, 76), Context.class);
        this.id = this.loadId(context);
    }

    private Method findMethod(Class<?> cls, String methodName, Class<?>... param) {
        Method method = null;
        try {
            method = cls.getMethod(methodName, param);
        } catch (Exception ignored) {
        }
        return method;
    }

    /**
     * Only the first caller's context is used, and later contexts are ignored.
     */
    public static IdProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (IdProvider.class) {
                if (instance == null) {
                    instance = new IdProvider(context);
                }
            }
        }
        return instance;
    }

    private String getPrefsName(Context context) {
        // The name is decoded once and then kept in the field.
        if (this.prefsName == null) {
            this.prefsName = StringDecoder2.decode(new byte[] { }, 182);
        }
        return this.prefsName;
    }

    // Reads the cached id, or fetches it through reflection and caches it
    private String loadId(Context context) {
        String id;
        // A null context gives null without touching prefs, and the singleton then keeps a null
        // id.
        if (context == null) {
            return null;
        }
        id = Prefs.getPrefValue(this.getPrefsName(context), StringDecoder.decode(new byte[] { }, 59), null);
        // The provider is called only when prefs hold no value, and its result, fallback strings
        // included, is written back.
        if (id == null) {
            id = this.callProvider(context, this.getIdMethod);
            Prefs.savePref(this.getPrefsName(context), StringDecoder.decode(new byte[] { }, 18), id);
        }
        // A value equal to the decoded marker string is reported as no id.
        if (TextUtils.equals(id, StringDecoder.decode(new byte[] { }, 8))) {
            return null;
        }
        return id;
    }

    private String callProvider(Context context, Method method) {
        // When both provider and method exist, a non-String result or a failed invoke falls
        // through to one fallback. When either is missing, the other fallback is returned.
        if (!(this.provider == null || method == null)) {
            try {
                Object result = method.invoke(this.provider, context);
                if (result instanceof String) {
                    return (String) result;
                }
            } catch (Exception e) {
                MLog.e(StringDecoder.decode(new byte[] { }, 15), StringDecoder.decode(new byte[] { }, 74), e);
            }
            return StringDecoder2.decode(new byte[] { }, 125);
        }
        return StringDecoder2.decode(new byte[] { }, 233);
    }

    /**
     * Returns the id read at construction, which is never refreshed.
     */
    public String getId() {
        return this.id;
    }
}
