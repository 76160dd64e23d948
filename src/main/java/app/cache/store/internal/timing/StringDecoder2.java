package app.cache.store.internal.timing;

public class StringDecoder2 {
    public static StringDecoder2 application;
    public long timer = 0L;

    public static StringDecoder2 getInstance() {
        if (application == null) {
            application = new StringDecoder2();
        }
        return application;
    }

    public static StringDecoder2 getTimer() {
        return getInstance();
    }

    public void markStart() {
        if (timer == 0L) {
            timer = System.currentTimeMillis();
        }
    }

    public void refresh() {
        timer = System.currentTimeMillis();
    }
}
