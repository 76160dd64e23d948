package sdk.core.common.base.module.key;

/** The core module's service type. */
public interface RegistryKey {
}
