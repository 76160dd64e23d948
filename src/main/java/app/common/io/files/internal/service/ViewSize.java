package app.common.io.files.internal.service;

/** The service type under which a provider files a view size for Registry; nothing implements it yet. */
public interface ViewSize {
}
