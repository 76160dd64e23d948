// Stand-in for the game-center login/pay SDK's entry class (the SDK is not part of this repo).
// Login answers not logged in and pay answers unpaid unless a test's own call sets another result;
// the exit screen answers "stay" (-1) unless set. It logs and records what it is asked.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    /** Login failed (not logged in). */
    public static final int LOGIN_FAILED = -102;
    /** Pay failed (unpaid). */
    public static final int PAY_FAILED = -18003;

    private volatile int loginResult = LOGIN_FAILED;
    private volatile MiAccountInfo account;
    private volatile int payResult = PAY_FAILED;
    private volatile int exitResult = -1;
    private volatile boolean userAgreed;
    public final List<MiBuyInfo> payments = new CopyOnWriteArrayList<>();
    public final List<MiReportOrder> reports = new CopyOnWriteArrayList<>();
    public volatile int loginCalls;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** Sets what the next logins answer; 0 with an account logs in. */
    public void setLoginResult(int result, MiAccountInfo info) {
        loginResult = result;
        account = info;
    }

    /** Sets what the next payments answer; 0 is paid. */
    public void setPayResult(int result) {
        payResult = result;
    }

    public void setExitResult(int result) {
        exitResult = result;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed " + activity);
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        loginCalls++;
        int result = loginResult;
        Log.i(TAG, "miLogin -> " + result);
        listener.finishLoginProcess(result, result == 0 ? account : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        payments.add(buyInfo);
        int result = payResult;
        Log.i(TAG, "miUniPay " + buyInfo + " -> " + result);
        listener.finishPayProcess(result);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i(TAG, "miReportOrder " + order);
        reports.add(order);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        int result = exitResult;
        Log.i(TAG, "miAppExit -> " + result);
        listener.onExit(result);
    }
}
