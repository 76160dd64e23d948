/*
 * Gives the channel SDK one shared entry. getConfig reads the app's manifest meta-data through the
 * context ContextHolder holds. post runs tasks one at a time, in order, on a single background
 * thread. After shutdown, getInstance swaps in a fresh entry, but references kept from before
 * still point at the stopped one.
 */
package sdk.core.task.entry;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.core.widget.util.ContextHolder;

/** The channel SDK's entry: its settings (the app's manifest meta-data) and its worker thread. */
public final class ChannelSdkEntry {
    private static ChannelSdkEntry instance = new ChannelSdkEntry();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** The entry; once shut down, the next call starts a new one. */
    public static synchronized ChannelSdkEntry getInstance() {
        if (instance.worker.isShutdown()) {
            instance = new ChannelSdkEntry();
        }
        return instance;
    }

    /** A meta-data value of the app's manifest, null when absent. */
    public String getConfig(String key) {
        Context context = ContextHolder.getInstance().getContext();
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            // Non-string meta-data is turned into text, so an integer value 5 comes back as "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void post(Runnable task) {
        // Once shut down, the executor rejects new tasks, so fetch the entry again through
        // getInstance before posting.
        worker.execute(task);
    }

    /** Runs the work already posted, then stops the worker. */
    public void shutdown() {
        worker.shutdown();
    }
}
