// Stand-in for the game-center SDK's config cache (filled by its server, not part of this repo): holds
// nothing here, so every value is absent.
package cn.com.wali.basetool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigCache {
    private static final ConfigCache INSTANCE = new ConfigCache();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static ConfigCache getInstance() {
        return INSTANCE;
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
