/*
 * An empty implementation of the PluginService interface, with no members or state.
 */
package app.plugin.inject.impl;

import app.plugin.core.inject.api.model.PluginService;

public class PluginServiceImpl implements PluginService {
}
