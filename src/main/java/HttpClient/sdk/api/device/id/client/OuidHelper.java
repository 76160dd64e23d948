/*
 * Gives access to the device's OUID through the IdBinderHelper singleton, with the shared SdkState
 * flags recording whether init has run and whether the identifier service was found. init must be
 * called first, because isSupported and getOuid throw a RuntimeException until it has.
 */
package HttpClient.sdk.api.device.id.client;

import android.content.Context;

import HttpClient.sdk.core.device.id.client.IdBinderHelper;
import HttpClient.sdk.core.device.id.client.SdkState;

/**
 * ouid 获取辅助类
 *
 * @NOTE: 执行 {@link OuidHelper#init(Context)} 之后才能调用 isSupported 和 getOuid 方法
 */
public class OuidHelper {

    public static boolean isSupported() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.supported;
    }

    /**
     * DO NOT invoke this method in the main thread
     */
    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // Asks IdBinderHelper for the identifier named OUID on the application context and returns
        // whatever it gives back.
        return IdBinderHelper.SingletonHolder.INSTANCE.getIdentifier(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        // The availability probe runs once, here, and its result is what isSupported reports
        // afterwards.
        SdkState.supported = IdBinderHelper.SingletonHolder.INSTANCE.isServiceAvailable(context.getApplicationContext());
        SdkState.initialized = true;
    }
}
