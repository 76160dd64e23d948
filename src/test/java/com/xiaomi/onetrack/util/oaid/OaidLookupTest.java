/*
 * Tests OaidHelper and the binder proxies against in-process Binder stubs. offerIdService
 * registers a fake service in Robolectric's package manager, listed under the IdentifierService
 * interface name, and binds it. offMainThread runs a lookup on a worker thread while idling the
 * main looper, so connection callbacks get delivered. The tests expect no lookup on the main
 * thread, caching of a found OAID, at most three tries for an empty one, and the right transaction
 * codes and arguments.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.oaid.aidl.IdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.TrackingService;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The OAID lookup binds the id service offered on the device and reads the OAID through the binder proxy. */
@RunWith(RobolectricTestRunner.class)
public class OaidLookupTest {

    /** The vendor id service: answers transaction 1 (getOaid) with an OAID. */
    private static final class IdService extends Binder {
        /**
         * Counts every transaction, whatever its code, so tests can see how often the helper
         * asked.
         */
        int calls;
        String oaid = "oaid-0f3a";

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            calls++;
            // Returning false marks any other code as unhandled.
            if (code != 1) {
                return false;
            }
            // Writing the no-exception header first matches a proxy that checks for a remote
            // exception before reading the string.
            reply.writeNoException();
            reply.writeString(oaid);
            return true;
        }
    }

    /**
     * Waits by spinning, idling the main looper every 5 ms, because bind callbacks are delivered
     * there and the worker would otherwise wait forever. get rethrows any failure from the call.
     */
    private static String offMainThread(Callable<String> call) throws Exception {
        FutureTask<String> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    private static IdService offerIdService(Application app) {
        AppContext.init(app, "app-1");
        ComponentName service = new ComponentName("com.vendor.ids", "com.vendor.ids.IdService");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(service);
        // The filter's action is the interface class name, which is how the helper's bind intent
        // resolves to this component.
        pm.addIntentFilterForService(service, new IntentFilter(IdentifierService.class.getName()));
        IdService binder = new IdService();
        // Any bind to this component is handed the stub binder.
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder);
        return binder;
    }

    @Test
    public void oaidComesFromTheBoundIdServiceOffTheMainThreadOnlyAndIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IdService binder = offerIdService(app);
        OaidHelper helper = new OaidHelper();

        // On the main thread the helper returns an empty string without reaching the service.
        assertEquals("", helper.getOaid(app));
        assertEquals(0, binder.calls);
        assertEquals("oaid-0f3a", offMainThread(() -> helper.getOaid(app)));
        assertEquals("oaid-0f3a", offMainThread(() -> helper.getOaid(app)));
        // Two successful lookups but one transaction: the second answer comes from the helper's
        // kept value.
        assertEquals(1, binder.calls);
    }

    @Test
    public void anEmptyOaidIsAskedForAtMostThreeTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IdService binder = offerIdService(app);
        binder.oaid = "";
        OaidHelper helper = new OaidHelper();
        // Four lookups against an empty answer make three transactions, so the fourth returns
        // without asking.
        for (int i = 0; i < 4; i++) {
            assertEquals("", offMainThread(() -> helper.getOaid(app)));
        }
        assertEquals(3, binder.calls);
    }

    @Test
    public void perPackageIdRequestsCarryThePackageName() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // skip the interface token, then read the package the caller sent
                data.readInt();
                data.readString();
                reply.writeNoException();
                // Echoes the code with the package, e.g. "4:com.game.one", showing that the OAID
                // request uses code 4 and the AAID request code 5.
                reply.writeString(code + ":" + data.readString());
                return true;
            }
        };
        IdentifierService ids = IdentifierService.IdentifierServiceStub.asInterface(service);
        assertEquals("4:com.game.one", ids.getOaidForPackage("com.game.one"));
        assertEquals("5:com.game.one", ids.getAaidForPackage("com.game.one"));
    }

    @Test
    public void trackingFlagIsReadFromItsOwnTransaction() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                // Other codes answer with a string, so a true result shows the flag was read from
                // transaction 2, whose 0 the proxy reports as enabled.
                if (code == 2) {
                    reply.writeInt(0);
                } else {
                    reply.writeString("oaid-0f3a");
                }
                return true;
            }
        };
        assertTrue(new TrackingService.TrackingServiceProxy(service).isTrackingEnabled());
    }
}
