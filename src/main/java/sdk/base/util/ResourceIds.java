/*
 * Maps a resource name to its generated id by asking AppUtils.findResourceId with the matching
 * resource type (layout, id or drawable), for code that knows only names at run time.
 */
package sdk.base.util;

import android.content.Context;

import app.common.io.files.utils.AppUtils;

/** Resource ids looked up by name, for views that are found at run time. */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static int getLayoutId(Context context, String name) {
        return AppUtils.findResourceId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return AppUtils.findResourceId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return AppUtils.findResourceId(context, name, "drawable");
    }
}
