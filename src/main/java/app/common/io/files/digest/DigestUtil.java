/*
 * Hashes strings with MessageDigest and renders bytes as hexadecimal text. byteToHex picks two
 * entries of hexDigits from a byte's unsigned value, and toHex joins these for a whole array.
 * digest and digestHex each hash the string's bytes with an algorithm whose name is decoded at
 * runtime, then hex-encode the result in different ways.
 */
package app.common.io.files.digest;

import java.security.MessageDigest;

/**
 * 字符串摘要与十六进制转换
 */

public final class DigestUtil {
    
    // 十六进制字符表，下标即数值
    public final static String[] hexDigits = { 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 133), 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 44), 
            app.io.io.files.files.ContextHolder2.decode(new byte[] {  }, 221), 
            app.io.io.files.files.ContextHolder2.decode(new byte[] {  }, 100), 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 48), 
            app.io.io.files.files.ContextHolder2.decode(new byte[] {  }, 120), 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 3), 
            app.io.io.files.files.ContextHolder2.decode(new byte[] {  }, 188), 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 91), 
            app.io.io.files.files.ContextHolder2.decode(new byte[] {  }, 110), 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 205), 
            app.io.io.files.files.ContextHolder2.decode(new byte[] {  }, 25), 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 39), 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 184), 
            app.io.io.files.files.AnalyticsService.decode(new byte[] {  }, 23), 
            app.io.io.files.files.ContextHolder2.decode(new byte[] {  }, 100) }; 
    
    /**
     * The high nibble (i / 16) and low nibble (i % 16) index hexDigits, so b = 26 uses entries 1
     * and 10, and b = -1 uses 15 and 15.
     */
    public static String byteToHex(byte b) {
        int i = b;
        // Java bytes run from -128 to 127, and adding 256 maps negatives to 128..255, which keeps
        // both indices within 0..15.
        if (i < 0) {
            i += 256;
        }
        return hexDigits[i / 16] + hexDigits[i % 16];
    }
    
    /**
     * The output is twice the input length, and an empty array gives an empty string.
     */
    public static String toHex(byte[] arrayOfByte) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < arrayOfByte.length; i++) {
            buffer.append(byteToHex(arrayOfByte[i]));
        }
        return buffer.toString();
    }
    
    public static String digest(String source) {
        try {
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across platforms.
            byte[] stringBytes = source.getBytes();
            
            byte[] digest = new byte[] {-89, -29, -42 };
            MessageDigest sha = MessageDigest.getInstance(app.io.io.files.files.ContextHolder2.decode(digest, 234));
            stringBytes = sha.digest(stringBytes);

            StringBuilder hexString = new StringBuilder();
            // ORing with 0xFFFFFF00 makes a negative int whose hex form always has eight
            // characters, so for b = 5 the text "ffffff05" becomes "05".
            for (byte b : stringBytes) {
                // 每个字节转成两位十六进制，保留前导零
                hexString.append(Integer.toHexString(0xFF & b | 0xFFFFFF00).substring(6));
            }
            
            // 返回字符串对象
            return hexString.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, ends in the empty-string return
            // below.
            e.printStackTrace();
        }
        return "";
    }
    
    public static String digestHex(String s) {
        String result = null;
        try {
            result = new String(s);
            MessageDigest sha = MessageDigest.getInstance(app.io.io.files.files.ContextHolder2.decode(new byte[] {  }, 92));
            // 添加要进行计算摘要的信息
            sha.update(result.getBytes());
            // toHex turns each digest byte into two hexDigits entries.
            result = toHex( sha.digest());
        } catch (Exception ex) {
        }
        return result;
    }
}
