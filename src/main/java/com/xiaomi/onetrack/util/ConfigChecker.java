/*
 * Static device, locale and telephony readers used when building request and event data, plus
 * per-tag network gates. Region checks come from the default Locale's country, while getCountry
 * prefers the SIM country and falls back to that locale country. The telephony readers need
 * AppContext.init to have run.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.DeviceInfo;
import com.xiaomi.onetrack.event.AppContext;

import java.util.Locale;

import HttpClient.sdk.core.device.id.client.IdBinderHelper;

/**
 * 系统与地区信息，以及网络访问开关
 */
public class ConfigChecker {
    private static final String REGION_MAINLAND = "CN";

    /** 指定功能（按 tag）的网络访问是否被禁止；默认允许 */
    public static boolean isDisabled(String tag) {
        // Returns false for every tag, so isBlocked and check, which delegate here, never block
        // either.
        return false;
    }

    public static boolean isBlocked(String tag) {
        return isDisabled(tag);
    }

    public static boolean check(String tag) {
        return isDisabled(tag);
    }

    /** 设备装有系统标识服务时走 DeviceIdUtils */
    public static boolean isEnabled() {
        // Asks the identifier helper singleton whether the system identifier service is available
        // for this app's context.
        return IdBinderHelper.SingletonHolder.INSTANCE.isServiceAvailable(AppContext.getContext());
    }

    public static String getPrimaryId() {
        return DeviceUtil.getRecommendId(AppContext.getContext());
    }

    public static String getSecondaryId() {
        return DeviceInfo.getKeySeed();
    }

    public static String getClientInfo() {
        return Build.MODEL + "/" + Build.VERSION.RELEASE;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getRegionInfo() {
        return getRegion();
    }

    public static String getCountry() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        // An empty or missing SIM country falls back to the locale country; e.g. a SIM reporting
        // "us" gives "US", while no SIM on a device set to zh_CN gives "CN".
        return TextUtils.isEmpty(country) ? getRegion() : country.toUpperCase(Locale.ROOT);
    }

    public static String getNetwork() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperatorName();
        // Operator name, or an empty string when the TelephonyManager or the name is null.
        return operator == null ? "" : operator;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static boolean isSpecialBuild() {
        // Any build type other than user, such as userdebug or eng, counts as special.
        return !"user".equals(Build.TYPE);
    }

    public static boolean hasInternationalSetting() {
        // True whenever the locale has a country at all, inside or outside the mainland region.
        return !TextUtils.isEmpty(getRegion());
    }

    public static boolean isInternational() {
        // Case-insensitive compare against CN; an empty locale country also counts as
        // international.
        return !REGION_MAINLAND.equalsIgnoreCase(getRegion());
    }

    public static boolean getRegionalFlag() {
        return isInternational();
    }
}
