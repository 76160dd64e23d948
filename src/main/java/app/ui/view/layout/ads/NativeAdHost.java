/*
 * Chooses, builds and shows native ad views for ad requests, and keeps two id-keyed registries:
 * one of ad data and one of the views on screen. dispatchNativeAd picks a view class from the
 * request's ad type, open type and length. It then shows the view 200 ms later through show(),
 * which registers the view and installs a close listener. That listener removes both the view and
 * its data, so closing by id, by session or by key all end in the same cleanup. A single splash
 * view is kept apart, because its requests may carry id -1, which the registries never store.
 */
package app.ui.view.layout.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.host.AdActivity;

import java.util.List;

import app.support.text.codec.strings.StringTable;
import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;
import app.sdk.internal.ads.AdManager;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.ad.CountdownAdView;
import app.ui.view.layout.ad.NativeBannerAdView;
import app.ui.view.layout.ad.NativeAdView;
import app.ui.view.layout.base.AdView;
import app.ui.view.layout.nativead.NativeMsgAdView;
import app.support.text.codec.strings.StringDecoder;
import app.ui.view.layout.splash.VendorSplashAdView;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger;

public class NativeAdHost {

    /**
     * Log tag decoded at construction and reused by every Logger call in this class.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 15);

    /**
     * Ad data per request id, filled by putNativeData and cleared by removeNativeData;
     * closeNativeAD scans it to find a request by key.
     */
    private SparseArray<NativeAdData> nativeDataArray = new SparseArray<>();
    /**
     * Views currently shown, keyed by request id; only ids of zero or more are ever stored.
     */
    private SparseArray<AdView> nativeViewArray = new SparseArray<>();
    /**
     * At most one splash view at a time; the close listener resets it to null when its request id
     * is -1.
     */
    private VendorSplashAdView nativeSplashView;

    public NativeAdHost() {
    }

    /**
     * 展示原生AD
     *
     * @param adData
     */
    public void showNatSplash(NativeAdData adData) {
        // Closing the previous splash first keeps a single splash view; its close listener runs
        // before the field is overwritten.
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }

