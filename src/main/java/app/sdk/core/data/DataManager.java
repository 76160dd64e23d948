package app.sdk.core.data;

/** The data store that a BindCallback binds an entry to. */
public interface DataManager {
}
