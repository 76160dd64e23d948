package app.common.io.files.internal.service;

/** The service type under which a provider files a button configuration for Registry; nothing implements it yet. */
public interface ButtonConfig {
}
