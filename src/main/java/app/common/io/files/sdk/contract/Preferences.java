/*
 * Declares two void operations, each given an Android Context; application also receives a tag
 * string.
 */
package app.common.io.files.sdk.contract;

import android.content.Context;

public interface Preferences
{

    void application(Context context, String tag);

    void timer(Context context);

}
