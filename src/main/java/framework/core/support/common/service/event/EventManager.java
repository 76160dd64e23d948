package framework.core.support.common.service.event;

/** The framework module's event service type. */
public interface EventManager {
}
