/*
 * A single-method callback interface; implementers receive the id as a plain String.
 */
package app.plugin.lifecycle;

/** Told the WeChat app id once it is known. */
public interface DialogCallback {
    void showMessage(String appId);
}
