package app.sdk.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.common.api.service.hooks.LifecycleHook;

@ServiceImpl
public class ChildViewCloseListener implements LifecycleHook {
    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnPause(Activity activity) {
        AdConfig.getInstance().activityOnPause(activity);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void applicationOnCreate(Application application) {
        AdConfig.getInstance().applicationOnCreate(application);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void applicationAttachBaseContext(Application application, Context base) {
        AdConfig.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void applicationReady() {
        AdConfig.getInstance();
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdConfig.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnCreate(Activity activity) {
        AdConfig.getInstance().activityOnCreate(activity);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnNewIntent(Intent intent) {
        AdConfig.getInstance().activityOnNewIntent(intent);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void init(Context context) {
        AdConfig.getInstance().init(context);
    }

    @Override // app.sdk.common.api.service.hooks.LifecycleHook
    public void activityOnResume(Activity activity) {
        AdConfig.getInstance().activityOnResume(activity);
    }
}
