/*
 * Provides an abstract FrameLayout base for native ad views, leaving layout, binding and display
 * to subclasses. The four-argument constructor stores the ad data and, when it carries a config,
 * keeps that config as the request and calls the subclass's initViews. Callers set a close
 * listener, then call show, which checks the request and the parent, gives the ad data a container
 * wrapping this view, and delegates to display. close runs release(1), which tears down animation,
 * children and bitmap, then notifies the listener, finishes the request and drops the held
 * references.
 */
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
import sdk.core.widget.util.common.Logger;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.LayoutConfig;

public abstract class BaseAdView extends FrameLayout implements AdView {
    /**
     * Views a subclass marks as clickable; release empties this list after the children are
     * removed.
     */
    public List<View> clickViews = new ArrayList<>();
    public Bitmap iconBitmap;
    public OnCloseListener closeListener;
    public NativeAdData adData;
    public LayoutConfig.Item viewBinder;
    public Animator animator;//动画
    public AdRequest request;
    public List<NativeAdData> adDataList;
    public List<AdRequest> requests;
    public boolean ok;

    public BaseAdView(@NonNull Context context, NativeAdData adData) {
        this(context, null, adData);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData adData) {
        this(context, attrs, 0, adData);
    }

    /**
     * The other constructors reach here with null attributes and zero style; without ad data or a
     * config, no views are built and request stays null, so show later returns early.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData adData) {
        super(context, attrs, defStyleAttr);
        this.adData = adData;
        if (adData != null && adData.getConfig() != null) {
            this.adData = adData;
            request = adData.getConfig();
            // initViews runs inside this constructor, before subclass field initializers, so a
            // subclass field given an initial value is reassigned after initViews returns.
            initViews();
        }
    }

    public abstract void initViews();

    public abstract boolean initLayout();

    @Override
    public void onEvent() {
    }

    public abstract void display(ActivityHolder holder);

    public abstract void registerClickViews(app.sdk.ad.app.AdContainer container);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }

    @Override
    public void close() {
        // Closing is the full release, the only type that also notifies and clears references.
        release(1);
    }

    // Releases animation, child views and bitmap; type 1 also notifies the listeners and drops the references
    public void release(int type) {
        // Each cleanup stage has its own try, so an exception in one is logged and the later
        // stages still run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.error(TextCodec.decode(new byte[]{}, 1), TextCodec.decode(new byte[]{}, 158), e);
        }
        try {
            removeAllViews();
            ViewUtils.removeFromParent(this);
            clickViews.clear();
        } catch (Exception e) {
            Logger.error(TextCodec.decode(new byte[]{}, 30), TextCodec2.decode(new byte[]{}, 154), e);
        }
        if (iconBitmap != null&&!iconBitmap.isRecycled()) {
            iconBitmap = null;
        }
        // Any type other than 1 stops here, leaving adData, request and the close listener in
        // place.
        if (type == 1) {
            try {
                if (closeListener != null)
                    closeListener.onClose();
                if (request != null) {
                    // An id of -1 takes the reporting branch instead of request.release(): three
                    // splash events, each sent with a parameter read from the request and the
                    // request's size; logClosed runs in both branches.
                    if (request.getId() != -1) {
                        request.release();
                    } else {
                        AdRequest.reportSplashEvent(request.getParam(TextCodec2.decode(new byte[]{}, 234)),AdRequest.SplashEvent.adIds, request.getSize());
                        AdRequest.reportSplashEvent(request.getParam(TextCodec2.decode(new byte[]{}, 233)),AdRequest.SplashEvent.enabled, request.getSize());
                        AdRequest.reportSplashEvent(request.getParam(TextCodec.decode(new byte[]{}, 106)),AdRequest.SplashEvent.dataStore, request.getSize());
                    }
                    request.logClosed();
                }
            } catch (Exception e) {
                Logger.error(TextCodec2.decode(new byte[]{}, 60), TextCodec2.decode(new byte[]{}, 14), e);
            }
            try {
                // The ad data is released before the references are nulled, so a second release(1)
                // finds nothing left to release or report.
                if (adData != null) {
                    adData.release();
                    adData = null;
                }
                closeListener = null;
                viewBinder = null;
                request = null;
            } catch (Exception e) {
                Logger.error(TextCodec2.decode(new byte[]{}, 83), TextCodec.decode(new byte[]{}, 14), e);
            }
        }
    }


    @Override
    public void show(ActivityHolder holder) {
        // Request is null when the constructor saw no config or after release(1), so the view only
        // logs and shows nothing.
        if (request == null) {
            Logger.e(TextCodec.decode(new byte[]{}, 75), TextCodec2.decode(new byte[]{}, 176));
            return;
        }
        // A view that already has a parent cannot be attached again, so the request gets an error
        // report instead of a display.
        if (getParent() != null) {
            Logger.e(TextCodec2.decode(new byte[]{}, 70), TextCodec.decode(new byte[]{}, 140)+ this);

            request.reportError(TextCodec.decode(new byte[]{}, 63), TextCodec.decode(new byte[]{}, 172),"", "");
            return;
        }
        // the ad network registers its clicks on this view's container
        if (adData != null) {
            adData.setContainer(new app.sdk.ad.app.AdContainer(this));
        }
        // display is the subclass hook that actually attaches and renders the ad, using the
        // container set just above.
        display(holder);
    }

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract void setAdResources(ActivityHolder holder);

    public abstract String getTypeName();

    public abstract void onShown(ActivityHolder holder, String type);
}
