/*
 * Turns a Xiaomi payment result code for one order into a message and pay state on the PayRequest
 * and reports it through MiSdkManager.notifyResult. Code -102 is the exception: it may start a
 * login, and PayRetryListener then retries the payment. The fields are public final so that
 * PayRetryListener can read the same manager, order, activity and buy info.
 */
package com.mirozo;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import framework.util.text.codec.strings.ByteStringDecoder;
import framework.util.text.codec.strings.TextDecoder;
import sdk.core.task.entry.PayRequest;
import sdk.core.widget.util.common.Logger;

/**
 * 支付结果回调监听器。
 * <p>
 * 实现 OnPayProcessListener 接口，根据支付结果码更新订单的消息与状态。
 * <p>
 * 处理流程：
 * - 结果码 -12/-18004：状态设为 2，通知结果；
 * - 结果码 -102：若允许重试，则调用 login（结果由 PayRetryListener 处理）；否则不做处理；
 * - 结果码 0：状态设为 0，通知结果，并调用 submitOrderReport 上报；
 * - 其他结果码：状态设为 1，通知结果。
 */
public class PayResultListener implements OnPayProcessListener {
    public final MiSdkManager manager;
    public final PayRequest order;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    /**
     * When false, a -102 result ends with no state change and no notifyResult call for this order.
     */
    public final boolean allowRetry;

    public PayResultListener(MiSdkManager manager,
                      PayRequest order,
                      boolean allowRetry,
                      Activity activity,
                      MiBuyInfo buyInfo) {
        this.manager = manager;
        this.order = order;
        this.allowRetry = allowRetry;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int resultCode) {
        // Logs the raw result code before any branch runs, so every outcome leaves a trace.
        Logger.log(ByteStringDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 136) + resultCode);
        switch (resultCode) {
            // Both -18004 and -12 lead to pay state 2 with the same message.
            case -18004:
            case -12:
                order.setMessage(TextDecoder.decode(new byte[]{}, 148));
                order.setPayState(2);
                manager.notifyResult(order);
                break;
            case -102:
                // 若允许重试则调用 login，由 PayRetryListener 接管后续逻辑
                if (allowRetry) {
                    // The new PayRetryListener holds this instance, so a retry reuses the same
                    // order, activity and buy info.
                    manager.login(
                            activity,
                            new PayRetryListener(this));
                }
                break;
            // On success, notifyResult runs before submitOrderReport, which receives the order's
            // cpOrderId and true.
            case 0:
                order.setMessage(ByteStringDecoder.decode(new byte[]{}, 150));
                order.setPayState(0);
                manager.notifyResult(order);
                manager.submitOrderReport(
                        order.getCpOrderId(),
                        TextDecoder.decode(new byte[]{}, 191),
                        true);
                break;
            // Every other code, positive or negative, gets pay state 1.
            default:
                order.setMessage(ByteStringDecoder.decode(new byte[]{}, 140));
                order.setPayState(1);
                manager.notifyResult(order);
                break;
        }
    }
}
