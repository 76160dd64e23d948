/*
 * Asks the identifier helper singleton for the identifier under the key "OUID", always through the
 * application context.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

import HttpClient.sdk.core.device.id.client.IdBinderHelper;

/**
 * 系统标识服务（厂商 ROM 提供）查询 OAID；不能在主线程调用
 */
public class DeviceIdUtils {
    public static String getOaid(Context context) {
        return IdBinderHelper.SingletonHolder.INSTANCE.getIdentifier(context.getApplicationContext(), "OUID");
    }
}
