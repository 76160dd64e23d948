/*
 * A main-thread Handler that fans each message out to a list of listeners. The single instance is
 * created when the Holder class is first used and is bound to the main looper, so handleMessage
 * always runs on the main thread. With no listeners a message is only logged.
 */
package app.common.io.files;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.StringDecoder;

public class MainHandler extends Handler {
    public static final String TAG = MainHandler.class.getSimpleName();

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public static class Holder {
        public static final MainHandler instance = new MainHandler();

        public static MainHandler getInstance() {
            return instance;
        }
    }

    public MainHandler() {
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.client(new byte[]{}, 86));
    }

    public static MainHandler getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, StringDecoder.client(new byte[]{}, 147));
        }
    }
    /**
     * A Vector, so adds from other threads do not corrupt it. dispatch copies it to an array
     * first, so a listener added or removed during a dispatch affects only later messages.
     */
    public Vector<MessageListener> listeners = new Vector<>();
    public synchronized int listenerCount() {
        return listeners.size();
    }
    // Listeners are notified from the most recently added to the oldest.
    public final void dispatch(Message msg) {
        Object[] listeners = this.listeners.toArray();
        final int size = listeners.length;
        for (int i = size - 1; i >= 0; i--) {
            MessageListener listener = (MessageListener) listeners[i];
            listener.onMessage(msg);
        }
    }
}
