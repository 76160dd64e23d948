/*
 * Receives a result as a source string plus an int type.
 */
package app.common.io.files.internal.ads;

public interface ResultCallback {

        void onResult (String from, int type);
}
