/*
 * Of its six members only getState returns a value, an int; the rest are void commands, one taking
 * a RequestConfig.
 */
package app.common.io.files.sdk.contract;

import app.common.io.files.sdk.core.RequestConfig;

public interface Request
{

    void start();

    void timer();

    void reset();

    int getState();

    void setConfig(RequestConfig config);

    void application(String event);


}
