package app.common.io.files.model;

import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.StringDecoder;
import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.TextDecoder;

public class AdEvent {
    public byte[] application;
    public int enabled2 = 500;
    public String activeId = "";
    public String label = "";
    public long adInfoMap = 0L;

    public String toString() {
        return StringDecoder.client(new byte[]{}, 158) + this.label + '\'' + TextDecoder.decode(new byte[]{}, 135) + this.enabled2 + TextDecoder.decode(new byte[]{}, 47) + this.adInfoMap + TextDecoder.decode(new byte[]{}, 198) + this.activeId + '\'' + '}';
    }

    public void setActiveId(String activeId) {
        this.activeId = activeId;
    }

    public byte[] getApplication() {
        return this.application;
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

    public int getEnabled2() {
        return this.enabled2;
    }

    public void setApplication(byte[] application) {
        this.application = application;
    }

    public void setEnabled2(int enabled2) {
        this.enabled2 = enabled2;
    }
}
