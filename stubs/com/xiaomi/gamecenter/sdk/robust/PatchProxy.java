// Stand-in for the game-center SDK's hot-patch framework (not part of this repo): no patch is ever
// installed, so every call answers "not patched" and the method runs its own body.
package com.xiaomi.gamecenter.sdk.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
