package com.xiaomi.onetrack.cleanup.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import strguard.runtime.core.text.decoder.StringDecoder2;

/**
 * 埋点记录单条记录类
 */
public class TrackRecord {

    private int type;

    private static final String NULL_KEY = null;

    private String eventName;
    private String sessionId;
    private String packageName;
    private String uuid;
    private int retryCount;

    private long timestamp;

    public static final int STATE_NEW = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_DONE = 2;

    public TrackRecord() {
        this.sessionId = "";
        this.packageName = "";
        this.uuid = "";
        this.retryCount = 0;
    }

    public String getUuid(){
        return uuid;
    }

    public int getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(sessionId) &&
                !TextUtils.isEmpty(packageName);
        } catch (Exception e) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 106) + e.getMessage());
        }
        return false;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
