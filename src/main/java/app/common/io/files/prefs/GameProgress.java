/*
 * Eagerly created singleton whose progress value stays 0, since neither init nor any other member
 * here sets it.
 */
package app.common.io.files.prefs;

/**
 * Singleton that PrefsStore starts once the store is ready. Nothing in the app keeps state in it
 * yet, so starting it does no work.
 */
public final class GameProgress {
    private static final GameProgress INSTANCE = new GameProgress();

    private GameProgress() {
    }

    public static GameProgress getInstance() {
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
