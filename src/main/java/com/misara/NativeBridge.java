package com.misara;

import android.content.Context;

import com.device.info.DeviceInfo;

import sdk.core.common.app.loader.AdLoadMode;
import sdk.core.common.base.config.AdConfigLoader;

public class NativeBridge {

    public static void init(String name) {
        System.loadLibrary(name);
    }

    public static Context getContext() {
        return AdLoadMode.getInstance().getApplication();
    }

    public static String getData(String key) {
        return AdConfigLoader.load(AdLoadMode.getInstance().getApplication(), key);
    }

    public static String getPid() {
        return DeviceInfo.getSecureId();
    }
}
