/*
 * A single-method callback interface that receives one SdkConfig per notification.
 */
package app.plugin.lifecycle;

/** A social plug-in's answer to one request; null when no plug-in could answer. */
public interface ConfigListener {
    void onConfigChanged(SdkConfig config);
}
