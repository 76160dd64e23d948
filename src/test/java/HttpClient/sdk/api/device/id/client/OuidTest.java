/*
 * Checks that the id helper reports no support before a service is bound. It then checks that the
 * id is read from the bound binder on a worker thread. Finally it checks that the same call is
 * refused on the main thread, where Robolectric runs the test.
 */
package HttpClient.sdk.api.device.id.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Parcel;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import HttpClient.sdk.core.device.id.client.IdBinderHelper;

@RunWith(RobolectricTestRunner.class)
public class OuidTest {

    @Test
    public void ouidComesFromTheIdServiceBinderOffTheMainThreadOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OuidHelper.init(context);
        assertFalse(OuidHelper.isSupported());

        // the id provider's service, as the system hands it over once bound
        Binder provider = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The binder answers only transaction 1, writing the no-exception header and then
                // the id; any other code returns false as unhandled.
                if (code != 1) {
                    return false;
                }
                reply.writeNoException();
                reply.writeString("ouid-42");
                return true;
            }
        };
        // Delivers the binder to the shared helper's connection callback the way the system does
        // once a bind succeeds.
        IdBinderHelper.SingletonHolder.INSTANCE.connection.onServiceConnected(new ComponentName("p", "p.S"), provider);

        String ouid = Executors.newSingleThreadExecutor().submit(() -> OuidHelper.getOuid(context)).get();
        assertEquals("ouid-42", ouid);
        try {
            OuidHelper.getOuid(context);
            throw new AssertionError("the main thread must be refused");
        } catch (IllegalStateException expected) {
        }
        // Disconnects the shared helper so later tests start unbound.
        IdBinderHelper.SingletonHolder.INSTANCE.connection.onServiceDisconnected(null);
    }
}
