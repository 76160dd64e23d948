package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.onetrack.util.oaid.aidl.IdentifierService;
import com.xiaomi.onetrack.util.oaid.helpers.OaidProviderHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** J8: the OAID lookup binds the id service offered on the device and reads the OAID through the binder proxy. */
@RunWith(RobolectricTestRunner.class)
public class OaidLookupTest {

    /** The vendor id service: answers transaction 1 (getOaid) with an OAID. */
    private static final class IdService extends Binder {
        int calls;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            calls++;
            if (code != 1) {
                return false;
            }
            reply.writeNoException();
            reply.writeString("oaid-0f3a");
            return true;
        }
    }

    private static String offMainThread(Callable<String> call) throws Exception {
        FutureTask<String> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    @Test
    public void oaidComesFromTheBoundIdServiceOffTheMainThreadOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.vendor.ids", "com.vendor.ids.IdService");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(IdentifierService.class.getName()));
        IdService binder = new IdService();
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder);

        assertEquals("oaid-0f3a", offMainThread(() -> new OaidProviderHelper().getOaid(app)));
        assertEquals(1, binder.calls);
    }
}
