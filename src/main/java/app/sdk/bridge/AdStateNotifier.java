package app.sdk.bridge;

import app.ads.ads.internal.internal.Decoder;

public class AdStateNotifier {

    public static AdStateNotifier instance;

    public StringDecoder2 listener;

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

    public void setListener(StringDecoder2 listener) {
        this.listener = listener;
    }

    public void notifyState(boolean show) {
        listener.onResult(show);
    }

    public interface StringDecoder2 {
        void onResult(boolean show);
    }

}
