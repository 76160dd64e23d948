/*
 * Reads every name that AssetManager lists under the asset folder named by id and returns each
 * file's content decoded as UTF-8, in listing order. An empty or null id, or a null listing, gives
 * an empty list.
 */
package app.plugin.core.support.task;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The social plug-in list named by an id: each file in the app's assets folder of that name, as text. */
public final class PluginListLoader {
    private PluginListLoader() {
    }

    public static List<String> load(Context context, String id) throws IOException {
        List<String> entries = new ArrayList<>();
        if (TextUtils.isEmpty(id)) {
            return entries;
        }
        String[] names = context.getAssets().list(id);
        if (names == null) {
            return entries;
        }
        for (String name : names) {
            // Try-with-resources closes each stream even when reading fails; an IOException from
            // any file propagates and discards the entries read so far.
            try (InputStream in = context.getAssets().open(id + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies in 4 KB chunks until read returns -1, so files of any length are read in
                // full.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                entries.add(out.toString("UTF-8"));
            }
        }
        return entries;
    }
}
