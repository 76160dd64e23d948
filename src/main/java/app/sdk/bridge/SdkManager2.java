package app.sdk.bridge;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.config.RemoteConfig;
import com.device.info.DeviceInfo;
import com.sf.kt.SocialAgentManager;

import java.util.HashMap;

import app.sdk.internal.ads.AdManager;
import sdk.core.widget.util.AdLoadMode;

/**
 * The game manager: the game activity's calls for ads, analytics, config and exit go through it.
 * It follows the game activity's lifecycle and hands it on to the social plug-ins.
 */
public final class SdkManager2 implements DefaultLifecycleObserver {
    private static final SdkManager2 INSTANCE = new SdkManager2();
    private static final String TAG = "SdkManager2";

    private Activity activity;
    private final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static SdkManager2 getInstance() {
        return INSTANCE;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
        AdLoadMode.getInstance().setActivity(activity);
        AdManager.getInstance().init(activity);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        if (owner == activity) {
            SocialAgentManager.getInstance().activityOnCreate(activity);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (owner == activity) {
            SocialAgentManager.getInstance().activityonStart(activity);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (owner == activity) {
            SocialAgentManager.getInstance().activityOnResume(activity);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (owner == activity) {
            SocialAgentManager.getInstance().activityOnPause(activity);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (owner == activity) {
            SocialAgentManager.getInstance().activityOnStop(activity);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (owner == activity) {
            SocialAgentManager.getInstance().activityOnDestroy(activity);
            activity = null;
        }
    }

    public boolean isAdReady(String name) {
        return AdManager.getInstance().isAdReady(name);
    }

    public void openAd(String name) {
        AdManager.getInstance().openAd(name);
    }

    public void closeAd(String name) {
        AdManager.getInstance().closeAd(name);
    }

    public void openYsAdLimitSize(String name, int width, int height, int x, int y, int type) {
        AdManager.getInstance().openAd(name, width, height, x, y);
    }

    public void TJCustomEvent(String id) {
        Log.i(TAG, "event " + id);
    }

    public void TJCustomEvent(String id, String value) {
        Log.i(TAG, "event " + id + " " + value);
    }

    public void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
    }

    public void failLevel(String level, String reason) {
        Log.i(TAG, "failLevel " + level + " " + reason);
    }

    public void finishLevel(String level, String reason) {
        Log.i(TAG, "finishLevel " + level + " " + reason);
    }

    /** A remote config value, "" when the key is absent. */
    public String getConfigVigameValue(String key) {
        return RemoteConfig.getConfigValue(key);
    }

    public void openMoreGame() {
    }

    /** No channel SDK with its own exit screen is in this build. */
    public boolean isSupportExit() {
        return false;
    }

    /** Without a channel exit screen, leaving goes through the game activity's own back handling. */
    public void openExitGame() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public boolean getKeyEnable() {
        return true;
    }

    public int getMusicVolume() {
        return DeviceInfo.getMusicVolume();
    }

    public int getHideAdFlag() {
        return 0;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }
}
