// Stand-in for the game-center SDK's exit-screen callback type, spelled as the app uses it.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int result);
}
