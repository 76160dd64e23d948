package sdk.core.task.entry;

/** The channel SDK's hooks that the game manager calls: its exit screen. */
public final class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    private volatile Runnable openExitGameCallback;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public Runnable getOpenExitGameCallback() {
        return openExitGameCallback;
    }
}
