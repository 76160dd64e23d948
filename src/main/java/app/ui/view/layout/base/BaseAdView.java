package app.ui.view.layout.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.support.codec.text.impl.TextCodec;
import app.support.codec.text.impl.TextCodec2;
import ad.sdk.base.common.util.ViewUtils;
import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;
import sdk.core.widget.util.common.Logger2;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.LayoutConfig;

public abstract class BaseAdView extends FrameLayout implements AdView {
    public List<View> dataStore = new ArrayList<>();
    public Bitmap activeId;
    public OnCloseListener enabled;
    public NativeAdData timer;
    public LayoutConfig.Item initBaseContext;
    public Animator adIds;//动画
    public AdRequest adInfoMap;
    public List<NativeAdData> application;
    public List<AdRequest> enabled2;
    public boolean errorCode;

    public BaseAdView(@NonNull Context context, NativeAdData slotBean) {
        this(context, null, slotBean);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData slotBean) {
        this(context, attrs, 0, slotBean);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData slotBean) {
        super(context, attrs, defStyleAttr);
        this.timer = slotBean;
        if (slotBean != null && slotBean.getConfig() != null) {
            this.timer = slotBean;
            adInfoMap = slotBean.getConfig();
            dataStore();
        }
    }

    public abstract void dataStore();

    public abstract boolean adIds();

    @Override
    public void timer() {
    }

    public abstract void activeId(ActivityHolder resource);

    public abstract void errorCode(app.sdk.ad.app.AdContainer config);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.enabled = onCloseListener;
    }

    @Override
    public void application() {
        initBaseContext(1);
    }

    // Releases animation, child views and bitmap; type 1 also notifies the listeners and drops the references
    public void initBaseContext(int type) {
        try {
            if (adIds != null) {
                adIds.cancel();
                adIds = null;
            }
        } catch (Exception e) {
            Logger2.enabled2(TextCodec.decode(new byte[]{}, 1), TextCodec.decode(new byte[]{}, 158), e);
        }
        try {
            removeAllViews();
            ViewUtils.removeFromParent(this);
            dataStore.clear();
        } catch (Exception e) {
            Logger2.enabled2(TextCodec.decode(new byte[]{}, 30), TextCodec2.decode(new byte[]{}, 154), e);
        }
        if (activeId != null&&!activeId.isRecycled()) {
            activeId = null;
        }
        if (type == 1) {
            try {
                if (enabled != null)
                    enabled.onClose();
                if (adInfoMap != null) {
                    if (adInfoMap.getId() != -1) {
                        adInfoMap.release();
                    } else {
                        AdRequest.reportSplashEvent(adInfoMap.getParam(TextCodec2.decode(new byte[]{}, 234)),AdRequest.SplashEvent.adIds, adInfoMap.getSize());
                        AdRequest.reportSplashEvent(adInfoMap.getParam(TextCodec2.decode(new byte[]{}, 233)),AdRequest.SplashEvent.enabled, adInfoMap.getSize());
                        AdRequest.reportSplashEvent(adInfoMap.getParam(TextCodec.decode(new byte[]{}, 106)),AdRequest.SplashEvent.dataStore, adInfoMap.getSize());
                    }
                    adInfoMap.logClosed();
                }
            } catch (Exception e) {
                Logger2.enabled2(TextCodec2.decode(new byte[]{}, 60), TextCodec2.decode(new byte[]{}, 14), e);
            }
            try {
                if (timer != null) {
                    timer.release();
                    timer = null;
                }
                enabled = null;
                initBaseContext = null;
                adInfoMap = null;
            } catch (Exception e) {
                Logger2.enabled2(TextCodec2.decode(new byte[]{}, 83), TextCodec.decode(new byte[]{}, 14), e);
            }
        }
    }


    @Override
    public void enabled2(ActivityHolder resource) {
        if (adInfoMap == null) {
            Logger2.showError(TextCodec.decode(new byte[]{}, 75), TextCodec2.decode(new byte[]{}, 176));
            return;
        }
        if (getParent() != null) {
            Logger2.showError(TextCodec2.decode(new byte[]{}, 70), TextCodec.decode(new byte[]{}, 140)+ this);

            adInfoMap.reportError(TextCodec.decode(new byte[]{}, 63), TextCodec.decode(new byte[]{}, 172),"", "");
            return;
        }
        // the ad network registers its clicks on this view's container
        if (timer != null) {
            timer.setContainer(new app.sdk.ad.app.AdContainer(this));
        }
        activeId(resource);
    }

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract void setAdResources(ActivityHolder resource);

    public abstract String adInfoMap();

    public abstract void enabled(ActivityHolder resource, String adId);
}
