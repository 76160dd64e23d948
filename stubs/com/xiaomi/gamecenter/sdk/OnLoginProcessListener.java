// Stand-in for the game-center SDK's login callback type (the SDK is not part of this repo).
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int result, MiAccountInfo info);
}
