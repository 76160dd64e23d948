package com.xiaomi.hy.dj.fragment;

import android.content.Intent;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import guard.runtime.strings.codec.text.StringDecoder;

public class HyQQWapFragment$1 implements Runnable {
    public final HyQQWapFragment this$0;
    public final String val$payinfo;
    public final String val$payType;

    public HyQQWapFragment$1(HyQQWapFragment hyQQWapFragment, String str, String str2) {
        this.this$0 = hyQQWapFragment;
        this.val$payinfo = str;
        this.val$payType = str2;
    }

    @Override
    public void run() {
        try {
            this.this$0.startActivity(new Intent(StringDecoder.decode(new byte[0], 91), Uri.parse(this.val$payinfo)));
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.getActivity().runOnUiThread(new HyQQWapFragment$1$1(this));
            return;
        }
        // Block until onResume signals that the fragment is visible again
        synchronized (this.this$0.lock) {
            try {
                this.this$0.lock.wait();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
                ReporterUtils.getInstance().report(183);
                this.this$0.getActivity().runOnUiThread(new HyQQWapFragment$1$2(this));
            }
        }
        this.this$0.getActivity().runOnUiThread(new HyQQWapFragment$1$3(this));
    }
}
