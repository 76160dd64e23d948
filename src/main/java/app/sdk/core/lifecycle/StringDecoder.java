/*
 * Holds two public string settings, application and timer, as a ConfigItem, with setters and a
 * readable text form.
 */
package app.sdk.core.lifecycle;

import app.common.util.text.codec.StringCodec;
import app.common.util.text.codec.TextDecoder;
import app.sdk.common.api.service.model.config.ConfigItem;

public class StringDecoder implements ConfigItem {
    public String application;
    public String timer;

    @Override // java.lang.Object
    public String toString() {
        // Joins two decoded fixed prefixes with timer then application, each in single quotes; a
        // null field prints as null.
        return TextDecoder.decode(new byte[]{}, 74)
                + timer + "'"
                + StringCodec.decode(new byte[]{}, 164)
                + application + "'}";
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public void setApplication(String application) {
        this.application = application;
    }
}
