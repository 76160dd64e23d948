package app.cache.base.common.util;

import java.util.Date;

import app.cache.store.internal.events.AdEvent;

/** The event reporter's session clock: whether it started, the time now, and the session's tag. */
public final class ActivityHook {
    private static final ActivityHook INSTANCE = new ActivityHook();

    /** Whether this session's clock has been started. */
    public boolean enabled2;

    public static ActivityHook builder() {
        return INSTANCE;
    }

    public void start() {
        enabled2 = true;
    }

    public Date now() {
        return new Date();
    }

    public String getSessionTag() {
        return AdEvent.getInstance().getSessionTag();
    }
}
