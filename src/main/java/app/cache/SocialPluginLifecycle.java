/*
 * Forwards the ModuleLifecycle callbacks, one call each, to the shared SocialAgentManager instance
 * and keeps no state of its own. initialize calls its init, and the application and activity
 * callbacks pass their arguments through unchanged. The context given to initialize is not passed
 * on.
 */
package app.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.sf.kt.SocialAgentManager;

import app.Plugin.text.util.cache.manager.ModuleLifecycle;

/**
 * 插件系统实现类
 */
@ServiceImpl
public class SocialPluginLifecycle implements ModuleLifecycle {
    /**
     * 初始化，添加插件的入口
     */
    @Override
    public void initialize(Context context) {
        SocialAgentManager.getInstance().init();
    }

    @Override
    public void ensureInstance() {
        // Only obtains the shared instance and discards it; no method is called on it.
        SocialAgentManager.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        SocialAgentManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        SocialAgentManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        SocialAgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialAgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialAgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SocialAgentManager.getInstance().activityOnDestroy(activity);
    }
}
