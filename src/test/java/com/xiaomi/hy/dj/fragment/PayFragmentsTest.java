/*
 * Checks that HyAlipayFragment, added without a view to a Robolectric FragmentActivity, ends its
 * host on a pay request when the payment SDK is absent. The host must finish with RESULT_CANCELED
 * and an errorCode extra of ERROR_PAY_FAILED.
 */
package com.xiaomi.hy.dj.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayFragmentsTest {

    @Test
    public void alipayWithoutItsSdkEndsThePayScreenAsFailed() throws Exception {
        FragmentActivity pay = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HyAlipayFragment fragment = new HyAlipayFragment();
        // commitNow attaches the fragment synchronously, so onPay runs against a fragment that
        // already has its activity.
        pay.getSupportFragmentManager().beginTransaction().add(fragment, "alipay").commitNow();

        fragment.onPay("ALIPAY", "out_trade_no=1001&total_fee=6.00", "p-1");
        // Polls up to 300 × 10 ms and idles the main looper each time. Robolectric only runs
        // posted main-thread work when idled, so the finish would otherwise never happen.
        for (int i = 0; i < 300 && !pay.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals(BaseFragment.ERROR_PAY_FAILED, shadowOf(pay).getResultIntent().getIntExtra("errorCode", 0));
    }
}
