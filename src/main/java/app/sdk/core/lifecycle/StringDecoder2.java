package app.sdk.core.lifecycle;

import app.sdk.common.api.service.model.config.ConfigItem;

public class StringDecoder2 {
    public static volatile StringDecoder2 timer;

    public static StringDecoder2 getTimer() {
        if (timer != null) {
            return timer;
        }
        synchronized (StringDecoder2.class) {
            if (timer == null) {
                timer = new StringDecoder2();
            }
        }
        return timer;
    }

    public void setCallback(ConfigItem ActivityHolder) {
        StringDecoder ado = (StringDecoder) ActivityHolder;
    }
}
