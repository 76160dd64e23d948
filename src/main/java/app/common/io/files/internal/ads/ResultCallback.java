package app.common.io.files.internal.ads;

public interface StringDecoder2 {

        void onResult (String from, int type);
}
