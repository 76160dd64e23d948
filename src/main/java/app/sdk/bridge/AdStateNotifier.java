/*
 * A lazily created singleton that relays a show flag to one listener. setListener replaces any
 * earlier listener, and notifyState calls whichever listener is set at that moment.
 */
package app.sdk.bridge;

import app.ads.ads.internal.internal.Decoder;

public class AdStateNotifier {

    public static AdStateNotifier instance;

    public Listener listener;

    public AdStateNotifier() {
        Decoder.decode(new byte[]{}, 229);
        listener = null;
    }

    public static AdStateNotifier getInstance() {
        if (instance == null) {
            instance = new AdStateNotifier();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyState(boolean show) {
        listener.onResult(show);
    }

    /**
     * Receives the boolean passed to notifyState unchanged.
     */
    public interface Listener {
        void onResult(boolean show);
    }

}
