package sdk.core.task.entry;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import sdk.core.widget.util.AdLoadMode;

/** The channel SDK's entry: its settings (the app's manifest meta-data) and its worker thread. */
public final class AdEntry2 {
    private static final AdEntry2 INSTANCE = new AdEntry2();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static AdEntry2 getInstance() {
        return INSTANCE;
    }

    /** A meta-data value of the app's manifest, null when absent. */
    public String getConfig(String key) {
        Context context = AdLoadMode.getInstance().getContext();
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Runs the task on the worker; after shutdown the task is refused and the refusal handler told. */
    public void post(Runnable task) {
        try {
            worker.execute(task);
        } catch (RejectedExecutionException e) {
            AdLoadMode.RejectedTaskHandler handler = AdLoadMode.getInstance().getRejectedHandler();
            if (handler != null) {
                handler.onRejected(1);
            }
        }
    }

    /** Runs the work already posted, then stops the worker. */
    public void shutdown() {
        worker.shutdown();
    }
}
