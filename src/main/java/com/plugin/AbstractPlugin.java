/*
 * Base type that a platform plugin extends to supply configuration, permission requests, login,
 * logout, payment and lifecycle hooks. Abstract methods must be implemented, while the lifecycle
 * and optional hooks default to doing nothing, so subclasses override only what they need. Results
 * are reported through the ConfigListener argument on the calls that take one.
 */
package com.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.plugin.lifecycle.SdkConfig;
import app.plugin.lifecycle.ConfigListener;

/**
 * 抽象插件接口，声明生命周期与商业化、用户与请求等核心方法。
 */
public abstract class AbstractPlugin {
    public abstract SdkConfig getConfig();

    public abstract SdkConfig getSettings();

    public abstract int getRequestCode();

    /**
     * The two toast strings are passed along with the permissions; how they are shown is left to
     * the implementation.
     */
    public abstract void requestPermissions(
            int requestCode,
            String[] permissions,
            String noPermissionToastTitle,
            String noPermissionToastHint,
            ConfigListener listener
    );

    public void onInit() {
    }

    public void onCreate(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public abstract void pay(HashMap<String, String> map, ConfigListener listener);

    public abstract boolean isPending();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onEvent(HashMap<String, String> map, ConfigListener listener) {
    }

    /**
     * Returns a boxed Boolean; the default is false.
     */
    public Boolean isVerified() {
        return false;
    }

    public void setExtraData(HashMap<String, String> map) {
    }

    public void onDestroy(Activity activity) {
    }

    public abstract boolean isSupported();

    public abstract void login(ConfigListener listener);

    public abstract void onRequestResult(ConfigListener listener, int requestType);

    public abstract boolean isInitialized();

    public abstract void logout(ConfigListener listener);

    public void onRestart(Activity activity) {
    }

    public void onSaveState(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * The default does nothing, so the listener is never called unless a subclass overrides this.
     */
    public void request(String url, String method, ConfigListener listener) {
    }

    public void onRestoreState(Activity activity, Bundle savedInstanceState) {
    }

    public void notifyResult(int result, ConfigListener listener) {
    }

    public abstract void release();

    /**
     * The default ignores the action entirely; it is not run unless a subclass overrides this.
     */
    public void runInBackground(Context context, Runnable action) {
    }

    public void reportError(String location, String message) {
    }
}
