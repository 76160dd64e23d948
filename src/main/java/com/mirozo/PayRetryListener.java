/*
 * Continues a payment after the login started for a -102 result. It reads the order, manager,
 * activity and buy info from the PayResultListener that created it, so both paths act on the same
 * order object.
 */
package com.mirozo;

import framework.util.text.codec.strings.ByteStringDecoder;

/**
 * MiSdkManager.login 的回调（PayResultListener 在 -102 时登录后重试）。
 * <p>
 * - onError：将订单消息与状态（1）更新后调用 MiSdkManager.notifyResult()；
 * - onSuccess：以 allowRetry = false 重新调用 MiSdkManager.payWithMiUniPay()。
 */
public class PayRetryListener implements MiSdkManager.ResultCallback {
    public final PayResultListener outer;

    public PayRetryListener(PayResultListener outer) {
        this.outer = outer;
    }

    @Override
    public void onError(int code, String message) {
        // The code and message arguments are not used; the order always gets a fixed message and
        // state 1.
        this.outer.order.setMessage(ByteStringDecoder.decode(new byte[]{}, 91));
        this.outer.order.setPayState(1);
        this.outer.manager.notifyResult(this.outer.order);
    }

    @Override
    public void onSuccess(String message) {
        // 重新发起支付请求（传入 false 避免再次触发重试）
        this.outer.manager.payWithMiUniPay(
                this.outer.activity,
                this.outer.order,
                this.outer.buyInfo,
                false);
    }
}
