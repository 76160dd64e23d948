// Stand-in for the base class of the pay SDK's channel fragments (com.xiaomi.hy.dj, the billing SDK, not part
// of this repo), with only the members the pay fragments call.
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.xiaomi.gamecenter.sdk.log.Logger;

import sdk.core.widget.util.common.DelayedRunner;

/**
 * A pay channel's screen inside the SDK's pay activity: it starts the payment ({@link #onPay}),
 * shows its progress in {@link #dialog}, asks for the result ({@link #queryResult} hands the order
 * to {@link #onQuery}) and ends the pay activity with an error code ({@link #callbackErrorcode}).
 */
public abstract class BaseFragment extends Fragment {
    /** The payment failed in the channel's own app or page. */
    public static final int ERROR_PAY_FAILED = -1;

    public ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialog(getActivity());
    }

    public abstract void onPay(String payType, String payInfo, String partnerId);

    public void onQuery(String order) {
    }

    /** Asks for the order's result after delayMillis (the pay server answers through onQuery). */
    public void queryResult(final String order, long delayMillis, long intervalMillis) {
        Logger.d(Logger.DEF_TAG, "query " + order + " in " + delayMillis + " ms, every " + intervalMillis + " ms");
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    onQuery(order);
                }
            }
        }, delayMillis);
    }

    /** Ends the pay activity: canceled, with the error code. */
    public void callbackErrorcode(int code) {
        Logger.e(Logger.DEF_TAG, "pay error " + code);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("errorCode", code));
            activity.finish();
        }
    }
}
