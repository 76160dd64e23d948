/*
 * An immutable holder of one system level value, read when the common event header is built.
 */
package com.xiaomi.onetrack.util;

/**
 * 构建事件公共头时使用的配置快照
 */
public class ConfigSnapshot {
    private final int systemLevel;

    public ConfigSnapshot(int systemLevel) {
        this.systemLevel = systemLevel;
    }

    public int getSystemLevel() {
        return systemLevel;
    }
}
