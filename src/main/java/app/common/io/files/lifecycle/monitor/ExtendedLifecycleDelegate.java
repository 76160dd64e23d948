/*
 * Another LifecycleDelegate subtype that adds no members to the inherited callbacks.
 */
package app.common.io.files.lifecycle.monitor;

public interface ExtendedLifecycleDelegate extends LifecycleDelegate {

}
