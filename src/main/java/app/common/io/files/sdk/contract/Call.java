/*
 * Adds report, taking an Android Context, an event string and string pairs, to the inherited
 * timer(String).
 */
package app.common.io.files.sdk.contract;

import android.content.Context;

import java.util.HashMap;

import app.common.io.files.sdk.core.api.AdLoadMode;

public interface Call extends AdLoadMode {

    /**
     * The parameter is typed HashMap, not Map, so callers must pass that concrete class.
     */
    void report(Context context, String event, HashMap<String, String> data);

}
