/*
 * Runs a payment through a class loaded by reflection on a new background thread, then acts on the
 * status it returns. The class is built with the fragment's activity, and its string result is
 * parsed into a PayResult. Depending on that status, one of three runnables is queued on the UI
 * thread: show a message and query the order, query the order, or report failure. Any exception in
 * that path also ends in the failure callback, which is posted through DelayedRunner.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;

import guard.runtime.strings.codec.text.StringCipher;
import guard.runtime.strings.codec.text.StringDecoder;
import sdk.core.widget.util.common.DelayedRunner;

public class HyAlipayFragment extends BaseFragment {

    public static final String TAG = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
    }

    @Override
    public void onPay(final String payType, final String payInfo, String partnerId) {
        Logger.e(Logger.DEF_TAG,StringDecoder.decode(new byte[]{}, 203)+payInfo+StringCipher.decode(new byte[]{}, 77)+partnerId);
        
        // Each call starts its own thread, because the reflective call returns only when it has a
        // result string. Running it on the caller's thread would block until then.
        Runnable payRunnable = new PayTask(this, payInfo, payType);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    
   
    @Override
    public void onQuery(String order) {
        Logger.d(Logger.DEF_TAG,StringCipher.decode(new byte[]{}, 237) +order);
        // The order must not be null, or equals throws here. When it matches the decoded value,
        // code 169 is both reported and passed to the error callback.
        if (order.equals(StringDecoder.decode(new byte[]{}, 219))) {
            Logger.d(Logger.DEF_TAG,StringCipher.decode(new byte[]{}, 246));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }
    }

    /** Calls the Alipay SDK off the main thread, then goes on by its result status. */
    public static class PayTask implements Runnable {
        public final HyAlipayFragment fragment;
        public final String payInfo;
        public final String payType;

        public PayTask(HyAlipayFragment fragment, String payInfo, String payType) {
            this.fragment = fragment;
            this.payInfo = payInfo;
            this.payType = payType;
        }

        @Override
        public void run() {
            try {
                // Instantiate the reflectively loaded class with the activity and call its (String, boolean) method
                Class<?> cls = Class.forName(StringDecoder.decode(new byte[0], 223));
                // If getActivity() returns null here, the exception is caught below and the flow
                // ends in FailedResult.
                Object newInstance = cls.getConstructor(new Class[]{Activity.class}).newInstance(new Object[]{this.fragment.getActivity()});
                Object invoke = cls.getMethod(StringCipher.decode(new byte[0], 170), new Class[]{String.class, Boolean.TYPE}).invoke(newInstance, new Object[]{this.payInfo, Boolean.valueOf(true)});
                // A non-String result throws ClassCastException, and a null status throws at the
                // first equals. Both fall to the catch block.
                PayResult payResult = new PayResult((String) invoke);
                String resultStatus = payResult.getResultStatus();
                Logger.d(Logger.DEF_TAG, StringCipher.decode(new byte[0], 114) + payResult.toString());
                if (resultStatus.equals(StringDecoder.decode(new byte[0], 86))) {
                    // The follow-up is queued on the UI thread because ShowAndQuery changes the
                    // dialog.
                    this.fragment.getActivity().runOnUiThread(new ShowAndQuery(this));
                } else if (resultStatus.equals(StringDecoder.decode(new byte[0], 179))) {
                    this.fragment.getActivity().runOnUiThread(new PendingQuery(this));
                } else {
                    this.fragment.getActivity().runOnUiThread(new FailedResult(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(StringDecoder.decode(new byte[0], 160), StringDecoder.decode(new byte[0], 134));
                // This path posts through DelayedRunner rather than the activity, so it does not
                // depend on getActivity() succeeding.
                DelayedRunner.post(new FailedResult(this));
            }
        }
    }

    /** Sets the pay dialog's message and asks for the order's result. */
    public static class ShowAndQuery implements Runnable {
        public final PayTask task;

        public ShowAndQuery(PayTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            Logger.d(Logger.DEF_TAG, StringCipher.decode(new byte[0], 162));
            // This must run on the UI thread because it changes the dialog. Apart from the log
            // line and this message, it queries with the same arguments as PendingQuery.
            this.task.fragment.dialog.setMessage(StringCipher.decode(new byte[0], 176));
            this.task.fragment.queryResult(this.task.payType, 4000L, 1000L);
        }
    }

    /** The payment is still being processed: ask for its result. */
    public static class PendingQuery implements Runnable {
        public final PayTask task;

        public PendingQuery(PayTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            this.task.fragment.queryResult(this.task.payType, 4000L, 1000L);
        }
    }

    /** The payment failed or was canceled. */
    public static class FailedResult implements Runnable {
        public final PayTask task;

        public FailedResult(PayTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Both an unmatched status and any exception in PayTask end here with
            // ERROR_PAY_FAILED.
            this.task.fragment.callbackErrorcode(BaseFragment.ERROR_PAY_FAILED);
        }
    }
}
