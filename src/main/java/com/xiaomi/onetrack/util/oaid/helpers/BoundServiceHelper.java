/*
 * A template for reading an identifier from a bound service: a subclass names the service action
 * and how to read the binder, and getOaid resolves, binds, waits for the connection, reads and
 * unbinds. The connection callback is delivered on the main thread, so a wait on that thread could
 * never receive it and would always time out.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 绑定提供 OAID 接口的服务，通过其 binder 接口读取 OAID；阻塞调用，不能在主线程执行
 */
abstract class BoundServiceHelper {
    private static final String TAG = "OaidService";
    private static final long BIND_TIMEOUT_MS = 3000;

    /** 服务声明的 action：即其 binder 接口名 */
    abstract String serviceAction();

    abstract String readOaid(IBinder binder);

    public String getOaid(Context context) {
        Intent intent = new Intent(serviceAction());
        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        // No matching service installed: return an empty string without binding.
        if (info == null || info.serviceInfo == null) {
            return "";
        }
        // Makes the intent explicit with the resolved package and class, as bindService requires
        // for service intents on newer Android versions.
        intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        // A capacity-one queue hands the binder from the callback thread to this one; offer drops
        // a second connection instead of blocking.
        final LinkedBlockingQueue<IBinder> bound = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean connected = false;
        try {
            connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Waits at most 3000 ms for the binder; a timeout gives null and so an empty result.
            IBinder binder = connected ? bound.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS) : null;
            String oaid = binder == null ? null : readOaid(binder);
            return oaid == null ? "" : oaid;
        } catch (Exception e) {
            Logger.error(TAG, "oaid service failed: " + e);
            return "";
        } finally {
            // Unbinds only if bindService returned true, on every exit path including the returns
            // inside try.
            if (connected) {
                context.unbindService(connection);
            }
        }
    }
}
