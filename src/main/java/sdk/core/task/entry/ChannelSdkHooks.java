/*
 * Holds one Runnable for the exit screen in a shared instance. The field is volatile, so a
 * callback set on one thread is seen on others, and it reads null until set.
 */
package sdk.core.task.entry;

/** The channel SDK's hooks that the game manager calls: its exit screen. */
public final class ChannelSdkHooks {
    private static final ChannelSdkHooks INSTANCE = new ChannelSdkHooks();

    private volatile Runnable openExitGameCallback;

    public static ChannelSdkHooks getInstance() {
        return INSTANCE;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public Runnable getOpenExitGameCallback() {
        return openExitGameCallback;
    }
}
