package app.common.io.files.model;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import sdk.core.widget.util.common.DelayedRunner;
import app.common.io.files.task.TaskExecutor;

import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.StringDecoder;
import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.TextDecoder;

public class StringDecoder2 {
    public interface RecordItem {
        void onResult(AdEvent result);
    }
    public StringDecoder2() {
        new AdLoadMode();
        init();
    }
    public final void init() {
        RequestClient.getInstance();
    }
    public AdEvent requestSimple(String url) {
        return requestWithMap(url, null);
    }
    public AdEvent requestWithMap(String key, Map<String, String> map) {
        try {
            return RequestClient.getInstance().request(key, map);
        } catch (Exception e) {
            return new AdEvent();
        }
    }
    public AdEvent requestAd(String key, String json) {
        RequestBody params = RequestBody.create(MediaType.parse(StringDecoder.client(new byte[]{}, 163)), json);
        return doRequest(key, params);
    }

    public AdEvent requestByKey(String url, String key) {
        RequestBody params = RequestBody.create(MediaType.parse(TextDecoder.decode(new byte[]{}, 143)), key);
        return doRequest(url, params);
    }

    // Runs the request in the background and delivers the result on the main thread.
    public void sendAsync(final String url, final String json, final RecordItem callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final AdEvent adEvent = requestAd(url, json);
                DelayedRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onResult(adEvent);
                    }
                });
            }
        });

    }

    public final AdEvent doRequest(String key, RequestBody params) {
        Log.i(StringDecoder.client(new byte[]{}, 151), TextDecoder.decode(new byte[]{}, 66) + key + TextDecoder.decode(new byte[]{}, 210) + params.toString());
        return RequestClient.getInstance().send(key, params);
    }
}
