package app.common.io.files.lifecycle.event.lifecycle;

/** The callback of EventReporter.report. No member is called yet. */
public interface ReportCallback {
}
