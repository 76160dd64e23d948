/*
 * Wraps RequestClient for callers. It offers a GET with optional query parameters or a POST of a
 * string body under one of two media types, and each call answers with an HttpResult. The async
 * variant posts on the shared TaskExecutor pool and hands the result back on the UI thread.
 */
package app.common.io.files.model;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import sdk.core.widget.util.common.DelayedRunner;
import app.common.io.files.task.TaskExecutor;

import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.StringDecoder;
import app.ContextHolder.ContextHolder.AnalyticsService.AnalyticsService.TextDecoder;

public class HttpFacade {
    public interface ResultCallback {
        void onResult(HttpResult result);
    }
    public HttpFacade() {
        init();
    }
    /**
     * Forces the RequestClient singleton and its OkHttp client to be built when the facade is
     * created, not on the first request.
     */
    public final void init() {
        RequestClient.getInstance();
    }
    public HttpResult requestSimple(String url) {
        return requestWithMap(url, null);
    }
    public HttpResult requestWithMap(String url, Map<String, String> params) {
        try {
            return RequestClient.getInstance().request(url, params);
        } catch (Exception e) {
            return new HttpResult();
        }
    }
    public HttpResult postJson(String url, String json) {
        // Same as postBody except for the media type string passed to MediaType.parse.
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.client(new byte[]{}, 163)), json);
        return doRequest(url, body);
    }

    public HttpResult postBody(String url, String content) {
        RequestBody body = RequestBody.create(MediaType.parse(TextDecoder.decode(new byte[]{}, 143)), content);
        return doRequest(url, body);
    }

    // Runs the request in the background and delivers the result on the main thread.
    public void sendAsync(final String url, final String json, final ResultCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = postJson(url, json);
                DelayedRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs on the UI thread, so a null callback still costs a
                        // full network request.
                        if(callback != null)
                            callback.onResult(result);
                    }
                });
            }
        });

    }

    /**
     * Logs the URL and the body's toString, then posts. Unlike requestWithMap, nothing here
     * catches exceptions other than the IOException handled inside RequestClient.
     */
    public final HttpResult doRequest(String url, RequestBody body) {
        Log.i(StringDecoder.client(new byte[]{}, 151), TextDecoder.decode(new byte[]{}, 66) + url + TextDecoder.decode(new byte[]{}, 210) + body.toString());
        return RequestClient.getInstance().send(url, body);
    }
}
