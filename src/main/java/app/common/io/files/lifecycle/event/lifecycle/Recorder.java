package app.common.io.files.lifecycle.event.lifecycle;

/** The recorder an EventReporter is given (setRecorder). No member is called yet. */
public interface Recorder {
}
