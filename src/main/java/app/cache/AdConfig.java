package app.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.Plugin.text.util.cache.manager.TaskRunner;

/**
 * 插件系统实现类
 */
@ServiceImpl
public class AdConfig implements TaskRunner {
    /**
     * 初始化，添加插件的入口
     */
    @Override
    public void initialize(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void ensureInstance() {
        PluginManager.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        PluginManager.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PluginManager.getInstance().activityOnDestroy(activity);
    }
}
