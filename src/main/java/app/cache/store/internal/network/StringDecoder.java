package app.cache.store.internal.network;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import u8975u7e92u77d8u8975u77d8u8070u6b1a.u6b1au6b1au8975u6b1au77d8u8975u7e92u8975;
import u8975u7e92u77d8u8975u77d8u8070u6b1a.u6b1au7e92u77d8u8975u6b1au6b1au6b1au77d8u77d8u6b1a;
import u8975u7e92u77d8u8975u77d8u8070u6b1a.u6b1au7e92u77d8u8975u6b1au7e92u8975u7e92u6b1a;
import u8975u7e92u77d8u8975u77d8u8070u6b1a.u6b1au7e92u8975u8070u8070u8975;
import u8975u7e92u77d8u8975u77d8u8070u6b1a.u6b1au8975u6b1au8975u8070u8070u8975;

import app.cache.common.util.log.Logger2;
import app.common.text.codec.table.StringTable;
import app.common.text.codec.table.StringTable2;

public class StringDecoder {

    public static StringDecoder application;
    public u6b1au7e92u77d8u8975u6b1au7e92u8975u7e92u6b1a client;

    public StringDecoder(){
        try {
            // 三个超时均为 15 秒，不使用代理
            u6b1au7e92u77d8u8975u6b1au7e92u8975u7e92u6b1a.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2 builder = new u6b1au7e92u77d8u8975u6b1au7e92u8975u7e92u6b1a()
                    .襵矘矘聰纒纒();
            builder.襵襵矘襵欚矘纒襵襵(15L, TimeUnit.SECONDS);
            builder.襵纒矘襵矘聰欚(15L, TimeUnit.SECONDS);
            builder.欚聰欚欚聰欚纒矘襵聰(15L, TimeUnit.SECONDS);
            builder.欚欚襵聰欚聰欚(Proxy.NO_PROXY);
            client = builder.欚襵聰襵聰襵襵襵矘();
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
    public u6b1au6b1au8975u6b1au77d8u8975u7e92u8975 decode(String strings, byte[] binary){
        u6b1au6b1au8975u6b1au77d8u8975u7e92u8975 response;
        try {
            u6b1au7e92u8975u8070u8070u8975 action = u6b1au7e92u8975u8070u8070u8975.欚欚襵聰欚聰欚(u6b1au8975u6b1au8975u8070u8070u8975.襵襵矘襵欚矘纒襵襵(StringTable.get(new byte[]{}, 4)), binary);

            u6b1au7e92u77d8u8975u6b1au6b1au6b1au77d8u77d8u6b1a.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2 request = new u6b1au7e92u77d8u8975u6b1au6b1au6b1au77d8u77d8u6b1a.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2();

            request.欚襵欚欚欚纒矘襵纒(strings);
            request.欚聰纒襵矘聰襵襵聰(action);

            u6b1au7e92u77d8u8975u6b1au6b1au6b1au77d8u77d8u6b1a request1 = request.欚聰欚欚聰欚纒矘襵聰();

            response = client.襵纒聰纒纒欚聰聰(request1).execute();
        } catch (Throwable e){
            e.printStackTrace();
            Logger2.error(StringTable2.get(new byte[]{}, 232), StringTable2.get(new byte[]{}, 218) + e);
            response = null;
        }

        return response;
    }

}
