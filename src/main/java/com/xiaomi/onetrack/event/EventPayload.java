/*
 * Holds one tracked event (record id, name, app id, category, priority, extras JSON and timestamp)
 * and assembles the JSON header that describes an event. Instances come either from the
 * no-argument constructor plus setters, or from Builder, whose static accessors let the private
 * constructor copy each builder field. The buildEventJson overloads each fill a fresh JSONObject
 * with device, configuration, network and account data. The name-based short form delegates with
 * an empty plugin id. The TrackRequest form takes the name, time, app id, channel and user from
 * the request instead. isValid checks that the payload has the fields it needs.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackRequest;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AccountInfo;
import com.xiaomi.onetrack.util.ConfigChecker;
import com.xiaomi.onetrack.util.ConfigSnapshot;
import com.xiaomi.onetrack.util.DeviceIdentity;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import org.json.JSONException;
import org.json.JSONObject;

import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2;
import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975;

/**
 * Not final: EventRecord extends it and fills the fields through the public setters after the
 * implicit call to the no-argument constructor.
 */
public class EventPayload {
    private static final String TAG = null;

    private long recordId;
    private String eventName;
    private String appId;
    private String category;
    /**
     * Stays 0 unless set; EventRecord fills it from ConfigCache.
     */
    private int priority;
    /**
     * Event-specific JSON; isValid returns false while this is null or lacks either required key.
     */
    private JSONObject extras;
    /**
     * Milliseconds since the epoch when EventRecord sets it; 0 for a bare instance.
     */
    private long timestamp;
    public final static int STATUS_IDLE = 0;
    public final static int STATUS_PENDING = 1;
    public final static int STATUS_SENT = 2;

    /**
     * Leaves every field at its Java default (0 or null) so a subclass or caller can fill them
     * through setters.
     */
    public EventPayload() {}

    /**
     * Copies the builder's seven fields through Builder's static getters. The extras JSONObject is
     * assigned by reference, so the payload and the builder share one object afterwards.
     */
    private EventPayload(Builder builder) {
        recordId = Builder.getRecordId(builder);
        eventName = Builder.getEventName(builder);
        appId = Builder.getAppId(builder);
        category = Builder.getCategory(builder);
        priority = Builder.getPriority(builder);
        extras = Builder.getExtras(builder);
        timestamp = Builder.getTimestamp(builder);
    }

