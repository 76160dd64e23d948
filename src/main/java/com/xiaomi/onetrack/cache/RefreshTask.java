/*
 * Runs CloudConfigManager.refreshItem for the single key given at construction.
 */
package com.xiaomi.onetrack.cache;

/**
 * 后台刷新单个事件的云端配置
 */
public class RefreshTask implements Runnable {
    private final String key;

    public RefreshTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        CloudConfigManager.refreshItem(key);
    }
}
