/*
 * A Runnable that carries one id/info pair to a background thread and passes both to
 * EventCache.writeEvent when it runs.
 */
package com.xiaomi.onetrack.database;

/**
 * 在后台把一对 (aidId, aidInfo) 写入当天的缓存文件
 */
public class WriteEventTask implements Runnable {
    public final String aidId;
    public final String aidInfo;

    public WriteEventTask(String aidId, String aidInfo) {
        this.aidId = aidId;
        this.aidInfo = aidInfo;
    }

    @Override
    public void run() {
        EventCache.writeEvent(aidId, aidInfo);
    }
}
