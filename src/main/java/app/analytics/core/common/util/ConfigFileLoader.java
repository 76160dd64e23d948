/*
 * Lists an asset folder and reads each entry as text. The contents are returned in the order the
 * asset manager lists the names.
 */
package app.analytics.core.common.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.io.files.util.AssetUtil;

/** Reads every config file of an asset folder. */
public final class ConfigFileLoader {
    private ConfigFileLoader() {
    }

    public static List<String> loadConfigs(Context context, String dir) throws IOException {
        List<String> configs = new ArrayList<>();
        // An IOException from list propagates. A null listing gives an empty list. Each listed
        // name is passed to readAssetText, whatever kind of entry it is.
        String[] names = context.getAssets().list(dir);
        if (names != null) {
            for (String name : names) {
                configs.add(AssetUtil.readAssetText(dir + "/" + name, context));
            }
        }
        return configs;
    }
}
