/*
 * Binds the service whose action equals OaidService's class name and always wraps the binder in a
 * new proxy to read the id.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.OaidService;

/**
 * 通过 OAID 服务（OaidService）获取 OAID
 */
public class OaidStoreHelper extends BoundServiceHelper {
    @Override
    String serviceAction() {
        return OaidService.class.getName();
    }

    @Override
    String readOaid(IBinder binder) {
        return new OaidService.OaidServiceProxy(binder).getOaid();
    }
}
