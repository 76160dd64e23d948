/*
 * Has exactly one abstract method, so a lambda can implement it.
 */
package app.common.io.files.sdk.contract;

import android.content.Context;

public interface ContextCallback {
    void timer(Context context);
}
