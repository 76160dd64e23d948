package app.sdk.common.api.service.model.config;

/** A config entry handed to a service. */
public interface ConfigItem {
}
