/*
 * Routes the game activity's requests to shared singletons: ad calls go to AdManager, custom
 * events and level progress to AnalyticsAgent, config reads to RemoteConfig, and exit to the
 * callback that ChannelSdkHooks holds. initContext must run first, because it stores the activity,
 * publishes it through ContextHolder, creates the channel controller and initialises AdManager.
 * The lifecycle callbacks then act only for that same activity. hideAdFlag is written by the
 * AdStateNotifier listener set in the constructor and read by the game through getHideAdFlag.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.config.RemoteConfig;
import com.d.ads.ChannelController;
import com.milevio.agent.AnalyticsAgent;
import com.device.info.DeviceInfo;
import com.mirozo.MiSdkManager;
import com.zalmevel.WebViewActivity;

import java.util.HashMap;

import app.sdk.internal.ads.AdManager;
import sdk.common.util.strings.codec.StringDecoder2;
import sdk.core.task.entry.ChannelSdkHooks;
import sdk.core.widget.util.ContextHolder;

/**
 * The game manager: the game activity's calls for ads, analytics, config and exit go through it.
 * It follows the game activity's lifecycle and hands it on to the social plug-ins.
 */
public final class GameManager implements DefaultLifecycleObserver {
    /**
     * Built eagerly, so the notifier listener is registered as soon as the class is first used.
     */
    private static final GameManager INSTANCE = new GameManager();
    private static final String TAG = "SdkManager2";

    /**
     * Null until initContext and again after that activity's onDestroy; openWebPage and
     * openExitGame skip their work while it is null.
     */
    private Activity activity;
    /** The game activity's channel controller: login, pay and exit of the game-center SDK. */
    private ChannelController channel;
    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    /**
     * Volatile so the game's reads see the listener's latest write.
     */
    private volatile int hideAdFlag;

    private GameManager() {
        // Turns the notifier's boolean into the int the game reads: show true gives 0, show false
        // gives 1.
        AdStateNotifier.getInstance().setListener(show -> hideAdFlag = show ? 0 : 1);
    }

    public static GameManager getInstance() {
        return INSTANCE;
    }

    public void initContext(Activity activity) {
        this.activity = activity;
        ContextHolder.getInstance().setActivity(activity);
        // A new controller on every call; the lifecycle callbacks use whichever one was made last.
        channel = new MiSdkManager();
        AdManager.getInstance().init(activity);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Identity check, so callbacks from any other owner are ignored; since activity is null
        // before initContext, it also keeps channel from being used before it exists.
        if (owner == activity) {
            channel.onCreate(activity);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        if (owner == activity) {
            channel.onStart(activity);
            // init runs on every start until the channel reports ready, so an init that did not
            // complete is tried again on the next onStart.
            if (!channel.isReady()) {
                channel.init(activity);
            }
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (owner == activity) {
            AdManager.getInstance().onDestroy();
            // Cleared so later web-page and exit calls do nothing instead of using a destroyed
            // activity; the channel object is kept.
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
        AnalyticsAgent.getInstance().event(ContextHolder.getInstance().getContext(), id);
    }

    public void TJCustomEvent(String id, String value) {
        Log.i(TAG, "event " + id + " " + value);
        AnalyticsAgent.getInstance().event(ContextHolder.getInstance().getContext(), id, value);
    }

    public void startLevel(String level) {
        Log.i(TAG, "startLevel " + level);
        AnalyticsAgent.getInstance().startLevel(level);
    }

    public void failLevel(String level, String reason) {
        Log.i(TAG, "failLevel " + level + " " + reason);
        AnalyticsAgent.getInstance().failLevel(level, reason);
    }

    public void finishLevel(String level, String reason) {
        Log.i(TAG, "finishLevel " + level + " " + reason);
        AnalyticsAgent.getInstance().finishLevel(level, reason);
    }

    /** A remote config value, "" when the key is absent. */
    public String getConfigVigameValue(String key) {
        return RemoteConfig.getConfigValue(key);
    }

    /** The more-games page (config "MoreGameUrl") in the in-app browser; without one, no URL is handed on. */
    public void openMoreGame() {
        String url = getConfigVigameValue("MoreGameUrl");
        openWebPage(url.isEmpty() ? null : url);
    }

    /** Opens a page in the in-app browser, under the URL extra it reads. */
    public void openWebPage(String url) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 153), url);
            activity.startActivity(intent);
        }
    }

    /** True once the channel controller has registered its exit screen. */
    public boolean isSupportExit() {
        return ChannelSdkHooks.getInstance().getOpenExitGameCallback() != null;
    }

    /** The channel's exit screen; without one, leaving goes through the game activity's own back handling. */
    public void openExitGame() {
        // Read once into a local, so the null check and the run use the same callback.
        Runnable exit = ChannelSdkHooks.getInstance().getOpenExitGameCallback();
        if (exit != null) {
            exit.run();
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }

    public boolean getKeyEnable() {
        // Only the text "false", in any case, disables keys; an absent key gives "", which enables
        // them, as does "0".
        return !getConfigVigameValue("KeyEnable").equalsIgnoreCase("false");
    }

    public int getMusicVolume() {
        return DeviceInfo.getMusicVolume();
    }

    /** 1 while the ad layer has reported its ads hidden (AdStateNotifier), else 0. */
    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        // Merges into the existing map: keys already present are overwritten and the others kept;
        // a null map throws NullPointerException.
        deeplinkParams.putAll(params);
    }
}
