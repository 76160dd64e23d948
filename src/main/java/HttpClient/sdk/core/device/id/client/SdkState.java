package HttpClient.sdk.core.device.id.client;

/**
 * 初始化状态和结果保存类
 */
public class SdkState {
    // 是否已初始化
    public static boolean initialized = false;
    // 服务是否可用
    public static boolean supported = false;
}
