/*
 * Tests MiSdkManager against a MiCommplatform whose login, pay and exit results are set before
 * each call. Its loginCalls, payments and reports record what it received. The before hook resets
 * those results, the ParamSigner login flag and the stored user, then registers the test on the
 * default EventBus so onPay collects result events. Pay outcomes are read from the second argument
 * of each collected event.
 */
package com.mirozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zenlafen.boot.LynxActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import app.cache.monitor.ParamSigner;
import app.sdk.bridge.SdkResultEvent;
import app.sdk.bridge.GameManager;
import sdk.core.task.entry.PayRequest;
import sdk.core.task.user.UserManager;

@RunWith(RobolectricTestRunner.class)
public class MiSdkManagerTest {
    private final MiCommplatform sdk = MiCommplatform.getInstance();
    private final List<SdkResultEvent> payEvents = new ArrayList<>();

    /**
     * Keeps only events of type 11. The list grows in arrival order, so tests index it by
     * position.
     */
    @Subscribe
    public void onPay(SdkResultEvent event) {
        if (event.getType() == 11) {
            payEvents.add(event);
        }
    }

    @Before
    public void reset() {
        sdk.setLoginResult(MiCommplatform.LOGIN_FAILED, null);
        sdk.setPayResult(MiCommplatform.PAY_FAILED);
        sdk.setExitResult(-1);
        ParamSigner.setLoggedIn(false);
        UserManager.getInstance().setUserInfo(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Sends a back key-down to the activity, then gives the main looper half a second so the exit
     * flow it starts can run.
     */
    private static void pressBack(LynxActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(500);
    }

    @Test
    public void hostAllowsLoginSoTheGameActivityLogsInAndBackOpensTheSdkExit() throws Exception {
        // With ParamSigner logged in and the SDK set to succeed, launching the game activity
        // starts a login that fills UserManager away from the main thread. The loop waits up to
        // three seconds for it, and the extra sleep lets later work settle.
        ParamSigner.setLoggedIn(true);
        sdk.setLoginResult(0, new MiAccountInfo("u-7", "Nick", "sess"));
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        assertTrue(sdk.isUserAgreed() && GameManager.getInstance().isSupportExit());

        for (int i = 0; i < 300 && UserManager.getInstance().getUserInfo() == null; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        assertEquals("UserInfo{uid=u-7, nickname=Nick}", String.valueOf(UserManager.getInstance().getUserInfo()));

        // Exit result 10001 makes back finish the activity.
        sdk.setExitResult(10001);
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutLoginEndsTheProcessThroughTheSdkExit() throws Exception {
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        Thread.sleep(100);
        assertEquals(null, UserManager.getInstance().getUserInfo());
        // With the reset exit result of -1, back kills the process instead of finishing the
        // activity. Killed processes are cleared first so the check sees only this back press.
        ShadowProcess.clearKilledProcesses();
        pressBack(activity);
        for (int i = 0; i < 300 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(10);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginOnlyFromTheGameActivity() {
        LynxActivity game = Robolectric.buildActivity(LynxActivity.class).setup().get();
        MiSdkManager controller = new MiSdkManager();
        sdk.setLoginResult(0, new MiAccountInfo("u-9", "N", "s"));
        int calls = sdk.loginCalls;

        // From a plain activity, verifyPackageLocal neither calls login nor marks the SDK
        // available. From LynxActivity it logs in once and sets paymentReady.
        controller.verifyPackageLocal(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        assertEquals(calls, sdk.loginCalls);
        assertFalse(controller.sdkAvailable);

        controller.verifyPackageLocal(game);
        assertEquals(calls + 1, sdk.loginCalls);
        assertTrue(controller.paymentReady);
    }

    @Test
    public void payNeedsLoginAndIsUnpaidUntilTheSdkSaysPaid() {
        LynxActivity activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
        MiSdkManager controller = new MiSdkManager();
        // Before init, pay reports -2 at once.
        controller.startPay(activity, new PayRequest("gold", "o-1", "x"));
        assertEquals(-2, payEvents.get(0).getArgs()[1]);

        assertTrue(controller.init(activity));
        // After init but with login failing, the result 1 arrives once the looper runs, and
        // nothing reaches the SDK's payment list.
        controller.startPay(activity, new PayRequest("gold", "o-2", "x"));
        idle(1000);
        assertEquals(1, payEvents.get(1).getArgs()[1]);
        assertTrue(sdk.payments.isEmpty());

        sdk.setLoginResult(0, new MiAccountInfo("u-8", "N", "s"));
        // Once login succeeds, the product reaches the payment list. The result is still 1 while
        // the pay result is failed, and no report is sent.
        controller.startPay(activity, new PayRequest("gold", "o-3", "x"));
        idle(10);
        assertEquals(1, payEvents.get(2).getArgs()[1]);
        assertEquals("gold", sdk.payments.get(0).productCode);
        assertTrue(sdk.reports.isEmpty());

        sdk.setPayResult(0);
        // With pay result 0, the event carries 0 and the order id, and one delivery report is sent
        // for that order.
        controller.startPay(activity, new PayRequest("gold", "o-4", "x"));
        assertEquals(0, payEvents.get(3).getArgs()[1]);
        assertEquals("o-4", payEvents.get(3).getArgs()[2]);
        assertEquals("o-4", sdk.reports.get(0).cpOrderId);
        assertTrue(sdk.reports.get(0).delivery);

        // Result -102 produces two payment calls for one request and no new event within 10 ms.
        sdk.setPayResult(-102);
        int paid = sdk.payments.size();
        controller.startPay(activity, new PayRequest("gold", "o-6", "x"));
        idle(10);
        assertEquals(paid + 2, sdk.payments.size());
        assertEquals(4, payEvents.size());

        // A null product code is refused with -3.
        controller.startPay(activity, new PayRequest(null, "o-5", "x"));
        assertEquals(-3, payEvents.get(4).getArgs()[1]);
    }
}
