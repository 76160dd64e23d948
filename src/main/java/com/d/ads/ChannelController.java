/*
 * Base for a channel SDK integration: subclasses supply the channel identity, the availability
 * test and payment, while this class records whether initialisation succeeded and forwards pay
 * results over the default EventBus.
 */
package com.d.ads;

import android.app.Activity;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import app.sdk.bridge.SdkResultEvent;
import sdk.core.task.entry.PayRequest;
import sdk.core.widget.util.ContextHolder;
import sdk.core.widget.util.common.Logger;

/**
 * A channel controller (login, pay, exit of a channel SDK). The game manager creates it, follows
 * the game activity with it and starts it with {@link #init}; it is ready once {@link #isAvailable}
 * has said yes. Pay results go to the game activity as its pay event (SdkResultEvent type 11).
 */
public abstract class ChannelController {
    private static final String TAG = "ChannelController";

    private boolean ready;

    public abstract int getChannelType();

    public abstract String getChannelId();

    public abstract int getPriority();

    public abstract boolean isAvailable(Context ctx);

    public abstract void startPay(Activity activity, PayRequest payRequest);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void showBannerOnTimer(Activity activity) {
    }

    /**
     * Final, so readiness always equals the subclass's isAvailable answer at the last init call;
     * isReady stays false until init has run.
     */
    public final boolean init(Context ctx) {
        ready = isAvailable(ctx);
        return ready;
    }

    public boolean isReady() {
        return ready;
    }

    /** The SDK can be shown: there is a game activity that is not finishing. */
    public boolean sdkAvailableCheck(Context ctx) {
        Activity activity = ContextHolder.getInstance().getActivity();
        // Only ctx is null-checked; the activity tested is the one ContextHolder currently holds,
        // not one derived from ctx.
        return ctx != null && activity != null && !activity.isFinishing();
    }

    public void showBanner() {
        Logger.log(TAG, "showBanner " + getChannelType());
    }

    /** Hands the pay result to the game: message, pay state, order id. */
    public void notifyResult(PayRequest payRequest) {
        Logger.log(TAG, "pay result " + payRequest);
        // payRequest must be non-null; the event carries only the fixed type 11 and these three
        // fields, not the channel type or id.
        EventBus.getDefault().post(new SdkResultEvent(11, payRequest.getMessage(), payRequest.getPayState(),
                payRequest.getCpOrderId()));
    }
}
