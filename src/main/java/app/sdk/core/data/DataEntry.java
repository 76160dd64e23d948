package app.sdk.core.data;

/** An entry of a DataManager. */
public interface DataEntry {
}
