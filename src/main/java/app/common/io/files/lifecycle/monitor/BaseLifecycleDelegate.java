/*
 * A LifecycleDelegate subtype that declares nothing beyond the inherited callbacks.
 */
package app.common.io.files.lifecycle.monitor;

public interface BaseLifecycleDelegate extends LifecycleDelegate {

}
