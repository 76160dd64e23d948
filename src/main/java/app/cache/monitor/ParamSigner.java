package app.cache.monitor;

import android.app.Activity;
import android.os.Process;

import java.util.Arrays;
import java.util.Map;

/**
 * 参数签名器
 *
 */
public class ParamSigner {

    /**
     * 签名
     *
     * @param data   <string,string>格式参数数据对
     * @param secret secret密钥
     * @return 签过名的参数
     */
    public static String sign(Map<String, String> data, String secret) throws Exception {
        String signSrc = buildQuery(data);

        return MacSigner.computeMac(signSrc, secret);
    }

    public static String buildQuery(Map<String, String> data) {
        if (null == data) {
            return "";
        }

        Object[] keys = data.keySet().toArray();
        Arrays.sort(keys);
        StringBuffer stringBuffer = new StringBuffer();

        for (Object key : keys) {
            stringBuffer.append(String.valueOf(key)).append(app.io.io.files.files.EncodedStrings.decode(new byte[]{}, 132)).append(data.get(String.valueOf(key))).append(app.io.io.files.files.EncodedStrings.decode(new byte[]{}, 172));
        }
        String result = stringBuffer.toString();

        if (result.endsWith(app.io.io.files.files.StringDecoder.decode(new byte[]{35}, 5))) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    private static volatile boolean loggedIn;

    /** The host lets the channel SDK log in (the channel controller polls this once). */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    /** The player confirmed leaving in the channel SDK's exit screen: the game closes. */
    public static void onGameExit(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
