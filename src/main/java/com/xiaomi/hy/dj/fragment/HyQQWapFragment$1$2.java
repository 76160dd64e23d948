package com.xiaomi.hy.dj.fragment;

/** The wait for the user's return was interrupted. */
public class HyQQWapFragment$1$2 implements Runnable {
    public final HyQQWapFragment$1 this$1;

    public HyQQWapFragment$1$2(HyQQWapFragment$1 hyQQWapFragment$1) {
        this.this$1 = hyQQWapFragment$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.callbackErrorcode(BaseFragment.ERROR_PAY_FAILED);
    }
}
