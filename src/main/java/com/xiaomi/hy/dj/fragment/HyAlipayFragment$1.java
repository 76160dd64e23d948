package com.xiaomi.hy.dj.fragment;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.hy.dj.model.PayResult;

import guard.runtime.strings.codec.text.StringCipher;
import guard.runtime.strings.codec.text.StringDecoder;
import sdk.core.widget.util.common.DelayedRunner;

public class HyAlipayFragment$1 implements Runnable {
    public final HyAlipayFragment this$0;
    public final String val$payinfo;
    public final String val$payType;

    public HyAlipayFragment$1(HyAlipayFragment hyAlipayFragment, String str, String str2) {
        this.this$0 = hyAlipayFragment;
        this.val$payinfo = str;
        this.val$payType = str2;
    }

    @Override
    public void run() {
        try {
            // Instantiate the reflectively loaded class with the activity and call its (String, boolean) method
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[0], 223));
            Object newInstance = cls.getConstructor(new Class[]{Activity.class}).newInstance(new Object[]{this.this$0.getActivity()});
            Object invoke = cls.getMethod(StringCipher.decode(new byte[0], 170), new Class[]{String.class, Boolean.TYPE}).invoke(newInstance, new Object[]{this.val$payinfo, Boolean.valueOf(true)});
            PayResult payResult = new PayResult((String) invoke);
            String resultStatus = payResult.getResultStatus();
            Logger.d(Logger.DEF_TAG, StringCipher.decode(new byte[0], 114) + payResult.toString());
            if (resultStatus.equals(StringDecoder.decode(new byte[0], 86))) {
                this.this$0.getActivity().runOnUiThread(new HyAlipayFragment$1$1(this));
            } else if (resultStatus.equals(StringDecoder.decode(new byte[0], 179))) {
                this.this$0.getActivity().runOnUiThread(new HyAlipayFragment$1$2(this));
            } else {
                this.this$0.getActivity().runOnUiThread(new HyAlipayFragment$1$3(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(StringDecoder.decode(new byte[0], 160), StringDecoder.decode(new byte[0], 134));
            DelayedRunner.post(new HyAlipayFragment$1$3(this));
        }
    }
}
