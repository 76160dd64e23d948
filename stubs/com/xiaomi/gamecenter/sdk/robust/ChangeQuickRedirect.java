// Stand-in for the game-center SDK's hot-patch framework (not part of this repo): a patch's redirect type.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
