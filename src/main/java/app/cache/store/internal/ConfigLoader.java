package app.cache.store.internal;

import app.cache.store.internal.events.EventRules;

/** Loads the reporter's event rules; the app ships none, so the rules start empty. */
public final class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        EventRules.instance().prepare();
    }
}
