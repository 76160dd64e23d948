/*
 * Adds a void load taking an AdListener to the inherited timer(String).
 */
package app.common.io.files.sdk.contract;

import app.common.io.files.sdk.core.AdListener;
import app.common.io.files.sdk.core.api.AdLoadMode;

public interface AdLoader extends AdLoadMode {


    void load(AdListener listener);

}
