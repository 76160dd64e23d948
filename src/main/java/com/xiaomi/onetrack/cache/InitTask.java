/*
 * Runnable that calls ConfigManager.fetchIfDue on whichever thread runs it.
 */
package com.xiaomi.onetrack.cache;

/**
 * 后台检查并拉取应用级远程配置
 */
public class InitTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.fetchIfDue();
    }
}
