/*
 * Carries request settings: ordered parameters and three timeouts, 60 each by default, which
 * RequestClient reads as seconds.
 */
package app.common.io.files.model;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.StringDecoder;
import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.TextDecoder;

public class RequestOptions {
    /**
     * LinkedHashMap keeps insertion order, so toString lists the parameters in the order they were
     * added.
     */
    public Map<String, String> params = new LinkedHashMap<>();
    public int pollTimeout = 60;
    public int readTimeout = 60;
    public int writeTimeout = 60;

    public String toString() {
        return StringDecoder.client(new byte[]{}, 205) + this.readTimeout + StringDecoder.client(new byte[]{}, 217) + this.params + TextDecoder.decode(new byte[]{}, 115) + this.writeTimeout + TextDecoder.decode(new byte[]{}, 196) + this.pollTimeout + '}';
    }
}
