package app.common.io.files.log;

public interface StringDecoder2 {
    void log(int level, String tag, String msg, Throwable throwable);
}
