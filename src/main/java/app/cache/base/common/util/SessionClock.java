/*
 * A shared holder for a started flag, the current time and a session tag, all read when the
 * reporter fills an event's common fields. now builds a fresh Date on every call, and
 * getSessionTag defers to ReportManager.
 */
package app.cache.base.common.util;

import java.util.Date;

import app.cache.store.internal.events.ReportManager;

/** The event reporter's session clock: whether it started, the time now, and the session's tag. */
public final class SessionClock {
    private static final SessionClock INSTANCE = new SessionClock();

    /** Whether this session's clock has been started. */
    public boolean started;

    public static SessionClock getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public Date now() {
        return new Date();
    }

    public String getSessionTag() {
        return ReportManager.getInstance().getSessionTag();
    }
}
