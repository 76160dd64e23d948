/*
 * Binds the service whose action equals IdentifierService's class name and reads the id through
 * that interface's asInterface wrapper.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.IdentifierService;

/**
 * 通过标识服务（IdentifierService）获取 OAID
 */
public class OaidProviderHelper extends BoundServiceHelper {
    @Override
    String serviceAction() {
        return IdentifierService.class.getName();
    }

    @Override
    String readOaid(IBinder binder) {
        return IdentifierService.IdentifierServiceStub.asInterface(binder).getOaid();
    }
}
