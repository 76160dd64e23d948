// Stand-in for the MiMo ad SDK (not part of this repository): its init result listener.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int reason);
}
