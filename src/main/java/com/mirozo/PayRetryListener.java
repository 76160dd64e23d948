package com.mirozo;

import framework.util.text.codec.strings.ByteStringDecoder;

/**
 * MiSdkManager.forwardLogin 的回调。
 * <p>
 * - onRetryResult：将订单消息与状态（1）更新后调用 MiSdkManager.startPolling()；
 * - onRetryError：以 allowRetry = false 重新调用 MiSdkManager.forwardPay()。
 */
public class PayRetryListener implements MiSdkManager.RetryCallback {
    public final PayResultListener outer;

    public PayRetryListener(PayResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onRetryResult(int code, String message) {
        this.outer.order.setMessage(ByteStringDecoder.decode(new byte[]{}, 91));
        this.outer.order.setStatus(1);
        this.outer.manager.startPolling(this.outer.order);
    }

    @Override
    public void onRetryError(String message) {
        // 重新发起支付请求（传入 false 避免再次触发重试）
        MiSdkManager.forwardPay(
                this.outer.manager,
                this.outer.activity,
                this.outer.order,
                this.outer.buyInfo,
                false);
    }
}
