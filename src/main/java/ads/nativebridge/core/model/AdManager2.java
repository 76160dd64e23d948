package ads.nativebridge.core.model;

import ads.model.model.core.core.StringDecoder2;
import app.ui.view.layout.AdSlotCache;
import app.ui.view.layout.ads.NativeAdHost;
import sdk.core.widget.util.common.Logger2;

// Forwards native ad calls to the provider and swallows its errors.
public class AdManager2 {


    public static String application = "NativeDispachProxy";
    public static AdManager2 enabled2;
    public NativeAdHost timer;

    public static AdManager2 getInstance() {
        if (enabled2 == null) {
            enabled2 = new AdManager2();
        }
        return enabled2;
    }

    public AdManager2() {
        this.timer = null;
        try {
            timer = new NativeAdHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean dispatch(AdEntry2 timer2, ActivityHolder tm2) {
        if (this.timer != null) {
            try {
                return this.timer.dispatchNativeAd(timer2, tm2);
            } catch (Throwable e) {
                Logger2.log(application, StringDecoder2.decode(new byte[]{}, 212) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean openEmbeddedAd(AdSlotCache enabled2, ActivityHolder activityHolder) {
        if (timer != null) {
            try {
                return this.timer.openEmbeddedAd(enabled2, activityHolder);
            } catch (Throwable th) {
            }
        }
        return false;
    }

    public boolean closeEmbeddedAd(AdEntry2 enabled2) {
        if (timer != null) {
            try {
                return this.timer.closeEmbeddedAd(enabled2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public void closeNativeAd(String key) {
        if (timer != null) {
            try {
                timer.closeNativeAD(key);
            } catch (Throwable th) {
            }
        }
    }

    public void closeNativeAdById(int i) {
        if (timer != null) {
            try {
                this.timer.closeNativeAdById(i);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void eventCallBack(int i) {
        if (timer != null) {
            try {
                this.timer.eventCallBack(i, 1, null);
            } catch (Throwable th) {
            }
        }
    }

    public void putNativeData(int i, Object obj) {
        if (timer != null) {
            try {
                this.timer.putNativeData(i, obj);
            } catch (Throwable th) {
            }
        }
    }

    public Object getNativeData(int i) {
        if (timer != null) {
            try {
                return this.timer.getNativeDataById(i);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void removeNativeData(int i) {
        Logger2.log(application, StringDecoder2.decode(new byte[]{}, 200));
        if (timer != null) {
            try {
                this.timer.removeNativeData(i);
            } catch (Throwable th) {
            }
        }
    }


}
