/*
 * Holds one volatile flag in a shared instance. It is false until setReady(true), and a write on
 * one thread is seen on others.
 */
package sdk.module.base.config.state;

/** Whether the native layer has been started (see com.nativebridge.NativeBridge). */
public final class SdkState {
    private static final SdkState INSTANCE = new SdkState();

    private volatile boolean ready;

    public static SdkState getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
