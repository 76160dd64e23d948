/*
 * A single method receives each replayed pair of aidId and aidInfo.
 */
package com.xiaomi.onetrack.api;

/**
 * 接收缓存中重放的 (aidId, aidInfo) 对
 */
public interface EventCallback {
    void onEvent(String aidId, String aidInfo);
}
