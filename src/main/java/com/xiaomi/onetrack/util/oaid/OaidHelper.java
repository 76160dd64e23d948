/*
 * Caches the device OAID in a lazily created singleton and caps lookups at three attempts while
 * the value stays empty. getOaid runs under the instance lock. When StateUtils reports a
 * restriction, it returns empty, or throws if debug logging is on. Otherwise an empty cache
 * triggers one attempt: DeviceIdUtils when ConfigChecker is enabled, or else the provider helper
 * followed by the store helper. A non-empty result is cached and returned on every later call
 * without further lookups.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ConfigChecker;
import com.xiaomi.onetrack.util.StateUtils;
import com.xiaomi.onetrack.util.oaid.helpers.OaidProviderHelper;
import com.xiaomi.onetrack.util.oaid.helpers.OaidStoreHelper;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 获取OaidInfo的工具类
 */
public class OaidHelper
{
    private static final String TAG = "";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OaidHelper instance;
    private volatile boolean fetching = false;
    private volatile String   oaid      = "";
    /**
     * 当{@link #oaid}为空的时候累计查询次数
     * <p>
     * 最多三次
     */
    private volatile        int      retryCount = 0;
    private final           int   MAX_RETRY  = 3;

    public OaidHelper()
    {
    }

    public static OaidHelper getInstance()
    {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 即使OAID为空的情况下，重试OaidInfo查询次数最多3次
     */
    private boolean isRetryExhausted()
    {
        return retryCount >= MAX_RETRY;
    }

    /**
     * 获取oaid，内部同步
     *
     * @param context 上下文
     * @return oaid信息
     */
    public String getOaid(Context context)
    {
        // Holding the lock stops concurrent callers from each running a lookup and each using up
        // an attempt.
        synchronized (this) {
            if (StateUtils.isRestricted()) {
                if (Logger.debugEnabled) {
                    // With debug logging on, calling while restricted fails loudly. Otherwise it
                    // logs an error and returns empty.
                    throw new IllegalStateException(StringDecoder2.decode(
                            new byte[] {},
                            124));
                }
                Logger.error(TAG,
                        StringDecoder.decode(
                                new byte[] {},
                                181));
                return "";
            }
            if (null == oaid || oaid.equals("")) {
                // Each call that finds no OAID adds one to retryCount. After three such calls, a
                // fourth call returns the cached empty value at once, without trying again.
                if (isRetryExhausted()) {
                    Logger.debug(TAG, StringDecoder.decode(
                            new byte[] {},
                            174));
                    return oaid;
                }
                if (ConfigChecker.isEnabled()) {
                    // Whatever DeviceIdUtils returns, even an empty value, is cached and still
                    // counts as an attempt. The provider and store helpers are never tried on this
                    // branch.
                    oaid = DeviceIdUtils.getOaid(context);
                    retryCount++;
                    return oaid;
                }
                // 先走 OAID Provider
                OaidProviderHelper providerHelper = new OaidProviderHelper();
                String temp                       = providerHelper.getOaid(context);
                if (temp != null && !temp.equals("")) {
                    oaid = temp;
                    retryCount++;
                    return oaid;
                }

                // Provider没获取到再走 Store
                OaidStoreHelper storeHelper = new OaidStoreHelper();
                temp = storeHelper.getOaid(context);
                if (temp != null && !temp.equals("")) {
                    oaid = temp;
                    retryCount++;
                    return oaid;
                }
                // When both helpers come back empty, the call still counts as one attempt, and the
                // empty value is returned below.
                retryCount++;
            }
            return oaid;
        }
    }
}
