/*
 * Holds a timer value and an application value as public strings with setters, and renders both
 * for debugging in toString.
 */
package app.config.core.loader.model;

import app.common.text.codec.strings.StringDecoder;

public class TimerEntry {
    public String application;
    public String timer;

    public void setTimer(String v) {
        timer = v;
    }
    public void setApplication(String v) {
        application = v;
    }
    public String getApplication() {
        return application;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and the text closes with a brace, while the
        // decoded pieces supply the text before each value.
        return StringDecoder.decode(new byte[]{}, 152) +
                timer + '\'' +
                StringDecoder.decode(new byte[]{}, 39) +
                application + '\'' +
                '}';
    }
}
