// Stand-in for the native library behind com.galmevik.gkusfl (a Robolectric shadow) for its one native with a
// Java caller: it logs each call and answers false.
package natives;

import android.util.Log;

import com.galmevik.gkusfl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = gkusfl.class, isInAndroidSdk = false)
public class ShadowGkusfl {
    @Implementation
    protected static boolean KYAnx(String text) {
        Log.i("Native", "gkusfl.KYAnx(" + text + ")");
        return false;
    }
}
