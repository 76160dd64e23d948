/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as text, or null
 * when the request fails. post writes a raw byte body with credential, timestamp, network-type and
 * client-info headers, while postForm and the getWithParams overloads go through request, which
 * appends the encoded parameters to the URL or writes them as the body depending on the method
 * string. buildQuery encodes the parameters and, when asked, appends a pair from sign, which
 * hashes the sorted keys and values with a fixed suffix. resolveRedirects separately probes a URL,
 * following 3xx responses by hand. All methods are static and share only the log tag and the
 * timeout constants.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.config.CredentialManager;
import com.xiaomi.onetrack.config.HashUtil;
import com.xiaomi.onetrack.util.HexUtil;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import guard.runtime.text.codec.strings.StringDecoder;
import guard.runtime.text.codec.strings.TextDecoder;

/**
 * HTTP 请求工具类：发送字节数据、带参数的请求、重定向检测以及参数签名。
 */
public class HttpClient {
    private static String TAG = TextDecoder.decode(new byte[]{}, 243);

    private static final String TEXT_218 = StringDecoder.decode(new byte[]{}, 218);
    private static final String TEXT_60 = StringDecoder.decode(new byte[]{}, 60);
    private static final String TEXT_14 = TextDecoder.decode(new byte[]{}, 14);
    private static final String TEXT_129 = StringDecoder.decode(new byte[]{}, 129);
    private static final String TEXT_214 = TextDecoder.decode(new byte[]{}, 214);
    private static final String TEXT_89 = StringDecoder.decode(new byte[]{}, 89);

    /**
     * Applied to every connection this class opens: 10 s to connect and 15 s between reads, both
     * in milliseconds.
     */
    public static final int CONNECT_TIMEOUT_MS = 10_000;
    public static final int READ_TIMEOUT_MS = 15_000;

    public static final String TEXT_248 = StringDecoder.decode(new byte[]{}, 248);
    public static final String TEXT_224 = TextDecoder.decode(new byte[]{}, 224);
    public static final String TEXT_204 = TextDecoder.decode(new byte[]{}, 204);
    public static final String TEXT_38 = StringDecoder.decode(new byte[]{}, 38);
    public static final String TEXT_148 = StringDecoder.decode(new byte[]{}, 148);

    /**
     * Number of redirect hops resolveRedirects follows before it stops probing and reports
     * success.
     */
    private static final int MAX_REDIRECTS = 3;

    /**
     * Private so the class is used only through its static methods.
     */
    private HttpClient() {
    }

