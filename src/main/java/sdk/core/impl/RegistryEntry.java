/*
 * An empty class whose only role is being a RegistryKey.
 */
package sdk.core.impl;

import sdk.core.common.base.module.key.RegistryKey;

public class RegistryEntry implements RegistryKey {
}
