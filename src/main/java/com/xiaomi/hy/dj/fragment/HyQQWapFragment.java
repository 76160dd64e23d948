package com.xiaomi.hy.dj.fragment;

import android.content.Intent;
import android.net.Uri;

import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;

import guard.runtime.strings.codec.text.StringCipher;
import guard.runtime.strings.codec.text.StringDecoder;

public class HyQQWapFragment extends BaseFragment {

    public static final String TAG = null;

    
    byte[] lock = new byte[0];

    /* (non-Javadoc)
     * @see com.xiaomi.hy.dj.fragment.BaseFragment#onPay(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void onPay(String order, final String payInfo, String partnerId) {
       
        Runnable payRunnable = new PayTask(this, payInfo, order);
        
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

    /** Opens the QQ wallet pay page off the main thread and, once the user is back, asks for the order's result. */
    public static class PayTask implements Runnable {
        public final HyQQWapFragment fragment;
        public final String payInfo;
        public final String order;

        public PayTask(HyQQWapFragment fragment, String payInfo, String order) {
            this.fragment = fragment;
            this.payInfo = payInfo;
            this.order = order;
        }

        @Override
        public void run() {
            try {
                this.fragment.startActivity(new Intent(StringDecoder.decode(new byte[0], 91), Uri.parse(this.payInfo)));
            } catch (Exception e) {
                e.printStackTrace();
                this.fragment.getActivity().runOnUiThread(new OpenFailedResult(this));
                return;
            }
            // Block until onResume signals that the fragment is visible again
            synchronized (this.fragment.lock) {
                try {
                    this.fragment.lock.wait();
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    ReporterUtils.getInstance().report(183);
                    this.fragment.getActivity().runOnUiThread(new InterruptedResult(this));
                }
            }
            this.fragment.getActivity().runOnUiThread(new ReturnedQuery(this));
        }
    }

    /** The wallet page could not be opened. */
    public static class OpenFailedResult implements Runnable {
        public final PayTask task;

        public OpenFailedResult(PayTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            this.task.fragment.callbackErrorcode(BaseFragment.ERROR_PAY_FAILED);
        }
    }

    /** The wait for the user's return was interrupted. */
    public static class InterruptedResult implements Runnable {
        public final PayTask task;

        public InterruptedResult(PayTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            this.task.fragment.callbackErrorcode(BaseFragment.ERROR_PAY_FAILED);
        }
    }

    /** The user is back from the wallet page: ask for the order's result. */
    public static class ReturnedQuery implements Runnable {
        public final PayTask task;

        public ReturnedQuery(PayTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            this.task.fragment.queryResult(this.task.order, 0L, 1000L);
        }
    }
}
