/*
 * Checks the Java callbacks that native libraries use. NativeBridge hands out the application
 * context, the secure Android id and asset contents as text, and the two listener classes relay
 * native-side calls to the listener set on them.
 */
package com.misara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.provider.Settings;

import com.galmevik.gkusfl;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Java side of the native libraries: what native code asks for and what it reports back. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgesTest {

    @Test
    public void nativeCodeGetsTheAppsContextDataAndDeviceId() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), NativeBridge.getContext());
        // The id is written into secure settings first, and getPid must return that ANDROID_ID
        // value.
        Settings.Secure.putString(NativeBridge.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", NativeBridge.getPid());
        // getData must return the asset's whole content decoded as UTF-8.
        try (InputStream asset = NativeBridge.getContext().getAssets().open("bgm.mp3")) {
            assertEquals(new String(asset.readAllBytes(), StandardCharsets.UTF_8), NativeBridge.getData("bgm.mp3"));
        }
    }

    @Test
    public void nativeEventsReachTheirListeners() {
        List<String> heard = new ArrayList<>();
        gkusfl.setListener(new gkusfl.Listener() {
            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onEvent(int code) {
                heard.add("event " + code);
            }
        });
        // Both static entry points reach the one listener: the first calls onLoaded, and the
        // second calls onEvent with CODE_4, which arrives as 4.
        gkusfl.OHXMiCTNMIzUcEi();
        gkusfl.ELzMyp(gkusfl.CODE_4);
        assertArrayEquals(new String[]{"loaded", "event 4"}, heard.toArray());

        List<String> pages = new ArrayList<>();
        // dispatch hands code, page and name to the listener in that order.
        com.bradatia.NativeBridge.setListener((code, page, name) -> pages.add(code + page + name));
        com.bradatia.NativeBridge.dispatch(2, "shop", "buy");
        assertArrayEquals(new String[]{"2shopbuy"}, pages.toArray());
    }
}
