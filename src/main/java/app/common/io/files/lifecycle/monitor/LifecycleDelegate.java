/*
 * Contract for a lifecycle-driven component: it hooks into attaching and initialising the
 * Application, gets per-activity create, resume, pause and destroy callbacks, and has a release.
 */
package app.common.io.files.lifecycle.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LifecycleDelegate {

	void onActivityCreated(Activity act);

	void onActivityDestroyed(Activity act);

	void onActivityResumed(Activity act);

	void onActivityPaused(Activity act);

	void attach(Application app, Context baseContext);

	void init(Application app);

	void attachContext(Context applicationContext);

	void release();
}
