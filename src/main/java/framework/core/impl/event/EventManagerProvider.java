/*
 * An empty EventManager implementation; the interface declares no methods, so none are needed.
 */
package framework.core.impl.event;

import framework.core.support.common.service.event.EventManager;

public class EventManagerProvider implements EventManager {
}
