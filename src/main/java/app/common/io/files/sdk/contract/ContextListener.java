package app.common.io.files.sdk.contract;

import app.common.io.files.sdk.core.api.StringDecoder;

public interface ContextListener {


    void timer(StringDecoder event);

}
