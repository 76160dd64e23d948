package app.common.io.files.internal.service;

/** The service type under which a provider files the HTTP client for Registry; nothing implements it yet. */
public interface HttpClientBuilder {
}
