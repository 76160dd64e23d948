package app.ui.view.layout.base;

/** Told when an ad view has closed. */
public interface OnCloseListener {
    void onClose();
}
