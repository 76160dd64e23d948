package app.plugin.core.inject.api.model;

/** The plug-in module's service type. */
public interface PluginService {
}
