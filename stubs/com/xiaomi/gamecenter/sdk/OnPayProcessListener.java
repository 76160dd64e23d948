// Stand-in for the game-center SDK's pay callback type (the SDK is not part of this repo).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int result);
}
