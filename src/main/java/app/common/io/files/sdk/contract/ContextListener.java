/*
 * Has exactly one abstract method receiving an Event, so a lambda can implement it.
 */
package app.common.io.files.sdk.contract;

import app.common.io.files.sdk.core.api.Event;

public interface ContextListener {


    void onEvent(Event event);

}
