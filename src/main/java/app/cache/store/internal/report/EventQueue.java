/*
 * Buffers event JSON strings in memory and sends them in batches. send appends, and refreshAll
 * takes everything under the lock and posts the copy. handleFixed posts one event alone without
 * touching the buffer. Posting runs on NetworkExecutor. A failed or non-success POST puts the
 * batch back at the front of the buffer, ahead of newer events, including a fixed event that
 * failed.
 */
package app.cache.store.internal.report;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.store.internal.network.NetworkExecutor;
import app.cache.store.internal.network.HttpPoster;

/**
 * The reporter's queue: events wait here as JSON and are posted as one JSON array to {@link #url} on the
 * network executor; a failed post puts them back. With no url set nothing is posted.
 */
public final class EventQueue {
    private static final EventQueue INSTANCE = new EventQueue();

    /** The collection server's address; the app names none. */
    public volatile String url = "";
    private final List<String> events = new ArrayList<>();
    private Context context;

    public static EventQueue instance() {
        return INSTANCE;
    }

    public void bind(Context context) {
        this.context = context;
    }

    public void handleFixed(String type, Map<String, Object> args) {
        List<String> one = new ArrayList<>();
        one.add(new JSONObject(args).toString());
        post(one);
    }

    /**
     * The type is not stored; only the JSON string is queued.
     */
    public synchronized void send(String type, String json) {
        events.add(json);
    }

    public synchronized int getCount() {
        return events.size();
    }

    public void refreshAll() {
        List<String> batch;
        synchronized (this) {
            if (TextUtils.isEmpty(url) || events.isEmpty()) {
                return;
            }
            // Copy and clear happen in one locked step, so events sent during the post form the
            // next batch.
            batch = new ArrayList<>(events);
            events.clear();
        }
        post(batch);
    }

    private void post(final List<String> batch) {
        // With no url, handleFixed's event is dropped here, since it never entered the buffer.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NetworkExecutor.getInstance().execute(() -> {
            boolean sent = false;
            try {
                JSONArray array = new JSONArray();
                for (String event : batch) {
                    array.put(new JSONObject(event));
                }
                Response response = HttpPoster.getInstance().post(url, array.toString().getBytes(StandardCharsets.UTF_8));
                if (response != null) {
                    sent = response.isSuccessful();
                    response.close();
                }
            } catch (JSONException e) {
                // A parse error leaves sent false, so the whole batch is put back.
                e.printStackTrace();
            }
            if (!sent) {
                synchronized (EventQueue.this) {
                    // Index 0 keeps the failed batch ahead of events queued in the meantime,
                    // preserving send order.
                    events.addAll(0, batch);
                }
            }
        });
    }
}
