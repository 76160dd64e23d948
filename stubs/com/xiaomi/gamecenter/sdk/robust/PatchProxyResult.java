// Stand-in for the game-center SDK's hot-patch framework (not part of this repo): whether a patch ran, and its result.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean a;
    public Object b;
}
