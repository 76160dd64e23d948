package com.xiaomi.ad.common.device;

import android.content.Context;

/** A source of one device id. */
public abstract class a {
    public abstract String a(Context context);
}
