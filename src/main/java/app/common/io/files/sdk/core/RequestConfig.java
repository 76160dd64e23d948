package app.common.io.files.sdk.core;

/** The configuration of sdk.contract.Request.setConfig. No member is called yet. */
public interface RequestConfig {
}
