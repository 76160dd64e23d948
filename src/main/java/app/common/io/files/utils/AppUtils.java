/*
 * Static helpers about the running app and device: a network type label, full-screen flags,
 * resource lookup by name, a tablet check, manifest meta-data and rounded division. Each takes a
 * Context or Activity from the caller and keeps no state.
 */
package app.common.io.files.utils;

import app.io.io.files.files.AnalyticsService;
import app.io.io.files.files.StringCipher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.math.BigDecimal;

public final class AppUtils {
	/**
	 * Returns "" for a null context or when there is no active connection. When the lowercased
	 * type name equals a decoded string, it returns one fixed label. Otherwise it maps the mobile
	 * subtype to a label.
	 */
	public static String getNetworkType(Context context) {
		if (context != null) {
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(StringCipher.decrypt(new byte[]{}, 0x00))).getActiveNetworkInfo();
			if (info == null || !info.isConnectedOrConnecting()) {
				return "";
			} else if (info.getTypeName().toLowerCase().equals(StringCipher.decrypt(new byte[]{}, 116))) {
				return AnalyticsService.decrypt(new byte[]{}, 21);
			} else {
				// Fallback label for any subtype with no case below, such as GPRS or EDGE.
				String subType = AnalyticsService.decrypt(new byte[]{}, 197);
				switch (info.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_UMTS:
						return AnalyticsService.decrypt(new byte[]{}, 134);
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						return StringCipher.decrypt(new byte[]{}, 102);
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						return StringCipher.decrypt(new byte[]{}, 88);
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						return StringCipher.decrypt(new byte[]{}, 169);
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						return AnalyticsService.decrypt(new byte[]{}, 138);
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						return AnalyticsService.decrypt(new byte[]{}, 15);
					case TelephonyManager.NETWORK_TYPE_HSPA:
						return AnalyticsService.decrypt(new byte[]{}, 147);
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						return AnalyticsService.decrypt(new byte[]{}, 43);
					case TelephonyManager.NETWORK_TYPE_LTE:
						return StringCipher.decrypt(new byte[]{}, 165);
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						return AnalyticsService.decrypt(new byte[]{}, 59);
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						return StringCipher.decrypt(new byte[]{}, 227);
					default:
						return subType;
				}
			}
		} else {
			return "";
		}
	}

	public static void setFullScreen(Activity context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Sets a fixed system UI visibility flag value on the decor view on API 19+; earlier
			// releases are left unchanged.
			context.getWindow().getDecorView().setSystemUiVisibility(0x00001706);
		}
	}

	/**
	 * Looks up one resource by a decoded name and type; answers 0 for a null context or when
	 * nothing matches.
	 */
	public static int getResourceId(Context context) {
		if (context != null) {
			return findResourceId(context, StringCipher.decrypt(new byte[]{}, 30),
					AnalyticsService.decrypt(new byte[]{}, 111));
		} else {
			return 0;
		}
	}

	public static int findResourceId(Context context, String name, String type) {
		if (context != null) {
			int id = 0;
			PackageManager pk = context.getPackageManager();
			try {
				Resources res = pk.getResourcesForApplication(context.getPackageName());
				// getIdentifier answers 0 when no resource of that name and type exists, the same
				// value a failed package lookup leaves.
				id = res.getIdentifier(name, type, context
						.getPackageName());
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			return id;
		} else {
			return 0;
		}
	}

	public static boolean isTablet(Context context) {
		// Masks out only the screen size bits, so both large and xlarge layouts count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration
				.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 根据Key读取Value
	 */
	public static String getMetaData(Context context, String key) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		String value = "";
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context
					.getPackageName(), PackageManager.GET_META_DATA);
			// If the app has no meta-data bundle, the lookup throws inside the try and the method
			// answers "". Appending to "" turns a non-string value into text, so an integer 5
			// becomes "5".
			if (applicationInfo.metaData.get(key) != null)
				value += applicationInfo.metaData.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 提供(相对)精确的除法运算，当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
	 *
	 * @param v1    被除数
	 * @param v2    除数
	 * @param scale 表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static double divide(double v1, double v2, int scale) {
		// Going through Double.toString gives the short decimal form, so 0.1 is exactly 0.1 here
		// and not the double's full binary expansion.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// Example: divide(1, 8, 2) is 0.125 rounded half up to 0.13, and divide(10, 3, 2) is 3.33.
		// A zero divisor makes BigDecimal.divide throw ArithmeticException.
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
