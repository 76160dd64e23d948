package app.common.io.files.lifecycle.event.lifecycle;

/** The recorder an ActivityHook reporter is given (setLoadMode). No member is called yet. */
public interface Recorder {
}
