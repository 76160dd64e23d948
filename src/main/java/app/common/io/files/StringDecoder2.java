package app.common.io.files;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.StringDecoder;

public class StringDecoder2 extends Handler {
    public static final String application = StringDecoder2.class.getSimpleName();

    public interface RecordItem {
        void onMessage(Message msg);
    }

    public static class AdLoadMode {
        public static final StringDecoder2 instance = new StringDecoder2();

        public static StringDecoder2 getInstance() {
            return instance;
        }
    }

    public StringDecoder2() {
        super(Looper.getMainLooper());
        Log.e(application, StringDecoder.client(new byte[]{}, 86));
    }

    public static StringDecoder2 getInstance() {
        return AdLoadMode.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (listenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(application, StringDecoder.client(new byte[]{}, 147));
        }
    }
    public Vector<RecordItem> timer = new Vector<>();
    public synchronized int listenerCount() {
        return timer.size();
    }
    // Listeners are notified from the most recently added to the oldest.
    public final void dispatch(Message msg) {
        Object[] listeners = timer.toArray();
        final int size = listeners.length;
        for (int i = size - 1; i >= 0; i--) {
            RecordItem listener = (RecordItem) listeners[i];
            listener.onMessage(msg);
        }
    }
}