        final AdRequest entry = adData.getConfig();
        nativeSplashView = new VendorSplashAdView(sdk.core.widget.util.ContextHolder.getInstance().getApplication(), adData);
        // The holder comes from AdManager, not from a caller, because splash requests arrive
        // without one.
        show(entry, AdManager.getInstance().getHolder(entry), nativeSplashView);
    }

    /**
     * 原生AD的事件回调
     */
    public void eventCallBack(int id, int state, Object extras) {
        // Only state 1 is forwarded to the view; every other state is ignored.
        AdView baseNativeView = nativeViewArray.get(id);
        if (state == 1) {
            baseNativeView.onEvent();
        }
    }


    /**
     * 入口
     *
     * @param entry
     * @param holder
     * @return
     */
    public boolean dispatchNativeAd(final AdRequest entry, ActivityHolder holder) {
        Logger.i(TAG, StringTable.decode(new byte[]{}, 221) + entry.getId());

        AdView nativeView;
        String adType = entry.getAdType();
        // Without a slot the request fails early; unlike the later failure paths, its data is left
        // in the registry.
        NativeAdData slot = AdManager.getInstance().getSlot(entry);
        Application application = sdk.core.widget.util.ContextHolder.getInstance().getApplication();
        String url = entry.getAdUrl();

        if (slot == null) {
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 7));
            return false;
        }
        // Three ad types are recognised; any other type is logged with its URL, its data is
        // dropped, and false is returned.
        if (adType.equals(StringDecoder.decode(new byte[]{}, 15))) {
            if (entry.getOpenType()
                    .equals(StringTable.decode(new byte[]{}, 171))) {
                nativeView = getMsgViewByOpentype(application,
                        entry,
                        slot);
            } else {
                // Copies one request parameter into the extras before the click-frame view is
                // built, then sets a second extra afterwards.
                entry.setExtra(StringTable.decode(new byte[]{}, 202), entry.getParam(StringDecoder.decode(new byte[]{}, 168)));
                nativeView = new app.ui.view.layout.nativead.ClickFrameAdView(application, slot);
                entry.setExtra(StringTable.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 235));
            }
        } else if (adType.equals(StringTable.decode(new byte[]{}, 169))) {
            nativeView = new VendorSplashAdView(application, slot);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 76))) {
            nativeView = getMsgViewByOpentype(application,
                    entry,
                    slot);
            // For this ad type a null view counts as success, but only when the open type matches
            // this constant; any other null falls through to the failure path below.
            if (nativeView == null
                    && StringTable.decode(new byte[]{}, 104).equals(entry.getOpenType())) {
                return true;
            }
        } else {
            entry.log(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 31) + url);
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 216)
                    + url);
            removeNativeData(entry.getId());
            return false;
        }

        // A null view from any branch is logged and its data is removed, so a later dispatch for
        // the same id starts clean.
        if (nativeView == null) {
            entry.log(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 15));
            Logger.i(TAG, StringTable.decode(new byte[]{}, 146));
            removeNativeData(entry.getId());
            return false;
        }
        // 延迟200ms后展示
        final AdView copyNativeView = nativeView;
        // True is returned before the delayed show runs, so a failure inside show() does not
        // change the result.
        DelayedRunner.postDelayed(() -> {
            show(entry, holder, copyNativeView);
        }, 200L);

        return true;
    }

    private void show(AdRequest entry,
                      ActivityHolder holder,
                      AdView view) {
        // The close listener is set before the view is registered and shown, so a close during
        // show still cleans up; id -1 marks a request kept outside the registries.
        view.setOnCloseListener(() -> {
            if (entry.getId() != -1) {
                removeBaseNativeView(entry.getId());
                removeNativeData(entry.getId());

            } else {
                nativeSplashView = null;
            }
        });
        // Registering before view.show lets eventCallBack and the close methods find the view as
        // soon as it appears.
        putBaseNativeView(entry.getId(), view);
        // A caller's holder wins; otherwise AdManager supplies one for the request.
        if (holder != null) {
            view.show(holder);
        } else {
            view.show(AdManager.getInstance().getHolder(entry));
        }
    }

    public void putBaseNativeView(int id, AdView view) {
        // Negative ids are skipped, so the -1 splash request never enters the view registry.
        if (id >= 0) {
            this.nativeViewArray.put(id, view);
        }
    }

    public void putNativeData(int id, Object adEntry) {
        // The first data stored for an id is kept; later puts for that id are ignored until
        // removeNativeData clears it. A non-NativeAdData argument fails at the cast.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            this.nativeDataArray.put(id, (NativeAdData) adEntry);
        }
    }

    /**
     * 删除当前的原生广告
     * 这里的id就是对应的entry 以及view的下标id
     */
    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            this.nativeViewArray.remove(id);
        }
    }

    /**
     * 删除原生广告数据
     * 以下标id为判断是否删除数据
     *
     * @param id
     */
    public void removeNativeData(int id) {
        Logger.d(TAG, StringTable.decode(new byte[]{}, 70));
        // Removal happens only when data exists; the size is logged before and after, so a drop
        // from 3 to 2 confirms it.
        if (this.nativeDataArray.get(id) != null) {
            Logger.d(TAG, StringTable.decode(new byte[]{}, 73) + id + StringDecoder.decode(new byte[]{}, 138)
                    + nativeDataArray.size());
            this.nativeDataArray.remove(id);
            Logger.d(TAG, StringTable.decode(new byte[]{}, 136) + nativeDataArray.size());
        } else {
            Logger.d(TAG, StringTable.decode(new byte[]{}, 89) + id);
        }
    }

    public Object getNativeDataById(int id) {
        // A negative id always gives null without a lookup.
        if (id >= 0) {
            return this.nativeDataArray.get(id);
        }
        return null;
    }

    public AdView getBaseNativeViewById(int id) {
        // A negative id always gives null, which closeNativeAdById treats as nothing to close.
        if (id >= 0) {
            return this.nativeViewArray.get(id);
        }
        return null;
    }


    /**
     * 展示嵌入式广告
     *
     * @param adData
     * @param holder
     * @return
     */
    public boolean openEmbeddedAd(NativeAdData adData, ActivityHolder holder) {
        // Any Throwable from building or showing the view is caught and reported as false.
        try {
            AdView nativeView =
                    new app.ui.view.layout.nativead.ClickFrameAdView(sdk.core.widget.util.ContextHolder.getInstance().getApplication(), adData);
            show(adData.getConfig(), holder, nativeView);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 关闭一个广告
     *
     * @param id
     */
    public void closeNativeAdById(int id) {
        AdView nativeView = getBaseNativeViewById(id);
        // Closing fires the listener installed in show(), which removes this id from both
        // registries.
        if (nativeView != null) {
            nativeView.close();
        }
    }

    /**
     * 关闭当前启动的嵌入式广告
     *
     * @param request
     * @return
     */
    public boolean closeEmbeddedAd(AdRequest request) {
        // Closing needs a live AdManager session for the id; the request is attached to that
        // session first. The result is false when there is no session or no shown view.
        AdRequest session = AdManager.getInstance().getSession(request.getId());
        if (session != null) {
            session.attach(request);

            AdView nativeView = nativeViewArray.get(request.getId());
            if (nativeView != null) {
                nativeView.close();
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭第一个匹配的原生广告
     */
    public void closeNativeAD(String openType) {
        try {
            // Stopping at the first match matters: closing runs the listener, which removes data
            // from this array and shifts the indices being iterated.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdRequest entry = nativeDataArray.valueAt(i).getConfig();
                Logger.d(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 129) + entry.getKey());
                // A match needs both an equal key and a view still registered, so requests whose
                // data remains but whose view is gone are skipped.
                if (TextUtils.equals(entry.getKey(), openType) && nativeViewArray.get(entry.getId()) != null) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 65),
                            StringTable.decode(new byte[]{}, 245) + entry.getId());
                    closeNativeAdById(entry.getId());
                    break;
                }
            }
        } catch (Exception e) {
            // Errors during the scan, such as a missing config, are logged instead of thrown to
            // the caller.
            Logger.w(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 178), e);
        }
    }


    /**
     * 按openType检查列表，始终返回null
     *
     * @param context
     * @param entries
     * @param adDataList
     * @return
     */
    private AdView getMsgViewByOpentype(Context context,
                                            List<AdRequest> entries,
                                            List<NativeAdData> adDataList) {
        for (int i = 0; i < entries.size(); i++) {
            if (!entries.get(i).getOpenType().equals(StringTable.decode(new byte[]{}, 189))) {
                return null;
            }
        }
        return null;
    }

    private AdView getMsgViewByOpentype(Context context, AdRequest entry, NativeAdData adData) {
        // The open type selects the view class; len refines the choice for some types. An
        // unmatched open type returns null.
        String openType = entry.getOpenType();
        int len = entry.getLen();
        AdView finalNativeView = null;
        if (openType.equals(StringDecoder.decode(new byte[]{}, 223))) {
            finalNativeView = new CountdownAdView(context, adData);
        } else if (openType.equals(StringTable.decode(new byte[]{}, 220))) {
            finalNativeView = new NativeMsgAdView(context, adData);
        } else if (openType.equals(StringTable.decode(new byte[]{}, 9))) {
            // Every len value in this branch yields a NativeMsgAdView; for example, 5, 7 and 12
            // give the same view.
            if (len == 5) {
                finalNativeView = new NativeMsgAdView(context, adData);
            } else if (len > 5 && len < 9) {
                finalNativeView = new NativeMsgAdView(context, adData);
            } else {
                finalNativeView = new NativeMsgAdView(context, adData);
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 32))) {
            // With len 27 a banner is built only when the session's list exists and holds fewer
            // than two requests: size 1 gives a banner, while size 2 or a null list gives null,
            // which dispatchNativeAd treats as failure.
            if (len == 27) {
                String session = entry.getParam(StringDecoder.decode(new byte[]{}, 199));
                List<AdRequest> list = AdManager.getInstance().getList(session);
                // no view in this app shows a session of two ads
                if (list != null && list.size() < 2) {
                    finalNativeView = new NativeBannerAdView(context, adData);
                }
            } else {
                // Lengths 16, 17 and 18 give a NativeAdView; any other length, such as 20, falls
                // to the banner view.
                switch (len) {
                    case 16:
                    case 17:
                    case 18:
                        finalNativeView = new NativeAdView(context, adData);
                        break;
                    default:
                        finalNativeView = new NativeBannerAdView(context, adData);
                        break;
                }
            }
        } else if (openType.equals(StringTable.decode(new byte[]{}, 245))) {
            finalNativeView = new VendorSplashAdView(context, adData);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 160))) {
            // This branch shows no view here: it starts AdActivity with the request id. NEW_TASK
            // is needed because the context may be the Application rather than an activity.
            Intent intent = new Intent(context, AdActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 26), entry.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Null unless a branch above assigned a view, including after the activity launch.
        return finalNativeView;
    }
}
