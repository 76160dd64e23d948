/*
 * Non-instantiable holder for a static method whose String result comes from native code.
 */
package com.dralerex;

public final class hvrwgh {
    private hvrwgh() {
    }

    public static native String tURNILCncPERqCFuGoBy();
}
