package app.common.io.files.internal.service;

/** The service type under which a provider files a URL list for Registry; nothing implements it yet. */
public interface UrlList {
}
