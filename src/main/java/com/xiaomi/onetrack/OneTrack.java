/*
 * Namespace for nested types: a hook that flags recommend events, a Mode enum whose only value APP
 * has type "app", and the NetType enum.
 */
package com.xiaomi.onetrack;

/**
 * 库的入口类型：这里只有事件模块用到的嵌套类型
 */
public class OneTrack {

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }
}
