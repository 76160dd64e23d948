package app.common.io.files.internal.service;

/** The service type under which a provider files a main-thread task runner for Registry; nothing implements it yet. */
public interface TaskRunner {
}
