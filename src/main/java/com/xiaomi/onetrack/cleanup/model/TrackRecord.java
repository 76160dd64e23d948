/*
 * Holds one tracking record: its target URL, event name, app id, category, retry count, timestamp
 * and row id, set and read through plain accessors.
 */
package com.xiaomi.onetrack.cleanup.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import strguard.runtime.core.text.decoder.StringDecoder2;

/**
 * 埋点记录单条记录类
 */
public class TrackRecord {

    private int id;

    private static final String NULL_KEY = null;

    private String url;
    private String eventName;
    private String appId;
    private String category;
    private int retryCount;

    private long timestamp;

    public static final int STATE_NEW = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_DONE = 2;

    /**
     * Event name, app id and category start empty and retry count at zero; url stays null and id
     * and timestamp stay zero until they are set.
     */
    public TrackRecord() {
        this.eventName = "";
        this.appId = "";
        this.category = "";
        this.retryCount = 0;
    }

    public String getCategory(){
        return category;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Requires a non-empty url, event name and app id; category, id, retry count and timestamp are
     * not checked, so a new record stays invalid until setUrl gets a non-empty value.
     */
    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(eventName) &&
                !TextUtils.isEmpty(appId);
        } catch (Exception e) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 106) + e.getMessage());
        }
        // Reached only if the check throws, in which case the record counts as invalid.
        return false;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
