package app.common.io.files.internal;

import app.sdk.common.api.service.ServiceLocator;

/**
 * The service locator behind Registry: a type's instance is the default (id 0) entry that the
 * modules' registries list for it, or null when none does.
 */
public class AdLoadMode {
    public static AdLoadMode changed = new AdLoadMode();

    public <T> T register(Class<T> cls) {
        return ServiceLocator.get(cls, 0);
    }
}
