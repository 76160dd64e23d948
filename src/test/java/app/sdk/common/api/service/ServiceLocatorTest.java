/*
 * Checks ServiceLocator lookups by interface type and index. Index 0 of each registered type
 * returns an instance, and EventManager has exactly one. An index past the end, or a type nobody
 * registered such as Runnable, yields null rather than an exception.
 */
package app.sdk.common.api.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.io.files.sdk.contract.EmptyMarker;
import app.plugin.core.inject.api.model.PluginService;
import app.sdk.core.service.EmptyMarkerImpl;
import framework.core.support.common.service.event.EventManager;
import sdk.core.common.base.module.key.RegistryKey;
import sdk.module.base.service.registry.contract.ServiceContract;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void findsEveryRegistrysServicesByTypeAndId() {
        assertTrue(ServiceLocator.get(EmptyMarker.class, 0) instanceof EmptyMarkerImpl);
        assertTrue(ServiceLocator.get(PluginService.class, 0) != null);
        assertTrue(ServiceLocator.get(RegistryKey.class, 0) != null);
        assertTrue(ServiceLocator.get(ServiceContract.class, 0) != null);
        assertTrue(ServiceLocator.getAll(EventManager.class).size() == 1);
        // Null at index 1 while index 0 is set shows exactly one EmptyMarker is registered.
        assertNull(ServiceLocator.get(EmptyMarker.class, 1));
        assertNull(ServiceLocator.get(Runnable.class, 0));
    }
}
