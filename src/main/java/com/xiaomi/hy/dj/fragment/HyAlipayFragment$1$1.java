package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.log.Logger;

import guard.runtime.strings.codec.text.StringCipher;

public class HyAlipayFragment$1$1 implements Runnable {
    public final HyAlipayFragment$1 this$1;

    public HyAlipayFragment$1$1(HyAlipayFragment$1 hyAlipayFragment$1) {
        this.this$1 = hyAlipayFragment$1;
    }

    @Override
    public void run() {
        Logger.d(Logger.DEF_TAG, StringCipher.decode(new byte[0], 162));
        this.this$1.this$0.dialog.setMessage(StringCipher.decode(new byte[0], 176));
        this.this$1.this$0.queryResult(this.this$1.val$payType, 4000L, 1000L);
    }
}
