/*
 * Its single void timer(String) is inherited by AdEvent, AdLoader and Call.
 */
package app.common.io.files.sdk.core.api;

public interface AdLoadMode {
    void timer(String tag);
}
