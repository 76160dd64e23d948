package app.common.io.files.internal.service;

/** The service type under which a provider files a request body for Registry; nothing implements it yet. */
public interface ContextActions {
}
