package com.xiaomi.hy.dj.fragment;

import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import guard.runtime.strings.codec.text.StringCipher;

public class HyQQWapFragment extends BaseFragment {

    public static final String TAG = null;

    
    byte[] lock = new byte[0];

    /* (non-Javadoc)
     * @see com.xiaomi.hy.dj.fragment.BaseFragment#onPay(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void onPay(String order, final String payInfo, String partnerId) {
       
        Runnable payRunnable = new HyQQWapFragment$1(this, payInfo, order);
        
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /* (non-Javadoc)
     * @see com.xiaomi.hy.dj.fragment.BaseFragment#onQuery(java.lang.String)
     */
    @Override
    public void onQuery(String order) {
        if (order.equals(StringCipher.decode(new byte[]{}, 110))) {
            ReporterUtils.getInstance().report(181);
            callbackErrorcode(181);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Wake the pay thread waiting for the user to return
        synchronized (lock) {
            lock.notify();
        }
    }

}
