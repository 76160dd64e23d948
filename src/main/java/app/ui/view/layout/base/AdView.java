package app.ui.view.layout.base;

import ads.nativebridge.core.model.ActivityHolder;

/** An ad view as its host sees it: show into a holder, close, the close listener and its event. */
public interface AdView {
    void onEvent();

    void setOnCloseListener(OnCloseListener onCloseListener);

    void close();

    void show(ActivityHolder holder);
}
