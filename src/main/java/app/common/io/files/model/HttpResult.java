/*
 * Holds one HTTP outcome: the raw body bytes, the status code, a label carrying the status message
 * or the error text, and two extra fields. Defaults describe a failed call, so a result never
 * filled by a response reads as code 500 with a null body.
 */
package app.common.io.files.model;

import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.StringDecoder;
import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.TextDecoder;

public class HttpResult {
    public byte[] body;
    /**
     * 500 stands for a call that got no response; RequestClient and HttpFacade both rely on this
     * default.
     */
    public int code = 500;
    public String activeId = "";
    public String label = "";
    /**
     * Read only by toString; this class has no setter for it.
     */
    public long adInfoMap = 0L;

    public String toString() {
        return StringDecoder.client(new byte[]{}, 158) + this.label + '\'' + TextDecoder.decode(new byte[]{}, 135) + this.code + TextDecoder.decode(new byte[]{}, 47) + this.adInfoMap + TextDecoder.decode(new byte[]{}, 198) + this.activeId + '\'' + '}';
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public byte[] getBody() {
        return this.body;
    }

    public String getActiveId() {
        return this.activeId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCode() {
        return this.code;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
