package com.xiaomi.hy.dj.fragment;

/** The user is back from the wallet page: ask for the order's result. */
public class HyQQWapFragment$1$3 implements Runnable {
    public final HyQQWapFragment$1 this$1;

    public HyQQWapFragment$1$3(HyQQWapFragment$1 hyQQWapFragment$1) {
        this.this$1 = hyQQWapFragment$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.queryResult(this.this$1.val$payType, 0L, 1000L);
    }
}
