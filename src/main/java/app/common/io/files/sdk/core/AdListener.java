package app.common.io.files.sdk.core;

/** The listener of sdk.contract.AdLoader.load. No member is called yet. */
public interface AdListener {
}