    public void setRecordId(long id) {
        recordId = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Stores the reference as given; later changes to the caller's JSONObject show through
     * getExtras.
     */
    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns true only when extras is non-null and holds both required keys, and eventName and
     * appId are non-empty. TextUtils.isEmpty treats null and "" alike, so either value fails the
     * check. Any exception raised during these checks is logged and turns into false rather than
     * propagating.
     */
    public boolean isValid() {
        try {
            // The && short-circuits, so has() is never reached on a null extras.
            if (extras != null
                    && extras.has(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 67))
                    && extras.has(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 162))) {
                if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 9), u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 171), e);
        }
        // Reached for null extras, a missing key, an empty name or app id, or a caught exception.
        return false;
    }

    /**
     * Key names for the built event JSON. The fields are public, static and not final, so
     * assigning one changes the key written by every later buildEventJson call.
     */
    public static class JsonKeys {
        public static String keyEventName = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 137);
        public static String keyImei = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 129);
        public static String keyOaid = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 65);
        public static String keyAndroidId = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 251);
        public static String keyRecommendId = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 173);
        public static String keySerial = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 168);
        public static String keySessionId = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 152);
        public static String keyModel = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 49);
        public static String keyBrand = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 43);
        public static String keyOsVersion = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 237);
        public static String keyRomVersion = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 169);
        public static String keyRegion = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 198);
        public static String keyCountry = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 13);
        public static String keyAppId = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 166);
        public static String keySdkVersion = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 150);
        public static String keyPackageName = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 44);
        public static String keyChannel = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 179);
        public static String keyEventTime = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 119);
        public static String keyNetwork = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 136);
        public static String keyNetType = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 181);
        public static String keyLocale = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 108);
        public static String keyPluginId = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 215);
        public static String keyTrackMode = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 86);
        public static String keyUserName = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 132);
        public static String keyUserId = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 181);
        public static String keyRegionalFlag = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 177);
        public static String keyMode = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 35);
        public static String keyDeviceName = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 116);
        public static String keyDebug = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 221);
        public static String keySystemLevel = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 217);
        public static String keyMacAddress = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 215);
        public static String keyAdEvent = u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 96);
        public static String keyIsSync = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 108);
        public static String keyTrackingUrls = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 176);

        /**
         * Written only by the TrackRequest overload of buildEventJson.
         */
        public static String keyExtraInfo = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 105);
    }

    /**
     * Passes "" as pluginId; addPluginId treats that as absent and writes
     * configuration.getPluginId() instead.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook,
                                            ConfigSnapshot configSnapshot, boolean isSync, boolean isAdEvent) throws JSONException {
        return buildEventJson(eventName, configuration, eventHook, "", configSnapshot, isSync, isAdEvent);
    }

    /**
     * Builds the header for a named event. Identity, session, plugin, account and regional keys
     * are added only when isSync is false. Device, locale, network and app keys are added in every
     * case. A JSONException from any put is thrown to the caller.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId,
                                            ConfigSnapshot configSnapshot, boolean isSync, boolean isAdEvent) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();

        // 添加事件特有信息
        jsonObject.put(JsonKeys.keyEventName, eventName);

        // isSync 为 true 时不添加 imei、pluginId、sessionId 等信息
        if (!isSync) {
            // A ConfigChecker international setting, when one exists, overrides the Configuration
            // flag. International mode adds only a recommend id, and only for events the hook
            // reports as recommend events. Otherwise IMEI and OAID are always added.
            if (ConfigChecker.hasInternationalSetting() ? ConfigChecker.isInternational() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    // A null or empty id is skipped, so the key can be absent from international
                    // payloads.
                    if (!TextUtils.isEmpty(recommendId)) {
                        jsonObject.put(JsonKeys.keyRecommendId, recommendId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                // If a lookup returns null, org.json's put removes the name instead of storing a
                // value, so the key is simply missing.
                jsonObject.put(JsonKeys.keyImei, imei);
                jsonObject.put(JsonKeys.keyOaid, OaidHelper.getInstance().getOaid(context));
            }

            jsonObject.put(JsonKeys.keySessionId, DeviceIdentity.getInstance().getSessionId());
            // An explicit pluginId wins over the configured one; see addPluginId.
            addPluginId(jsonObject, configuration, pluginId);
            addAccountInfo(jsonObject, context);
            jsonObject.put(JsonKeys.keyRegionalFlag, ConfigChecker.getRegionalFlag());
        }

        jsonObject.put(JsonKeys.keyModel, DeviceUtil.getModel());
        jsonObject.put(JsonKeys.keyBrand, DeviceUtil.getBrand());
        jsonObject.put(JsonKeys.keyOsVersion, u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 177));
        jsonObject.put(JsonKeys.keyRomVersion, ConfigChecker.getRomVersion());
        jsonObject.put(JsonKeys.keyRegion, ConfigChecker.getRegion());
        jsonObject.put(JsonKeys.keyCountry, ConfigChecker.getCountry());
        jsonObject.put(JsonKeys.keySdkVersion, AppContext.getSdkVersion());
        // Stamped with the clock at build time, unlike the TrackRequest overload, which copies the
        // request's own event time.
        jsonObject.put(JsonKeys.keyEventTime, System.currentTimeMillis());
        jsonObject.put(JsonKeys.keyNetwork, ConfigChecker.getNetwork());
        // NetworkUtils.getNetType is dereferenced directly, so a null result would throw
        // NullPointerException here.
        jsonObject.put(JsonKeys.keyNetType, NetworkUtils.getNetType(context).toString());
        jsonObject.put(JsonKeys.keyLocale, ConfigChecker.getLocale());
        jsonObject.put(JsonKeys.keyTrackMode, u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 171));

        // Ad events report the configuration's ad app id in place of the regular one; keyAdEvent
        // below records which one was used.
        if (isAdEvent) {
            jsonObject.put(JsonKeys.keyAppId, configuration.getAdEventAppId());
        } else {
            jsonObject.put(JsonKeys.keyAppId, configuration.getAppId());
        }
        jsonObject.put(JsonKeys.keyAdEvent, isAdEvent);
        jsonObject.put(JsonKeys.keyPackageName, AppContext.getPackageName());
        // A null or empty configured channel falls back to a fixed default string.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 150);
        jsonObject.put(JsonKeys.keyChannel, channel);

        // A null mode defaults to OneTrack.Mode.APP, so getType is never called on null.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        jsonObject.put(JsonKeys.keyMode, mode.getType());
        jsonObject.put(JsonKeys.keyDeviceName, StringUtil.normalize(AccountInfo.getDeviceName()));
        // The key is written only as true; outside debug mode it is absent rather than false.
        if (Logger.debugMode) {
            jsonObject.put(JsonKeys.keyDebug, true);
        }
        // configSnapshot is dereferenced without a check, so callers must pass a non-null
        // snapshot.
        jsonObject.put(JsonKeys.keySystemLevel, configSnapshot.getSystemLevel());
        jsonObject.put(JsonKeys.keyMacAddress, DeviceUtil.getMacAddress());
        // Records the flag that decided whether the identity block above was skipped.
        jsonObject.put(JsonKeys.keyIsSync, isSync);
        return jsonObject;
    }

    /**
     * Same key layout as the name-based overload, with several differences. The event name, time,
     * app id, channel and user come from request. The plugin id always comes from configuration.
     * isAdEvent does not switch the app id. An extra-info key is appended at the end.
     */
    public static JSONObject buildEventJson(TrackRequest request, Configuration configuration, OneTrack.IEventHook eventHook,
                                            ConfigSnapshot configSnapshot, boolean isSync, boolean isAdEvent) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();

        // 添加事件特有信息
        jsonObject.put(JsonKeys.keyEventName, request.getEventName());

        // isSync 为 true 时不添加 imei、pluginId、sessionId 等信息
        if (!isSync) {
            if (ConfigChecker.hasInternationalSetting() ? ConfigChecker.isInternational() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(request.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        jsonObject.put(JsonKeys.keyRecommendId, recommendId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                jsonObject.put(JsonKeys.keyImei, imei);
                jsonObject.put(JsonKeys.keyOaid, OaidHelper.getInstance().getOaid(context));
            }

            jsonObject.put(JsonKeys.keySessionId, DeviceIdentity.getInstance().getSessionId());
            // No per-call override here: the plugin id is always the configured one, even when it
            // is empty.
            jsonObject.put(JsonKeys.keyPluginId, configuration.getPluginId());
            // User fields come from the request, not AccountInfo. Both must be non-empty or
            // neither key is written.
            if (!TextUtils.isEmpty(request.getUserName()) && !TextUtils.isEmpty(request.getUserId())) {
                jsonObject.put(JsonKeys.keyUserName, request.getUserName());
                jsonObject.put(JsonKeys.keyUserId, request.getUserId());
            }
            jsonObject.put(JsonKeys.keyRegionalFlag, ConfigChecker.getRegionalFlag());
        }

        // Written before the device keys here; in this overload the flag only labels the event and
        // does not change which app id is used.
        jsonObject.put(JsonKeys.keyAdEvent, isAdEvent);
        jsonObject.put(JsonKeys.keyModel, DeviceUtil.getModel());
        jsonObject.put(JsonKeys.keyBrand, DeviceUtil.getBrand());
        jsonObject.put(JsonKeys.keyOsVersion, u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 61));
        jsonObject.put(JsonKeys.keyRomVersion, ConfigChecker.getRomVersion());
        jsonObject.put(JsonKeys.keyRegion, ConfigChecker.getRegion());
        jsonObject.put(JsonKeys.keyCountry, ConfigChecker.getCountry());
        jsonObject.put(JsonKeys.keySdkVersion, AppContext.getSdkVersion());
        jsonObject.put(JsonKeys.keyEventTime, request.getEventTime());
        jsonObject.put(JsonKeys.keyNetwork, ConfigChecker.getNetwork());
        jsonObject.put(JsonKeys.keyNetType, NetworkUtils.getNetType(context).toString());
        jsonObject.put(JsonKeys.keyLocale, ConfigChecker.getLocale());
        jsonObject.put(JsonKeys.keyTrackMode, u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 84));

        // Taken from the request whatever isAdEvent is.
        jsonObject.put(JsonKeys.keyAppId, request.getAppId());
        jsonObject.put(JsonKeys.keyPackageName, AppContext.getPackageName());
        // A null or empty request channel falls back to a fixed default string.
        String channel = !TextUtils.isEmpty(request.getChannel()) ? request.getChannel() : u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 110);
        jsonObject.put(JsonKeys.keyChannel, channel);

        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        jsonObject.put(JsonKeys.keyMode, mode.getType());
        jsonObject.put(JsonKeys.keyDeviceName, StringUtil.normalize(AccountInfo.getDeviceName()));
        if (Logger.debugMode) {
            jsonObject.put(JsonKeys.keyDebug, true);
        }
        jsonObject.put(JsonKeys.keySystemLevel, configSnapshot.getSystemLevel());
        jsonObject.put(JsonKeys.keyMacAddress, DeviceUtil.getMacAddress());
        jsonObject.put(JsonKeys.keyIsSync, isSync);
        // Constant value; the name-based overload never writes this key.
        jsonObject.put(JsonKeys.keyExtraInfo, u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 192));
        return jsonObject;
    }

    /**
     * Writes user name and user id only as a pair. If either AccountInfo value is null or empty,
     * neither key is added, so a payload never carries one without the other.
     */
    private static void addAccountInfo(JSONObject jsonObject, Context context) throws JSONException {
        String userName = AccountInfo.getUserName();
        String userId = AccountInfo.getUserId();
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {
            jsonObject.put(JsonKeys.keyUserName, userName);
            jsonObject.put(JsonKeys.keyUserId, userId);
        }
    }

    /**
     * A non-empty pluginId overrides the configured one. For example, "p1" is written as "p1",
     * while "" or null makes the method write configuration.getPluginId().
     */
    private static void addPluginId(JSONObject jsonObject, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(JsonKeys.keyPluginId, pluginId);
        } else {
            jsonObject.put(JsonKeys.keyPluginId, configuration.getPluginId());
        }
    }

    /**
     * Mutable staging object whose setters return this for chaining. Unset fields keep Java
     * defaults (0 or null) in the built payload.
     */
    public static class Builder {
        private long recordId;
        private String eventName;
        private String appId;
        private String category;
        private int priority;
        private JSONObject extras;
        private long timestamp;

        /**
         * Static accessors take the builder explicitly so EventPayload's private constructor can
         * read the private fields.
         */
        public static long getRecordId(Builder builder) {
            return builder.recordId;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getCategory(Builder builder) {
            return builder.category;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static JSONObject getExtras(Builder builder) {
            return builder.extras;
        }

        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public Builder setRecordId(long id) {
            this.recordId = id;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call creates a new EventPayload from the current values; calling it again after
         * more setters gives a second, independent payload that shares the same extras reference.
         */
        public EventPayload build() {
            return new EventPayload(this);
        }
    }
}
