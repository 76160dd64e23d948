/*
 * Forwards a host activity's lifecycle callbacks to a LifecycleRegistry and to the ad, session and
 * dispatcher singletons, so the host calls each method from its matching Activity callback.
 * Methods that move the registry post their Lifecycle event first, then notify LifecycleDispatcher
 * and SessionTracker. Both onNewIntent and onResume run handleIntent, which turns the extras and
 * URI query parameters of an intent aimed at the SDK activity into a string map handed to
 * GameManager as deeplink params. getLifecycle exposes the same registry.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.ads.ads.internal.internal.Decoder;
import app.ads.ads.internal.internal.StringDecoder;
import app.cache.SessionTracker;
import app.sdk.ads.ads.bridge.AdController;
import app.sdk.ads.ads.internal.LifecycleDispatcher;
import app.sdk.ads.ads.internal.AdModeConfig;
import sdk.core.widget.util.common.Logger;
import app.sdk.internal.ads.AdManager;

public class ActivityLifecycleDelegate {

    /**
     * Its state follows the events posted by the lifecycle methods below, so it only advances as
     * far as the host forwards callbacks.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleDelegate(LifecycleOwner lifecycleOwner) {
        registry = new LifecycleRegistry(lifecycleOwner);
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        LifecycleDispatcher.onCreate(activity);
        // Runs before AdController.onCreate, so the mode is already set when the controller
        // handles this activity.
        AdModeConfig.setMode(4);
        AdController.getInstance().onCreate(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LifecycleDispatcher.onNewIntent(activity, intent);
        Logger.log(Decoder.decode(new byte[]{}, 230), Decoder.decode(new byte[]{}, 168) + intent);
        handleIntent(intent);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        SessionTracker.getInstance().onStart();
        Logger.log(Decoder.decode(new byte[]{}, 164), Decoder.decode(new byte[]{}, 103));
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        LifecycleDispatcher.onResume(activity);
        SessionTracker.getInstance().onActivityResumed(activity);
        Logger.log(Decoder.decode(new byte[]{}, 177), Decoder.decode(new byte[]{}, 199));
        // Parses the activity's stored intent on each resume, which covers the launch intent that
        // never passes through onNewIntent.
        handleIntent(activity.getIntent());
    }
    public void onFocusChanged(boolean hasFocus) {
        int hideAdFlag = GameManager.getInstance().getHideAdFlag();

        // Shows an ad only when the window gains focus and the hide flag is anything but 1; for
        // example, focus true with flag 0 shows, while flag 1 suppresses it.
        if (hasFocus && hideAdFlag != 1) {
            AdManager.getInstance().showAd();
        }
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        LifecycleDispatcher.onPause(activity);
        SessionTracker.getInstance().onPause();
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        SessionTracker.getInstance().onStop();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LifecycleDispatcher.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onLowMemory() {
    }

    public void onBackPressed() {
    }

    public void onDestroy(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        LifecycleDispatcher.onDestroy(activity);
    }

    // Collects extras and query parameters as deeplink params when the intent targets the SDK activity.
    public final void handleIntent(Intent intent) {
        // A null intent returns without touching the deeplink params.
        if (intent == null) return;
        ComponentName componentName = intent.getComponent();
        // The match is a substring test on the class name, so any component whose class name
        // contains the SDK activity's name qualifies; an intent with no component is skipped.
        if (componentName != null && componentName.getClassName().contains(AdController.getInstance().getActivityClassName())) {
            Bundle bundle = intent.getExtras();
            // Without extras the URI query is not read either, so an intent that carries only a
            // data URI yields no params.
            if (bundle == null) return;
            HashMap<String, String> map = new HashMap<>();

            Set<String> set = bundle.keySet();
            for (String key : set) {
                Logger.log(StringDecoder.decode(new byte[]{}, 28), Decoder.decode(new byte[]{}, 84) + key + Decoder.decode(new byte[]{}, 88) + bundle.get(key));
                Object o = bundle.get(key);
                // Null values are dropped rather than stored as the text "null".
                if (o == null) continue;
                if (o instanceof String) {
                    map.put(key, bundle.getString(key));
                } else if (o instanceof Long) {
                    map.put(key, String.valueOf(bundle.getLong(key)));
                } else if (o instanceof Integer) {
                    map.put(key, String.valueOf(bundle.getInt(key)));
                } else if (o instanceof Boolean) {
                    map.put(key, String.valueOf(bundle.getBoolean(key)));
                } else {
                    // Other types go through String.valueOf, so an int array, for example, becomes
                    // its object representation rather than its contents.
                    map.put(key, String.valueOf(bundle.get(key)));
                }
            }
            Uri uri = intent.getData();
            if (uri != null) {
                Set<String> queryParamSet = uri.getQueryParameterNames();
                for (String key : queryParamSet) {
                    String value = uri.getQueryParameter(key);
                    // Query parameters are added after the extras, so a query key overwrites an
                    // extra of the same name; when a key repeats, getQueryParameter gives its
                    // first value.
                    map.put(key, value);
                    Logger.log(Decoder.decode(new byte[]{}, 44), Decoder.decode(new byte[]{}, 183) + key + StringDecoder.decode(new byte[]{}, 230) + value);
                }
            }

            // Params are set only when at least one entry survived, so an empty result leaves any
            // earlier deeplink params in place.
            if (map.size() > 0) {
                GameManager.getInstance().setDeeplinkParams(map);
            }
        }
    }


    public Lifecycle getLifecycle() {
        return this.registry;
    }
}
