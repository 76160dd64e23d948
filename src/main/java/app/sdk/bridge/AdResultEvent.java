/*
 * Immutable record of one ad outcome: the ad's name and type, an event code and a result, all
 * final and set only by the constructor, so subscribers see exactly the values the event was
 * posted with.
 */
package app.sdk.bridge;

/**
 * EventBus payload for an ad result: code 0 is a click, code 3 a finished play, whose result 0
 * means success.
 */
public class AdResultEvent {
    private final String adName;
    private final String adType;
    private final int code;
    private final int result;

    public AdResultEvent(String adName, String adType, int code, int result) {
        this.adName = adName;
        this.adType = adType;
        this.code = code;
        this.result = result;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdType() {
        return adType;
    }

    public int getCode() {
        return code;
    }

    public int getResult() {
        return result;
    }
}
