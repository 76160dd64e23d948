package com.xiaomi.hy.dj.fragment;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import guard.runtime.strings.codec.text.StringCipher;
import guard.runtime.strings.codec.text.StringDecoder;

public class HyAlipayFragment extends BaseFragment {

    public static final String TAG = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public void onPay(final String payType, final String payInfo, String partnerId) {
        Logger.e(Logger.DEF_TAG,StringDecoder.decode(new byte[]{}, 203)+payInfo+StringCipher.decode(new byte[]{}, 77)+partnerId);
        
        Runnable payRunnable = new HyAlipayFragment$1(this, payInfo, payType);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
   
    @Override
    public void onQuery(String order) {
        Logger.d(Logger.DEF_TAG,StringCipher.decode(new byte[]{}, 237) +order);
        if (order.equals(StringDecoder.decode(new byte[]{}, 219))) {
            Logger.d(Logger.DEF_TAG,StringCipher.decode(new byte[]{}, 246));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }
    }
}
