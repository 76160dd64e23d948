package app.common.io.files.model;

import android.util.Log;

import java.util.Map;

import PacketModuleLoader.ContextActions;
import PacketModuleLoader.ProductManager;

import app.common.io.files.concurrent.TaskRunner;
import app.common.io.files.executor.BackgroundExecutor;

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
        ContextActions params = ContextActions.of(ProductManager.of(StringDecoder.client(new byte[]{}, 163)), json);
        return doRequest(key, params);
    }

    public AdEvent requestByKey(String url, String key) {
        ContextActions params = ContextActions.of(ProductManager.of(TextDecoder.decode(new byte[]{}, 143)), key);
        return doRequest(url, params);
    }

    // Runs the request in the background and delivers the result through TaskRunner.
    public void sendAsync(final String url, final String json, final RecordItem callback) {
        BackgroundExecutor.getExecutor().post(new Runnable() {
            @Override
            public void run() {
                final AdEvent adEvent = requestAd(url, json);
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null)
                            callback.onResult(adEvent);
                    }
                });
            }
        });

    }

    public final AdEvent doRequest(String key, ContextActions params) {
        Log.i(StringDecoder.client(new byte[]{}, 151), TextDecoder.decode(new byte[]{}, 66) + key + TextDecoder.decode(new byte[]{}, 210) + params.toString());
        return RequestClient.getInstance().send(key, params);
    }
}
