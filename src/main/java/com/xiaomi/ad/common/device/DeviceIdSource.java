/*
 * Each subclass returns its id for a context, and IdProviderSource's result may be null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

/** A source of one device id. */
public abstract class DeviceIdSource {
    public abstract String getId(Context context);
}
