/*
 * Bridges the base ad adapter contract to the FeedAdHolder singleton: most lifecycle calls (load,
 * open, close, splash, timeout clearing, source loading, destroy) are forwarded to
 * FeedAdHolder.getInstance(), while init, onPause and getName only log or return strings produced
 * by the two string decoders. loadAdSource also sets the shared static isAcBackOpen flag from a
 * RemoteConfig value, so the flag reflects the most recent source load.
 */
package com.ads.adapter;

import android.app.Activity;

import com.config.RemoteConfig;

import ad.common.util.strings.SecondStringDecoder;
import ad.common.util.strings.StringDecoder;
import sdk.core.widget.util.common.Logger;
import ad.mediation.init.FeedAdHolder;
import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdSourceConfig;
import ads.nativebridge.core.model.BaseAdAdapter;
import ads.nativebridge.core.model.AdRequest;
import app.sdk.internal.ads.AdManager;

public class AdAdapter extends BaseAdAdapter {
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 203);
    public static final String TAG = StringDecoder.decode(new byte[]{}, 191);
    /**
     * Static, so one value is shared by every adapter instance; it defaults to false and is set in
     * this class only by loadAdSource.
     */
    public static boolean isAcBackOpen;

    @Override
    public boolean init(Activity activity) {
        // Runs the base setup before logging, and reports success with true whatever happens in
        // super.init.
        super.init(activity);
        Logger.log(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 130));
        return true;
    }

    @Override
    public void openAD(AdRequest ad, ActivityHolder holder) {
        FeedAdHolder.getInstance().open(ad, holder);
    }

    @Override
    public void clearTimeOutAd(AdRequest ad) {
        FeedAdHolder.getInstance().clearTimeOut(ad);
    }

    @Override
    public void closeAD(AdRequest cur) {
        FeedAdHolder.getInstance().close(cur);
    }

    @Override
    public void openSplash(String appId, String splashId, String bannerId, String nativeId) {
        FeedAdHolder.getInstance().openSplash(appId, splashId, bannerId, nativeId);
    }

    /**
     * Overload rather than an override: it routes to showSplash with an existing request, unlike
     * the four-id variant that calls openSplash.
     */
    public void openSplash(AdRequest adEntry, String type) {
        FeedAdHolder.getInstance().showSplash(adEntry, type);
    }

    @Override
    public void loadAD(AdRequest ad) {
        FeedAdHolder.getInstance().load(ad);
    }

    /**
     * Left empty, so checking an ad has no effect in this adapter.
     */
    @Override
    public void checkAD(AdRequest ad) {
    }

    @Override
    public void loadAdSource(AdSourceConfig activityHook) {
        FeedAdHolder.getInstance().loadSource(activityHook.getEntry());
        // The flag becomes true only when the signRequest result exactly equals the decoded
        // string; a null result would throw NullPointerException here.
        isAcBackOpen = RemoteConfig.signRequest(StringDecoder.decode(new byte[]{}, 70))
                .equals(StringDecoder.decode(new byte[]{}, 239));
    }

    @Override
    public void onDestroy() {
        // Unregisters from FeedAdHolder using the AdManager config before the base class tears
        // down.
        FeedAdHolder.getInstance().unregister(AdManager.getInstance().getConfig());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e(StringDecoder.decode(new byte[]{}, 225), SecondStringDecoder.decode(new byte[]{}, 207));
    }

    @Override
    public String getName() {
        // Unlike adapterName and TAG, the returned name comes from SecondStringDecoder.
        return SecondStringDecoder.decode(new byte[]{}, 142);
    }
}
