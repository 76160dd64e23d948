package app.common.io.files.prefs;

/**
 * Singleton that PrefsStore starts once the store is ready. Nothing in the app keeps state in it
 * yet, so starting it does no work.
 */
public final class ContextCallback {
    private static final ContextCallback INSTANCE = new ContextCallback();

    private ContextCallback() {
    }

    public static ContextCallback getInstance() {
        return INSTANCE;
    }

    private int progress;

    public void init() {
    }

    /** The game's progress that progress events report; nothing in the app sets it yet. */
    public int getProgress() {
        return progress;
    }
}
