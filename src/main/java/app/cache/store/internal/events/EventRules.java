/*
 * Holds the reporter's event-type rules and pending slots that mirror the merged list by index.
 * findIndex gives a type's position in merged, and updateIndex stores the latest args at the same
 * position in pending. prepare must run after merged is filled, so that pending has one empty slot
 * per merged type. The collections are package-visible and not synchronized.
 */
package app.cache.store.internal.events;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The reporter's event rules: events sent at once (fixed), events that a test channel still sends (blocked
 * from filtering), and events merged into one pending entry while it waits.
 */
public final class EventRules {
    private static final EventRules INSTANCE = new EventRules();

    final Set<String> fixed = new HashSet<>();
    final Set<String> blocked = new HashSet<>();
    final List<String> merged = new ArrayList<>();
    final List<Map<String, Object>> pending = new ArrayList<>();

    public static EventRules instance() {
        return INSTANCE;
    }

    public void prepare() {
        pending.clear();
        for (int i = 0; i < merged.size(); i++) {
            pending.add(null);
        }
    }

    public boolean isFixed(String type) {
        return fixed.contains(type);
    }

    public boolean isBlocked(String type) {
        return blocked.contains(type);
    }

    public int findIndex(String type) {
        return merged.indexOf(type);
    }

    public void updateIndex(int index, String type, Map<String, Object> args) {
        // Pads with nulls so that set never throws, even when prepare was skipped or merged grew
        // afterwards.
        while (pending.size() <= index) {
            pending.add(null);
        }
        pending.set(index, args);
    }
}
