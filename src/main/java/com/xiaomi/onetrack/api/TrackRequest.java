/*
 * Immutable value object for one tracking request. The constructor sets the event name, app id,
 * channel, user name, user id and event time, and getters read them.
 */
package com.xiaomi.onetrack.api;

/**
 * 一次带账号信息的埋点请求
 */
public class TrackRequest {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String userName;
    private final String userId;
    private final long eventTime;

    public TrackRequest(String eventName, String appId, String channel, String userName, String userId, long eventTime) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.userName = userName;
        this.userId = userId;
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public long getEventTime() {
        return eventTime;
    }
}
