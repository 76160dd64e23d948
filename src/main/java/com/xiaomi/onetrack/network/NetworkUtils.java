/*
 * Reports the device's network state as seen by ConnectivityManager. isNetworkConnected reads the
 * context from AppContext and answers yes or no, counting a connection still being set up.
 * getNetType takes an explicit context and sorts the active network into not connected, Wi-Fi,
 * Ethernet, or a mobile generation chosen from its subtype. Both methods catch any exception and
 * fall back to a default: false or UNKNOWN.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 获取网络状态的工具类
 */
public class NetworkUtils
{
    private static final String NULL_TAG = null;
    /** LTE carrier aggregation: TelephonyManager has no public name for it */
    private static final int NETWORK_TYPE_LTE_CA = 19;
    /**
     * The result stays false when AppContext has no context, when there is no active network, or
     * when any step throws.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        boolean isConnected = false;
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                // If the service lookup fails or the cast does not fit, the exception is caught
                // below and the result remains false.
                ConnectivityManager connectivityMgr = (ConnectivityManager) context
                        .getSystemService(StringDecoder.decode(
                new byte[] {},
                                128));
                NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // isConnectedOrConnecting also accepts a network still connecting, whereas
                    // getNetType requires a fully connected network before it reports a type.
                    isConnected = networkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Failures are only logged at debug level, and the method still returns false.
                Logger.debug(
                        StringDecoder.decode(
                                new byte[] {},
                                55),
                        StringDecoder.decode(
                                new byte[] {},
                                200));
            }
        }

        return isConnected;
    }

    /**
     * Return the type of network that is being connected to.
     *
     * @param context the context
     * @return net type, for more information see {@link OneTrack.NetType}.
     */
    public static OneTrack.NetType getNetType(Context context)
    {
        // Any exception here, such as a null context or a missing service, skips to the error log
        // and ends in UNKNOWN.
        try {
            final ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(StringDecoder.decode(
                            new byte[] {},
                            121));
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            // A network that is still connecting counts as NOT_CONNECTED, so this can disagree
            // with isNetworkConnected for the same moment.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            }
            // For mobile networks, the generation comes from the radio subtype. For example, a
            // subtype of NETWORK_TYPE_LTE (13) returns MOBILE_4G.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                int netType = activeNetwork.getSubtype();
                switch (netType) {
                    // HSPA, UMTS, EVDO and eHRPD subtypes all map to 3G.
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return OneTrack.NetType.MOBILE_3G;
                    // GPRS, EDGE, CDMA, 1xRTT, iDEN and GSM map to 2G.
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return OneTrack.NetType.MOBILE_2G;
                    // IWLAN and the LTE carrier-aggregation value 19 are reported as 4G together
                    // with plain LTE.
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case NETWORK_TYPE_LTE_CA:
                        return OneTrack.NetType.MOBILE_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return OneTrack.NetType.MOBILE_5G;
                    // TD-SCDMA is listed on its own but maps to the same MOBILE_3G result as the
                    // group above.
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return OneTrack.NetType.MOBILE_3G;
                    // An unknown subtype, or any subtype not listed here, gives UNKNOWN instead of
                    // guessing a generation.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(
                            new byte[] {},
                            218),
                    StringDecoder2.decode(
                            new byte[] {},
                            9),
                    e);
        }

        // This is reached for connected transports other than Wi-Fi, mobile or Ethernet, and after
        // a caught exception.
        return OneTrack.NetType.UNKNOWN;
    }
}
