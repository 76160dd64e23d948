package app.common.io.files.internal;

import android.util.SparseArray;

import java.util.HashMap;

public interface StringDecoder2 {
    /**
     * Entries are grouped by Class first, then looked up by int key.
     */
    HashMap<Class, SparseArray<Object>> getAdCache();
}
