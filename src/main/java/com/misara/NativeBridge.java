package com.misara;

import android.content.Context;

import com.device.info.DeviceInfo;

import app.common.io.files.util.AssetUtil;
import sdk.core.widget.util.AdLoadMode;

public class NativeBridge {

    public static void init(String name) {
        System.loadLibrary(name);
    }

    public static Context getContext() {
        return AdLoadMode.getInstance().getApplication();
    }

    public static String getData(String key) {
        return AssetUtil.readAssetText(key, AdLoadMode.getInstance().getApplication());
    }

    public static String getPid() {
        return DeviceInfo.getSecureId();
    }
}
