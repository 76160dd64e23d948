/*
 * lookup always asks ServiceLocator for id 0 of the type; the shared static instance is public and
 * can be replaced.
 */
package app.common.io.files.internal;

import app.sdk.common.api.service.ServiceLocator;

/**
 * The service locator behind Registry: a type's instance is the default (id 0) entry that the
 * modules' registries list for it, or null when none does.
 */
public class ServiceResolver {
    public static ServiceResolver instance = new ServiceResolver();

    public <T> T lookup(Class<T> cls) {
        return ServiceLocator.get(cls, 0);
    }
}
