/*
 * Plain mutable holder for one long, two ints and one string, filled by overloaded constructors
 * and read through getters. Each constructor sets a different subset of fields, so any field it
 * skips keeps its Java default of 0 or null.
 */
package app.common.io.files.Strings;

public class AdLoadMode {

    public long timer;
    public int application;
    public int enabled2;
    public String adInfoMap;

    /**
     * The fourth argument is not stored, so adInfoMap stays null.
     */
    public AdLoadMode (long ad, int models, int adJoinCallback, int adInfos) {
        this.timer = ad;
        this.application = models;
        this.enabled2 = adJoinCallback;
    }

    /**
     * Same as the int overload; the long fourth argument is not stored.
     */
    public AdLoadMode (long ad, int models, int adJoinCallback, long adInfos) {
        this.timer = ad;
        this.application = models;
        this.enabled2 = adJoinCallback;
    }

    /**
     * Only timer and application are set, so enabled2 stays 0 and adInfoMap null.
     */
    public AdLoadMode(long ad, int models, int adJoinCallback, String adInfos) {
        this.timer = ad;
        this.application = models;
    }

    /**
     * enabled2 is left at 0 here.
     */
    public AdLoadMode(long ad, int models, String adInfoMap) {
        this.timer = ad;
        this.application = models;
        this.adInfoMap = adInfoMap;
    }

    public int getApplication() {
        return application;
    }

    public String getAdInfoMap() {
        return adInfoMap;
    }

    public int getEnabled2() {
        return enabled2;
    }

    public long getTimer() {
        return timer;
    }
}
