/*
 * A lazily created singleton that wraps one NativeAdHost and forwards native ad calls to it. Every
 * method checks the host for null and catches any Throwable. A failed call therefore yields false,
 * null or nothing instead of an exception. Some catches print the stack trace and others drop the
 * error without output.
 */
package ads.nativebridge.core.model;

import ads.model.model.core.core.StringDecoder2;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.ads.NativeAdHost;
import sdk.core.widget.util.common.Logger;

// Forwards native ad calls to the provider and swallows its errors.
public class NativeDispatchProxy {


    public static String TAG = "NativeDispachProxy";
    /**
     * Created on the first getInstance call.
     */
    public static NativeDispatchProxy instance;
    /**
     * Stays null if the NativeAdHost constructor throws an Exception. Every method below then
     * returns its failure value.
     */
    public NativeAdHost host;

    public static NativeDispatchProxy getInstance() {
        if (instance == null) {
            instance = new NativeDispatchProxy();
        }
        return instance;
    }

    public NativeDispatchProxy() {
        this.host = null;
        try {
            host = new NativeAdHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the host's result. Returns false when there is no host, or when the host throws,
     * after logging the message.
     */
    public boolean dispatch(AdRequest request, ActivityHolder holder) {
        if (this.host != null) {
            try {
                return this.host.dispatchNativeAd(request, holder);
            } catch (Throwable e) {
                Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 212) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean openEmbeddedAd(NativeAdData data, ActivityHolder activityHolder) {
        if (host != null) {
            try {
                return this.host.openEmbeddedAd(data, activityHolder);
            } catch (Throwable th) {
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdRequest request) {
        if (host != null) {
            try {
                return this.host.closeEmbeddedAd(request);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public void closeNativeAd(String key) {
        if (host != null) {
            try {
                host.closeNativeAD(key);
            } catch (Throwable th) {
            }
        }
    }

    public void closeNativeAdById(int id) {
        if (host != null) {
            try {
                this.host.closeNativeAdById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always passes 1 and null as the host's second and third arguments.
     */
    public void eventCallBack(int id) {
        if (host != null) {
            try {
                this.host.eventCallBack(id, 1, null);
            } catch (Throwable th) {
            }
        }
    }

    public void putNativeData(int id, Object obj) {
        if (host != null) {
            try {
                this.host.putNativeData(id, obj);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A null result can mean no host, a host error, or a null returned by the host itself.
     */
    public Object getNativeData(int id) {
        if (host != null) {
            try {
                return this.host.getNativeDataById(id);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void removeNativeData(int id) {
        // Logs before the null check, so the message appears even when there is no host.
        Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 200));
        if (host != null) {
            try {
                this.host.removeNativeData(id);
            } catch (Throwable th) {
            }
        }
    }


}
