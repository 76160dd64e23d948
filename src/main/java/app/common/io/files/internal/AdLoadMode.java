package app.common.io.files.internal;

import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service locator behind Registry: a type's instance is the first entry that a provider files
 * under the type's class, or null when no provider has one.
 */
public class AdLoadMode {
    public static AdLoadMode changed = new AdLoadMode();

    public final List<StringDecoder2> providers = new CopyOnWriteArrayList<>();

    public <T> T register(Class<T> cls) {
        for (StringDecoder2 provider : providers) {
            SparseArray<Object> entries = provider.getAdCache().get(cls);
            if (entries != null && entries.size() > 0) {
                return cls.cast(entries.valueAt(0));
            }
        }
        return null;
    }
}
