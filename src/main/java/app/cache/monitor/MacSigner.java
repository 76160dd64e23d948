/*
 * Computes a keyed message authentication code over a string and returns it as text. computeMac
 * encodes the key and the text with decoded charset names, builds the key spec and Mac from
 * decoded algorithm names, then hands the raw result to toHex, which formats every byte in order
 * with one decoded pattern.
 */
package app.cache.monitor;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MacSigner {

    /**
     * 对encryptText进行签名
     *
     * @param encryptText 被签名的字符串
     * @param encryptKey  密钥
     */
    public static String computeMac(String encryptText, String encryptKey) throws Exception {
        byte[] data = encryptKey.getBytes(app.io.io.files.files.EncodedStrings.decode(new byte[]{}, 114));
        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKeySpec secretKey = new SecretKeySpec(data, app.io.io.files.files.StringDecoder.decode(new byte[]{}, 175));
        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(app.io.io.files.files.StringDecoder.decode(new byte[]{}, 202));
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes(app.io.io.files.files.EncodedStrings.decode(new byte[]{}, 204));
        // 完成 Mac 操作
        return toHex(mac.doFinal(text)).toString();

    }

    public static StringBuilder toHex(byte[] bytes) {
        if (bytes == null) {
            // Null input gives null, not an empty builder.
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(app.io.io.files.files.StringDecoder.decode(new byte[]{}, 196), b));
        }

        return builder;
    }
}