    /**
     * POST 字节数据，IO 异常时返回 null
     */
    public static String post(String url, byte[] data) throws IOException {
        // data must be non-null: its length is read here, outside the try, so a null array throws
        // before any connection is made.
        Logger.debug(TAG, TextDecoder.decode(new byte[]{}, 175) + url + TextDecoder.decode(new byte[]{}, 18) + data.length);

        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 206));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 202));

            // The credential sent is the second element, so getCredentials must return at least
            // two entries.
            String[] credentials = CredentialManager.getInstance().getCredentials();
            String credential = credentials[1];

            conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 229), credential);
            // Stamped with the send time in milliseconds, so each call carries a fresh value.
            conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 56), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 50), NetworkUtils.getNetType(AppContext.getContext()).toString());
            conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 92), AppContext.getClientInfo());
            conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 133));

            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 213) + credential);

            // The body must be written before getResponseCode, which is what sends the request.
            os = conn.getOutputStream();
            os.write(data, 0, data.length);
            os.flush();

            // Used only for the log line; HttpURLConnection's getInputStream throws for 4xx and
            // 5xx statuses, which lands in the catch and yields null.
            int responseCode = conn.getResponseCode();

            in = conn.getInputStream();
            byte[] responseData = HexUtil.readBytes(in);

            Logger.debug(TAG, String.format(TextDecoder.decode(new byte[]{}, 236), url, responseCode));
            return new String(responseData, StringDecoder.decode(new byte[]{}, 192));
        } catch (IOException e) {
            // IOExceptions end here, so callers receive null rather than an exception.
            Logger.error(TAG, String.format(TextDecoder.decode(new byte[]{}, 8), url, e.getMessage()));
            return null;
        } finally {
            // Closed in reverse order of opening; any of them may still be null if setup failed
            // earlier.
            HexUtil.close(in);
            HexUtil.close(os);
            HexUtil.close(conn);
        }
    }

    /**
     * 以表单参数发起请求，默认附带签名
     */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        // Signs by default, so the query gains one extra pair computed by sign.
        return postForm(url, params, true);
    }

    public static String postForm(String url, Map<String, String> params, boolean withSign) throws IOException {
        return request(TextDecoder.decode(new byte[]{}, 217), url, params, withSign);
    }

    /**
     * 检查 URL 是否可用：手动跟踪重定向，最多 3 次。
     * 5xx 或请求异常时返回 false，其余情况返回 true。
     */
    public static boolean resolveRedirects(String url) {
        // A null or empty URL is treated as available without any network call.
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 127));
            return true;
        }

        HttpURLConnection conn = null;
        int redirectCount = 0;
        // Starts at 0 so the first pass skips the redirect branch and opens the original URL.
        int code = 0;
        String currentUrl = url;

        try {
            // Trace with four 3xx responses in a row: passes open the original and then hops 1, 2
            // and 3; after the third hop redirectCount is 3, the loop ends and the method returns
            // true even though the last response was still 3xx.
            while (redirectCount < MAX_REDIRECTS) {
                // 如果当前状态码是重定向（3xx），跟踪重定向
                if (code / 100 == 3) {
                    redirectCount++;
                    // Reached only after the previous pass got a 3xx, so conn still holds that
                    // response and this header gives the next URL; if the header is absent, new
                    // URL(null) throws and the method returns false.
                    currentUrl = conn.getHeaderField(StringDecoder.decode(new byte[]{}, 100));
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 17) + currentUrl);
                }

                // 创建新的连接
                conn = (HttpURLConnection) new URL(currentUrl).openConnection();
                // Without this the connection would follow 3xx itself and the loop would never see
                // them.
                conn.setInstanceFollowRedirects(false);  // 手动处理重定向
                conn.setRequestMethod(TextDecoder.decode(new byte[]{}, 226));
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(READ_TIMEOUT_MS);
                code = conn.getResponseCode();

                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 223) + currentUrl + StringDecoder.decode(new byte[]{}, 240) + code);

                // 5xx 视为失败；3xx 需要继续跟踪
                if (code / 100 == 5 || code / 100 == 3) {
                    if (code / 100 == 3) {
                        // 继续处理重定向，保留当前连接以读取跳转地址
                        continue;
                    }
                    return false;
                }

                // 其他状态码视为可用
                return true;
            }

            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 209));
            return true;
        } catch (ProtocolException e) {
            // A ProtocolException counts as available only when its message contains a fixed text;
            // any other protocol error gives false.
            if (!TextUtils.isEmpty(e.getMessage()) &&
                    e.getMessage().contains(StringDecoder.decode(new byte[]{}, 106))) {
                Logger.debug(TAG, TextDecoder.decode(new byte[]{}, 252));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error(TAG, TextDecoder.decode(new byte[]{}, 179) + e.getMessage());
            return false;
        } finally {
            // Close failures are ignored so they cannot override the result already chosen.
            try {
                HexUtil.close(conn);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 不带参数、不签名的请求
     */
    public static String get(String url) throws IOException {
        // With null params no query is built, so the URL is used unchanged.
        return getWithParams(url, null, false);
    }

    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        return getWithParams(url, params, true);
    }

    public static String getWithParams(String url, Map<String, String> params, boolean withSign) throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 180), url, params, withSign);
    }

    /**
     * 统一请求入口：按请求方式将参数拼接到 URL 或写入请求体，失败时返回 null
     */
    private static String request(String method, String url, Map<String, String> params, boolean withSign) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream in = null;

        try {
            // Kept so the log line shows the URL without the appended query and signature.
            String rawUrl = url;
            // null params leave query null; an empty map gives an empty string, or only the
            // signature pair when signing.
            String query = params == null ? null : buildQuery(params, withSign);

            // Only this method string appends the query, after a constant separator; other methods
            // leave the URL as given.
            if (TextDecoder.decode(new byte[]{}, 132).equals(method) && query != null) {
                url = url + StringDecoder.decode(new byte[]{}, 208) + query;
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);

            // If method matches neither branch, or the body branch has no query, no method is set
            // and HttpURLConnection's default GET applies.
            if (StringDecoder.decode(new byte[]{}, 143).equals(method)) {
                conn.setRequestMethod(TextDecoder.decode(new byte[]{}, 101));
            } else if (StringDecoder.decode(new byte[]{}, 183).equals(method) && query != null) {
                conn.setRequestMethod(TextDecoder.decode(new byte[]{}, 57));
                conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 39));
                conn.setDoOutput(true);
                // The body is the same encoded query string, turned into bytes in the given
                // charset before the response is read.
                byte[] postData = query.getBytes(TextDecoder.decode(new byte[]{}, 193));
                os = conn.getOutputStream();
                os.write(postData, 0, postData.length);
                os.flush();
            }

            int responseCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] responseData = HexUtil.readBytes(in);

            Logger.debug(TAG, String.format(TextDecoder.decode(new byte[]{}, 81), rawUrl, responseCode));
            return new String(responseData, StringDecoder.decode(new byte[]{}, 25));
        } catch (Exception e) {
            // Any exception, including a malformed URL or encoding error, is logged with its stack
            // and turned into null.
            Logger.error(TAG, TextDecoder.decode(new byte[]{}, 230), e);
            return null;
        } finally {
            // 关闭资源
            HexUtil.close(in);
            HexUtil.close(os);
            HexUtil.close(conn);
        }
    }

    /**
     * Builds key, separator, value triples in the map's iteration order, skipping empty keys and
     * putting a joiner only between pairs; a null value is replaced by a constant before encoding.
     * Example: {a=1, b=2} with signing gives three pairs and two joiners, the last pair holding
     * the signature. On an encoding error the partly built string is returned.
     */
    private static String buildQuery(Map<String, String> params, boolean withSign) {
        StringBuilder sb = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(TextDecoder.decode(new byte[]{}, 23));
                }
                sb.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 254)));
                sb.append(TextDecoder.decode(new byte[]{}, 242));
                sb.append(URLEncoder.encode(
                        entry.getValue() == null ? StringDecoder.decode(new byte[]{}, 170) : entry.getValue(),
                        StringDecoder.decode(new byte[]{}, 131)
                ));
            }

            if (withSign) {
                // The signature is computed from the raw map, not the encoded text, so sign sees
                // unencoded values.
                String sign = sign(params);
                if (sb.length() > 0) {
                    sb.append(TextDecoder.decode(new byte[]{}, 110));
                }
                sb.append(URLEncoder.encode(TextDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 60)));
                sb.append(TextDecoder.decode(new byte[]{}, 243));
                sb.append(URLEncoder.encode(sign, TextDecoder.decode(new byte[]{}, 189)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, 247));
        }

        return sb.toString();
    }

    /**
     * 生成签名：按键排序拼接键值，追加盐值后计算摘要
     */
    public static String sign(Map<String, String> params) {
        // Keys are sorted in String natural order, which is case-sensitive: {b=2, a=1, B=3}
        // concatenates as B3a1b2, with no separators between keys and values.
        StringBuilder sb = new StringBuilder();
        // With null params only the suffix is hashed, so every null map yields the same signature.
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key);
                // A null value is appended by StringBuilder as the text null, whereas buildQuery
                // substitutes a constant.
                sb.append(params.get(key));
            }
        }
        // A fixed suffix follows all pairs, and the whole string is hashed by HashUtil.md5Hex,
        // whose result is returned as is.
        sb.append(TextDecoder.decode(new byte[]{}, 52));
        return HashUtil.md5Hex(sb.toString());
    }
}
