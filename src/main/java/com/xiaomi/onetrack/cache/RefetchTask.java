/*
 * Fetches the config for a one-item list holding the event name.
 */
package com.xiaomi.onetrack.cache;

import java.util.ArrayList;

/**
 * 服务端通知版本更新后，重新拉取该事件的配置，并清除待处理标记
 */
public class RefetchTask implements Runnable {
    private final CloudConfigManager.ConfigHandler handler;
    private final String eventName;

    public RefetchTask(CloudConfigManager.ConfigHandler handler, String eventName) {
        this.handler = handler;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        ArrayList<String> items = new ArrayList<>();
        items.add(eventName);
        try {
            CloudConfigManager.fetchConfig(items);
        } finally {
            CloudConfigManager.getStateMap().remove(eventName);
        }
    }
}
