/*
 * Static helpers that load a native library by name and return the application context from
 * ContextHolder, an asset file's text by key, and the DeviceInfo secure id.
 */
package com.misara;

import android.content.Context;

import com.device.info.DeviceInfo;

import app.common.io.files.util.AssetUtil;
import sdk.core.widget.util.ContextHolder;

public class NativeBridge {

    public static void init(String name) {
        System.loadLibrary(name);
    }

    public static Context getContext() {
        return ContextHolder.getInstance().getApplication();
    }

    public static String getData(String key) {
        return AssetUtil.readAssetText(key, ContextHolder.getInstance().getApplication());
    }

    public static String getPid() {
        return DeviceInfo.getSecureId();
    }
}
