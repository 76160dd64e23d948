/*
 * Keeps one session start time in epoch milliseconds. markStart sets it only while it is still 0,
 * so repeated init calls keep the first time, while refresh always replaces it with now.
 */
package app.cache.store.internal.timing;

public class SessionTimer {
    public static SessionTimer instance;
    public long startTime = 0L;

    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    public static SessionTimer getTimer() {
        return getInstance();
    }

    public void markStart() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
    }

    public void refresh() {
        startTime = System.currentTimeMillis();
    }
}
