/*
 * Lazily created single shared instance that accepts a ConfigItem.
 */
package app.sdk.core.lifecycle;

import app.sdk.common.api.service.model.config.ConfigItem;

public class StringDecoder2 {
    public static volatile StringDecoder2 instance;

    public static StringDecoder2 getInstance() {
        // Volatile lets this unlocked read skip locking; the recheck under the lock stops racing
        // threads each creating one.
        if (instance != null) {
            return instance;
        }
        synchronized (StringDecoder2.class) {
            if (instance == null) {
                instance = new StringDecoder2();
            }
        }
        return instance;
    }

    public void setCallback(ConfigItem item) {
        // A ConfigItem that is not a StringDecoder makes this cast throw ClassCastException.
        StringDecoder entry = (StringDecoder) item;
    }
}
