/*
 * Carries a numeric event type and its varargs; with no extra arguments args is an empty array.
 */
package app.sdk.bridge;

public class SdkResultEvent {

    public int type;
    public Object[] args;

    public SdkResultEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getType() {
        return type;
    }

}
