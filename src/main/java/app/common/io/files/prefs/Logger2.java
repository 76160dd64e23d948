package app.common.io.files.prefs;

import app.common.io.files.log.LogDispatcher;

import java.util.List;

public final class Logger2 {
    public static void debug(String str, String str2) {
        LogDispatcher.getInstance().log(3, str, str2, null);
    }

    public static void error(String str, String str2, Throwable th) {
        LogDispatcher.getInstance().log(6, str, str2, th);
    }

    public static void info(String str, String str2) {
        LogDispatcher.getInstance().log(4, str, str2, null);
    }

    public static void printAll(List<String> list) {
        LogDispatcher.getInstance().addKeys(list);
    }

    public static void warn(String str, String str2) {
        LogDispatcher.getInstance().log(5, str, str2, null);
    }
}
