/*
 * Declares a one-method callback interface whose onFinish takes no arguments and returns nothing.
 */
package app.common.io.files.internal.ads;

public interface ChildViewCloseListener {
     void onFinish();
}
