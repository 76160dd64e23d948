/*
 * Counts named events in PrefsStore and forwards only the watched ones to a single listener.
 * dispatch is the only entry point. For a non-null name it adds one to a counter, records a first
 * time once, and sets a flag. It then calls the listener only if setEntries put the name in the
 * watched list. The list and the listener are plain fields on one shared instance, and nothing
 * locks them.
 */
package app.cache;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.io.files.prefs.PrefsStore;
import app.lib.lib.core.core.KeyDecoder;

/**
 * The event-count store behind EventRegistry and SessionTracker: each event's counter, first time and
 * "has happened" flag are kept under the keys EventRegistry reads; watched entries reach the listener.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final ArrayList<String> entries = new ArrayList<>();
    private EventRegistry.EventListener listener;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        entries.clear();
    }

    public void setListener(EventRegistry.EventListener listener) {
        this.listener = listener;
    }

    public void setEntries(ArrayList<String> entries) {
        // The given list is copied, not kept, so later changes to the caller's list have no
        // effect; null leaves the watched list empty.
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
    }

    public void dispatch(String name, HashMap<String, String> map) {
        if (name == null) {
            return;
        }
        // Each of the three keys is a decoded prefix followed by the event name, so every name
        // gets its own counter, first-time and flag entries.
        String counterKey = KeyDecoder.decode(new byte[]{}, 23) + name;
        PrefsStore.putInt(counterKey, PrefsStore.getInt(counterKey, 0) + 1);
        String firstKey = KeyDecoder.decode(new byte[]{}, 62) + name;
        // -1 stands for no first time yet. Once a time is stored it is never overwritten, so
        // repeats keep the earliest value.
        if (PrefsStore.getLong(firstKey, -1) == -1) {
            PrefsStore.putLong(firstKey, System.currentTimeMillis());
        }
        PrefsStore.putBoolean(KeyDecoder.decode(new byte[]{}, 63) + name, true);
        // The call needs both a listener and a watched name; an unwatched event is still counted
        // and flagged.
        if (listener != null && entries.contains(name)) {
            listener.onEvent(name, map);
        }
    }
}
