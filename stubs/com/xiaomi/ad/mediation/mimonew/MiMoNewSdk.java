// Stand-in for the MiMo ad SDK (not part of this repository): init succeeds for an app id and fails without one.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {
    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        Log.i("MiMoNewSdk", "init " + appId + " " + appName + " debug=" + config.debug + " staging=" + config.staging);
        if (appId == null || appId.isEmpty()) {
            listener.onFailed(-1);
            return;
        }
        listener.onSuccess();
    }
}
