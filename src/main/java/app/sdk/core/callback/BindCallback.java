/*
 * Callback contract that receives a DataManager together with one DataEntry to bind.
 */
package app.sdk.core.callback;

import app.sdk.core.data.DataEntry;
import app.sdk.core.data.DataManager;

public interface BindCallback {
    void bind(DataManager manager, DataEntry entry);
}
