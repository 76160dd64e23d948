/*
 * A lazily created, shared wrapper around one OkHttp client that sends a byte body as a
 * synchronous POST. The constructor builds the client once, with 15-second connect, read and write
 * timeouts and no proxy. post blocks the calling thread until a response arrives, which is why
 * EventQueue calls it from tasks on NetworkExecutor.
 */
package app.cache.store.internal.network;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sdk.core.widget.util.common.Logger;
import app.common.text.codec.table.StringTable;
import app.common.text.codec.table.StringTable2;

public class HttpPoster {

    public static HttpPoster instance;
    public OkHttpClient client;

    public HttpPoster(){
        try {
            // 三个超时均为 15 秒，不使用代理
            OkHttpClient.Builder builder = new OkHttpClient()
                    .newBuilder();
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            builder.readTimeout(15L, TimeUnit.SECONDS);
            builder.writeTimeout(15L, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            // If building throws, client stays null, and every later post fails into its catch and
            // returns null.
            client = builder.build();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    static public HttpPoster getInstance() {
        if (instance == null) {
            instance = new HttpPoster();
        }
        return instance;
    }

    // 出错时返回 null
    public Response post(String url, byte[] body){
        Response response;
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringTable.get(new byte[]{}, 4)), body);

            Request.Builder builder = new Request.Builder();

            builder.url(url);
            builder.post(requestBody);

            Request request = builder.build();

            // The caller owns the returned Response and must close it. A non-2xx status still
            // returns a Response rather than null.
            response = client.newCall(request).execute();
        } catch (Throwable e){
            e.printStackTrace();
            Logger.error(StringTable2.get(new byte[]{}, 232), StringTable2.get(new byte[]{}, 218) + e);
            response = null;
        }

        return response;
    }

}
