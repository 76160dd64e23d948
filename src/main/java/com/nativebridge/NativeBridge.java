/*
 * init only marks SdkState ready. The class holds no state of its own and cannot be instantiated.
 */
package com.nativebridge;

import sdk.module.base.config.state.SdkState;

/** Starts the native layer; from then on the native calls may be used. */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static void init() {
        SdkState.getInstance().setReady(true);
    }
}
