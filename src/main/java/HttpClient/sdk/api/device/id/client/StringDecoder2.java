package HttpClient.sdk.api.device.id.client;

import android.content.Context;

import HttpClient.sdk.core.device.id.client.IdBinderHelper;
import HttpClient.sdk.core.device.id.client.SdkState;

/**
 * ouid 获取辅助类
 *
 * @NOTE: 执行 {@link StringDecoder2#init(Context)} 之后才能调用 isSupported 和 getOuid 方法
 */
public class StringDecoder2 {

    public static boolean isSupported() {
        if (!SdkState.timer) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.application;
    }

    /**
     * DO NOT invoke this method in the main thread
     */
    public static String getOuid(Context context) {
        if (!SdkState.timer) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return IdBinderHelper.SingletonHolder.INSTANCE.getIdentifier(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        SdkState.application = IdBinderHelper.SingletonHolder.INSTANCE.isServiceAvailable(context.getApplicationContext());
        SdkState.timer = true;
    }
}
