/*
 * An eager singleton that resolves folder names through AssetConfig.instance. While that instance
 * is null, the name comes back unchanged.
 */
package app.analytics.core.internal.config;

import app.common.io.files.config.AssetConfig;

/** Maps a config folder's name to its asset path through the app's asset table, once that table is loaded. */
public final class ConfigPaths {
    private static final ConfigPaths INSTANCE = new ConfigPaths();

    public static ConfigPaths getInstance() {
        return INSTANCE;
    }

    public String resolve(String name) {
        AssetConfig table = AssetConfig.instance;
        // Reads the static instance on every call, with no caching, so resolution takes effect as
        // soon as the table is set.
        return table == null ? name : table.resolve(name, true);
    }
}
