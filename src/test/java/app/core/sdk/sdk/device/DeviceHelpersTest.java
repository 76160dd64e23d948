/*
 * Covers DeviceIdManager's two ways of producing an id, both fed from the "device_info" shared
 * preferences that devicePref writes. It also covers ParamSigner's ordering of query parameters.
 * Each id test clears the static instance first, so getInstance builds a fresh manager that sees
 * the preferences just written.
 */
package app.core.sdk.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.monitor.ParamSigner;
import sdk.core.widget.util.ContextHolder;
import sdk.module.base.config.state.SdkState;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    /**
     * commit writes synchronously, so the value is stored before the manager is created and reads
     * it.
     */
    private static void devicePref(String key, String value) {
        ContextHolder.getInstance().getContext().getSharedPreferences("device_info", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    @Test
    public void deviceIdIsTakenFromTheCachedIdOnACallMoreThanOneAndAHalfSecondsAfterTheFirst() {
        SdkState.getInstance().setReady(true);
        devicePref("cached_id", "a1b2c3d4-oaid");
        DeviceIdManager.instance = null;
        DeviceIdManager ids = DeviceIdManager.getInstance();

        // Calls made within about 1.5 seconds of the first return an empty id.
        assertEquals("", ids.getDeviceId());
        assertEquals("", ids.getDeviceId());
        // Moving the first-call time 2000 ms into the past puts the next call beyond the
        // 1.5-second window, so it derives the id from cached_id.
        ids.firstCallTime -= 2000;
        // nameUUIDFromBytes builds a name-based (MD5, version 3) UUID. The same input bytes always
        // give the same id, so the expected value can be computed here.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4-oaid".getBytes()).toString(), ids.getDeviceId());
    }

    @Test
    public void generatedIdFallsBackToTheStoredSerial() {
        devicePref("stored_serial", "SER-42");
        DeviceIdManager.instance = null;
        DeviceIdManager.getInstance().generateId();
        assertEquals(UUID.nameUUIDFromBytes("SER-42".getBytes()).toString(), DeviceIdManager.getInstance().deviceId);
    }

    @Test
    public void signedQueryListsTheParametersInKeyOrder() {
        // HashMap keeps no insertion order, so the order appId, session, uid in the result must
        // come from buildQuery sorting the keys.
        Map<String, String> params = new HashMap<>();
        params.put("uid", "7");
        params.put("appId", "99");
        params.put("session", "s");
        String query = ParamSigner.buildQuery(params);
        assertTrue(query, query.startsWith("appId"));
        assertTrue(query, query.indexOf("99") < query.indexOf("session") && query.indexOf("session") < query.indexOf("uid"));
    }
}
