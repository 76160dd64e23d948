/*
 * Contract for an event reporter that is attached to a Context and configured with a level, an
 * enabled flag and a Recorder. It reports titled events with a callback, transforms strings, and
 * can flush or clear.
 */
package app.common.io.files.lifecycle.monitor;

import android.content.Context;

import app.common.io.files.lifecycle.event.lifecycle.Recorder;
import app.common.io.files.lifecycle.event.lifecycle.ReportCallback;

public interface EventReporter {

	void flush();

	String transform(String act);

	int getLevel();

	void report(String bus, String title, ReportCallback callback);

	void clear();

	void setRecorder(Recorder recorder);

	void attach(Context context);

	void setLevel(int level);

	void setEnabled(boolean enabled);
}
