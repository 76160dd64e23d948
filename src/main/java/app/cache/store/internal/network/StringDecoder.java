package app.cache.store.internal.network;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sdk.core.widget.util.common.Logger2;
import app.common.text.codec.table.StringTable;
import app.common.text.codec.table.StringTable2;

public class StringDecoder {

    public static StringDecoder application;
    public OkHttpClient client;

    public StringDecoder(){
        try {
            // 三个超时均为 15 秒，不使用代理
            OkHttpClient.Builder builder = new OkHttpClient()
                    .newBuilder();
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            builder.readTimeout(15L, TimeUnit.SECONDS);
            builder.writeTimeout(15L, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    static public StringDecoder getInstance() {
        if (application == null) {
            application = new StringDecoder();
        }
        return application;
    }

    // 出错时返回 null
    public Response decode(String strings, byte[] binary){
        Response response;
        try {
            RequestBody action = RequestBody.create(MediaType.parse(StringTable.get(new byte[]{}, 4)), binary);

            Request.Builder request = new Request.Builder();

            request.url(strings);
            request.post(action);

            Request request1 = request.build();

            response = client.newCall(request1).execute();
        } catch (Throwable e){
            e.printStackTrace();
            Logger2.error(StringTable2.get(new byte[]{}, 232), StringTable2.get(new byte[]{}, 218) + e);
            response = null;
        }

        return response;
    }

}
