package com.mirozo;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import framework.core.impl.order.ConfigLoader;
import framework.core.support.common.log.Logger;
import framework.util.text.codec.strings.ByteStringDecoder;
import framework.util.text.codec.strings.TextDecoder;

/**
 * 支付结果回调监听器。
 * <p>
 * 实现 OnPayProcessListener 接口，根据支付结果码更新订单的消息与状态。
 * <p>
 * 处理流程：
 * - 结果码 -12/-18004：状态设为 2，启动轮询；
 * - 结果码 -102：若允许重试，则调用 forwardLogin（结果由 PayRetryListener 处理）；否则不做处理；
 * - 结果码 0：状态设为 0，启动轮询，并调用 reportPayOrder 上报；
 * - 其他结果码：状态设为 1，启动轮询。
 */
public class PayResultListener implements OnPayProcessListener {
    public final MiSdkManager manager;
    public final ConfigLoader order;
    public final Activity activity;
    public final MiBuyInfo buyInfo;
    public final boolean allowRetry;

    public PayResultListener(MiSdkManager manager,
                      ConfigLoader order,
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
        Logger.log(ByteStringDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 136) + resultCode);
        switch (resultCode) {
            case -18004:
            case -12:
                order.setMessage(TextDecoder.decode(new byte[]{}, 148));
                order.setStatus(2);
                manager.startPolling(order);
                break;
            case -102:
                // 若允许重试则调用 forwardLogin，由 PayRetryListener 接管后续逻辑
                if (allowRetry) {
                    MiSdkManager.forwardLogin(
                            manager,
                            activity,
                            new PayRetryListener(this));
                }
                break;
            case 0:
                order.setMessage(ByteStringDecoder.decode(new byte[]{}, 150));
                order.setStatus(0);
                manager.startPolling(order);
                MiSdkManager.reportPayOrder(
                        manager,
                        order.getOrderId(),
                        TextDecoder.decode(new byte[]{}, 191),
                        true);
                break;
            default:
                order.setMessage(ByteStringDecoder.decode(new byte[]{}, 140));
                order.setStatus(1);
                manager.startPolling(order);
                break;
        }
    }
}
