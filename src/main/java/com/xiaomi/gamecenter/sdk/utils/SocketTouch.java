/*
 * Provides static helpers: bounded random numbers, a time offset, cents formatting, digests and
 * tokens, a signature hash of an installed package, and reflection-based checks on a service
 * version and flags. Every method first passes its arguments to PatchProxy under its own id and
 * returns proxyResult.b when proxyResult.a is true, so that result replaces the body. The version
 * checks share readVersion, whose parsed value is kept in cachedVersion. isSupported needs version
 * 4 or higher plus a static flag, and isUidAllowed needs version 6 or higher plus a per-uid
 * reflective call.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

import strguard.runtime.core.text.decode.StringDecoder;
import strguard.runtime.core.text.decode.StringDecoder2;

public class SocketTouch {
    private static final int minCheckVersion = 6;
    private static final int minServiceVersion = 4;
    /**
     * A value of -1 means no successful read yet. It stays negative after a failed read, so the
     * next call tries again.
     */
    private static int cachedVersion=-1;

    public static ChangeQuickRedirect changeQuickRedirect;

    // 1-n 随机数
    public static int randomOneTo(int max) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{new Integer(max)}, null, changeQuickRedirect, true, 1791, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.a) {
            return (Integer) proxyResult.b;
        }
        Random rand = new Random();
        // nextInt(max) yields 0..max-1, so adding 1 gives 1..max. It throws
        // IllegalArgumentException when max is 0 or less.
        return rand.nextInt(max) + 1;
    }

    public static String getTimeDifference() {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1788, new Class[0], String.class);
        if (proxyResult.a) {
            return (String) proxyResult.b;
        }
        // When a base value is stored in ConfigCache, the result is the current millis minus that
        // base. Otherwise the result is the raw current millis. A non-numeric stored value makes
        // Long.valueOf throw NumberFormatException.
        String baseTime = cn.com.wali.basetool.ConfigCache.getInstance().getValue(StringDecoder
                .client(new byte[]{},  160));
        long timeMillis = Calendar.getInstance().getTimeInMillis();
        if (!TextUtils.isEmpty(baseTime)) {
            return String.valueOf(timeMillis - Long.valueOf(baseTime));
        } else {
            return String.valueOf(timeMillis);
        }
    }

    public static String formatCents(long cents) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{new Long(cents)}, null, changeQuickRedirect, true, 1792, new Class[]{Long.TYPE}, String.class);
        if (proxyResult.a) {
            return (String) proxyResult.b;
        }
        // 除以100后的整数显示
        String s = String.valueOf(cents / 100);
        // A negative amount such as -150 leaves a remainder of -50, so it also takes the formatted
        // branch.
        if ((double) cents % 100 != 0) {
            // 不能整除时按格式显示小数
            String format = StringDecoder
                    .client(new byte[]{},  113);
            return String.format(format, (double) cents / 100);
        }
        return s;
    }

    public static String getShortDigest(String value) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{value}, null, changeQuickRedirect, true, 1801, new Class[]{String.class}, String.class);
        if (proxyResult.a) {
            return (String) proxyResult.b;
        }
        try {
            // The method hashes the string's default-charset bytes, URL-safe Base64 encodes the
            // digest and keeps the first 16 characters. A null value, or an encoding shorter than
            // 16 characters, throws inside the try and ends with "".
            return Base64.encodeToString(
                    MessageDigest.getInstance(
                                    StringDecoder2
                                            .timer(new byte[]{},
                                                    157))
                            .digest(value.getBytes()), Base64.URL_SAFE)
                    .substring(0, 16);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String buildToken(String left, String right) {
        // 拼装token
        String token = "";
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{left, right}, null, changeQuickRedirect, true, 1790, new Class[]{String.class, String.class},
                String.class);
        if (proxyResult.a) {
            return (String) proxyResult.b;
        }
        // A null or empty side is treated as "", so the joined input is never null.
        left = TextUtils.isEmpty(left) ? "" : left;
        right = TextUtils.isEmpty(right) ? "" : right;
        // 生成
        String joined = left + StringDecoder2
                .timer(new byte[]{},  34) +
                right;
        // The token carries a random slice of this hex digest. index is in 1..20 and count is in
        // 1..len-index, so index+count never passes len. For example, a 32-character digest with
        // index 5 allows a count of 1..27. The digest must be longer than the largest index for
        // randomOneTo to get a positive bound.
        String digest = MD5.toHexString(joined.getBytes());
        int len = digest.length();
        // 获取随机起始位置
        int index = SocketTouch.randomOneTo(20);
        // 获取随机长度
        int count = SocketTouch.randomOneTo(len - index);
        String last = digest.substring(index, index + count);
        // The slice's start and length are joined into the token so they travel with the slice.
        String first = index + StringDecoder
                .client(new byte[]{},  32) +
                count;
        // The token is a fixed prefix, the slice, a separator, and then the index/count pair.
        token = StringDecoder
                .client(new byte[]{},  93) + last +
                StringDecoder.client(new byte[]{}, 121) + first;
        return token;
    }

    /**
     * The method hex-encodes the bytes, takes an MD5 of that hex string in the decoder-named
     * charset, and hex-encodes the result. Null input, or an unsupported charset, returns null.
     */
    private static String hashBytes(byte[] bytes) {
        String retString = null;
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{bytes}, null, changeQuickRedirect, true, 1787, new Class[]{byte[].class},
                String.class);
        if (proxyResult.a) {
            return (String) proxyResult.b;
        }
        if (bytes != null) {
            String sig = HmacSHA1Encryption.toHex(bytes).toString();
            try {
                retString = HmacSHA1Encryption.toHex(MD5.digest(sig.getBytes(StringDecoder2
                        .timer(new byte[]{},  166))))
                        .toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return retString;
    }

    public static String generateRandomId() {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1789, new Class[0], String.class);
        if (proxyResult.a) {
            return (String) proxyResult.b;
        }
        // Each call hashes a fresh random UUID, so repeated calls give different ids.
        return MD5.encode(UUID.randomUUID().toString().getBytes());
    }

    // 反射调用静态方法，失败时返回空串
    private static String callStaticStringMethod(String arg) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{arg}, null, changeQuickRedirect, true, 1799, new Class[]{String.class}, String.class);
        if (proxyResult.a) {
            return (String) proxyResult.b;
        }
        // The class and method names come from the decoders. Any reflective failure, including a
        // non-String result failing the cast, yields "". A null result passes the cast and is
        // returned as null.
        String value;
        try {
            value = (String) Class.forName(StringDecoder2.timer(new byte[]{}, 122))
                    .getMethod(StringDecoder.client(new byte[]{}, 40), String.class).invoke(null, arg);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    public static boolean isSupported(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 1793, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.a) {
            return (Boolean) proxyResult.b;
        }
        // Because && short-circuits, the static flag is read only when the version check passes.
        return isVersionAtLeast4(ctx) && readStaticFlag();
    }

    public static boolean hasVersion(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 1797, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.a) {
            return (Boolean) proxyResult.b;
        }
        // A cachedVersion still at -1 after a failed read makes this false.
        return readVersion() <= 0 ? false : true;
    }

    // 检查版本必须不小于4
    private static boolean isVersionAtLeast4(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 1794, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.a) {
            return (Boolean) proxyResult.b;
        }
        return readVersion() >= minServiceVersion;
    }

    public static String[] getPackageSignatureInfo(Context ctxt, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{ctxt, packageName}, null, changeQuickRedirect, true, 1786, new Class[]{Context.class, String.class},
                String[].class);
        if (proxyResult.a) {
            return (String[]) proxyResult.b;
        }
        // On success the method returns the hash of the first signature and the versionCode as
        // text. Slot 0 can be null if hashBytes fails. A missing package returns null.
        try {
            PackageInfo pinfo = ctxt.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if (pinfo != null) {
                String[] retStr = new String[2];
                Signature[] signatures = pinfo.signatures;
                // Only the first signature is used, and the array is assumed to have at least one
                // entry.
                Signature signature = signatures[0];
                byte[] arr = signature.toByteArray();
                retStr[0] = hashBytes(arr);
                retStr[1] = pinfo.versionCode + "";
                return retStr;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    // StaticFlag
    public static boolean readStaticFlag() {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{}, null, changeQuickRedirect, true, 1800, new Class[]{}, Boolean.TYPE);
        if (proxyResult.a) {
            return (Boolean) proxyResult.b;
        }
        boolean result;
        // The method reads a public static field by reflection, so the object passed to get is
        // ignored. A missing class or field, a null value or a non-boolean value all end in false.
        try {
            Class<?> v = Class.forName(StringDecoder.client(new byte[]{},
                    144));
            Object flag = v.getField(StringDecoder2.timer(new byte[]{}, 162)).get(v);
            result = (boolean) flag;
        } catch (Exception e) {
            // 此处不抛出异常
            result = false;
        }
        return result;
    }

    public static boolean isUidAllowed(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 1796, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.a) {
            return (Boolean) proxyResult.b;
        }
        boolean result = false;
        // The result stays false unless the version is 6 or higher and the method called with this
        // process's uid returns a Boolean. Any other result type, or any Throwable, leaves it
        // false.
        if (isVersionAtLeast6(ctx)) {
            try {
                int uid = android.os.Process.myUid();
                Class<?> v = Class.forName(StringDecoder
                        .client(new byte[]{},  98));
                Method m = v.getMethod(StringDecoder.client(new byte[]{},  3),
                        Integer.TYPE);
                Object res = m.invoke(v, uid);
                if (res instanceof Boolean) {
                    result = (Boolean) res;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return result;
    }

    // 检查版本必须不小于6
    private static boolean isVersionAtLeast6(Context ctx) {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{ctx}, null, changeQuickRedirect, true, 1795, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.a) {
            return (Boolean) proxyResult.b;
        }
        return readVersion() >= minCheckVersion;
    }

    private static int readVersion() {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[]{}, null, changeQuickRedirect, true, 1798, new Class[]{}, Integer.TYPE);
        if (proxyResult.a) {
            return (Integer) proxyResult.b;
        }
        // 只在首次成功读取后缓存
        if (cachedVersion<0){
            try {
                Class<?> v = Class.forName(StringDecoder.client(new byte[]{},  53));
                Method m = v.getMethod(StringDecoder2.timer(new byte[]{},
                        190), String.class, String.class);

                Object version = m.invoke(v, StringDecoder
                        .client(new byte[]{}, 85), StringDecoder2
                        .timer(new byte[]{}, 119));
                // A ClassCastException or NumberFormatException from this line is caught below and
                // leaves cachedVersion unchanged.
                cachedVersion= Integer.parseInt((String) version);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return cachedVersion;

    }

}
