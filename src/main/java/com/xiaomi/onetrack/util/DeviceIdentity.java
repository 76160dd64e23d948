/*
 * An eager singleton whose random UUID is created once at class initialisation, so every caller in
 * the process sees the same session id.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/**
 * 本进程的会话标识：首次使用时生成，进程内不变
 */
public class DeviceIdentity {
    private static final DeviceIdentity INSTANCE = new DeviceIdentity();

    private final String sessionId = UUID.randomUUID().toString();

    public static DeviceIdentity getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
