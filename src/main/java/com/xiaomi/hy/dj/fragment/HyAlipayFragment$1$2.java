package com.xiaomi.hy.dj.fragment;

/** The payment is still being processed: ask for its result. */
public class HyAlipayFragment$1$2 implements Runnable {
    public final HyAlipayFragment$1 this$1;

    public HyAlipayFragment$1$2(HyAlipayFragment$1 hyAlipayFragment$1) {
        this.this$1 = hyAlipayFragment$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.queryResult(this.this$1.val$payType, 4000L, 1000L);
    }
}
