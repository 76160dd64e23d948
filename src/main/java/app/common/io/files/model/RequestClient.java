/*
 * Keeps one process-wide OkHttp client whose timeouts come from the RequestOptions defaults.
 * request and send only build the OkHttp Request, and both share execute, which fills the
 * HttpResult.
 */
package app.common.io.files.model;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The HTTP client behind model.HttpFacade: a GET with query parameters or a POST of a body,
 * answered as an HttpResult (body bytes, status code and message; code 500 when the call fails).
 */
public final class RequestClient {
    private static RequestClient instance;
    private final OkHttpClient client;

    private RequestClient() {
        RequestOptions options = new RequestOptions();
        // Timeouts are in seconds, and the connect timeout is taken from pollTimeout, so all three
        // are 60 with the default options.
        client = new OkHttpClient.Builder()
                .connectTimeout(options.pollTimeout, TimeUnit.SECONDS)
                .readTimeout(options.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(options.writeTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Lazy creation is synchronized, so concurrent first calls build only one client.
     */
    public static synchronized RequestClient getInstance() {
        if (instance == null) {
            instance = new RequestClient();
        }
        return instance;
    }

    public HttpResult request(String url, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for an unparsable URL;
        // HttpFacade.requestWithMap catches it.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter encodes each key and value, and entries are added in the map's
                // iteration order.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return execute(new Request.Builder().url(builder.build()).get().build());
    }

    public HttpResult send(String url, RequestBody body) {
        return execute(new Request.Builder().url(url).post(body).build());
    }

    private HttpResult execute(Request request) {
        HttpResult result = new HttpResult();
        // try-with-resources closes the response, and with it the connection, on every path.
        try (Response response = client.newCall(request).execute()) {
            // Any status is recorded as it is, so a 404 with its body is returned like a success.
            result.setCode(response.code());
            result.setLabel(response.message());
            ResponseBody body = response.body();
            result.setBody(body != null ? body.bytes() : new byte[0]);
        } catch (IOException e) {
            // On IOException the code keeps its default 500 and the label holds the message, which
            // is "null" when the exception has none.
            result.setLabel(String.valueOf(e.getMessage()));
        }
        return result;
    }
}
