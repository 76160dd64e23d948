/*
 * Serves as a shared holder of the Application and the current Activity. getContext returns the
 * Activity while one is reachable and the Application otherwise, and returns null only when
 * neither has been set.
 */
package sdk.core.widget.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the current Application and the current Activity for code that has no Context of its own.
 * The Application sets both; the launcher activity sets itself before its first resume.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private Application application;
    /**
     * A weak reference, so a destroyed Activity can still be collected; getActivity then returns
     * null and getContext falls back to the Application.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private RejectedTaskHandler rejectedHandler;

    /** Told when the channel SDK's background task is refused. */
    public interface RejectedTaskHandler {
        void onRejected(int remainingCount);
    }

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // Takes the Application from the first Activity when none was set, so getContext keeps a
        // fallback after that Activity is gone.
        if (application == null && activity != null) {
            application = activity.getApplication();
        }
    }

    public Context getContext() {
        Activity current = getActivity();
        return current != null ? current : application;
    }

    public void setRejectedHandler(RejectedTaskHandler handler) {
        rejectedHandler = handler;
    }
}
