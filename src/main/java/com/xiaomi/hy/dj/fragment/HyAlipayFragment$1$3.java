package com.xiaomi.hy.dj.fragment;

/** The payment failed or was canceled. */
public class HyAlipayFragment$1$3 implements Runnable {
    public final HyAlipayFragment$1 this$1;

    public HyAlipayFragment$1$3(HyAlipayFragment$1 hyAlipayFragment$1) {
        this.this$1 = hyAlipayFragment$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.callbackErrorcode(BaseFragment.ERROR_PAY_FAILED);
    }
}
