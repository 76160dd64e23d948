/*
 * Exercises the account screens: the register form's delayed field checks, the real-name
 * register's agreement links and consent dialog, and the login screen's call to the sign-in
 * service. A sign-in attempt is detected through the SignIn log tag, remote config is set through
 * ShadowRemoteConfig, and the signed-in player is held by LoginManager. All three are static, so
 * the after hook resets the player and the config.
 */
package com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.yh.jywo.mi.R;
import com.zalmevel.WebViewActivity;
import com.zenlafen.boot.LynxActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import natives.ShadowRemoteConfig;
import sdk.module.account.auth.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @After
    public void signOut() {
        LoginManager.setPlayer(null);
        ShadowRemoteConfig.setSigned("");
    }

    /**
     * True once any line has been logged under the SignIn tag, which is how these tests tell that
     * sign-in was attempted.
     */
    private static boolean signInCalled() {
        return ShadowLog.getLogsForTag("SignIn").size() > 0;
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every task that falls
     * due; idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void accountRegisterChecksFieldsAfterThreeSecondsAndStopsIncompleteForms() {
        com.account.RegisterActivity screen = Robolectric.buildActivity(com.account.RegisterActivity.class).setup().get();
        type(screen, R.id.zw_, "secret1");
        type(screen, R.id.orc, "secret2");
        type(screen, R.id.lho, "12345");
        // At 2.9 seconds no check has run. After 200 more milliseconds, 3.1 seconds in total, both
        // the confirm-mismatch toast and the ID-card validator's message have appeared, so the
        // check fires between those two points.
        idle(2900);
        assertNull(ShadowToast.getLatestToast());
        idle(200);
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.check_confirm)));
        assertTrue(ShadowToast.showedToast(app.module.base.validate.IdCardValidator.validateIdCard("12345")));

        // Clicking the login button on the invalid form adds exactly one toast and never reaches
        // sign-in.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.tv_realname_login).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(signInCalled());
        screen.findViewById(R.id.itg).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void realNameRegisterAsksForTheAgreementAndLinksItsPages() {
        // Remote config carries the two page addresses that the agreement links must open.
        ShadowRemoteConfig.setSigned("{\"UserAgreementUrl\":\"https://games.test/terms\",\"PrivacyPolicyUrl\":\"https://games.test/privacy\"}");
        // The game activity is built first because the links' intents are read from it, not from
        // the register screen.
        LynxActivity game = Robolectric.buildActivity(LynxActivity.class).setup().get();
        com.ixdezo.RegisterActivity screen = Robolectric.buildActivity(com.ixdezo.RegisterActivity.class).setup().get();

        Spanned agreement = (Spanned) ((TextView) screen.findViewById(R.id.tv_agreement)).getText();
        // The extra key for the page address is taken from the decoder rather than written out.
        String url = sdk.common.util.strings.codec.StringDecoder2.decode(new byte[]{}, 153);
        // Characters 6 to 10 and 11 to 15 of the agreement text hold the two clickable spans. The
        // first opens the terms page and the second the privacy page, both in WebViewActivity.
        agreement.getSpans(6, 10, ClickableSpan.class)[0].onClick(screen.agreementText);
        Intent terms = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://games.test/terms", terms.getStringExtra(url));
        agreement.getSpans(11, 15, ClickableSpan.class)[0].onClick(screen.agreementText);
        assertEquals("https://games.test/privacy", shadowOf(game).getNextStartedActivity().getStringExtra(url));

        // A phone number and an empty second field are submitted with the checkbox unticked, which
        // brings up a consent dialog.
        type(screen, R.id.lho, "13800138000");
        type(screen, R.id.a6s, "");
        screen.findViewById(R.id.tv_realname_register).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(screen.agreeCheckBox.isChecked());
        int toasts = ShadowToast.shownToastCount();
        // Accepting ticks the box and, once the looper runs, shows one toast. The screen stays
        // open and no sign-in happens.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(screen.agreeCheckBox.isChecked());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(screen.isFinishing());
        assertFalse(signInCalled());
    }

    @Test
    public void loginSendsBothFieldsAndShowsTheServicesAnswer() {
        RealNameLoginActivity login = Robolectric.buildActivity(RealNameLoginActivity.class).setup().get();
        // With both fields empty, submit never reaches sign-in.
        login.findViewById(R.id.login_submit).performClick();
        assertFalse(signInCalled());

        type(login, R.id.login_account, "player7");
        type(login, R.id.login_password, "pw");
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(ShadowLog.getLogsForTag("SignIn").get(0).msg.contains("player7"));
        // With no player set, the service's answer is shown as a toast and the progress dialog is
        // closed.
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        assertFalse(login.progressDialog.isShowing());
        assertFalse(login.isFinishing());

        // Once LoginManager holds a player, the same submit starts LynxActivity with the player's
        // id as the player_id extra and finishes the login screen.
        LoginManager.setPlayer(new Player("p7", "Seven"));
        login.findViewById(R.id.login_submit).performClick();
        Intent game = shadowOf(login).getNextStartedActivity();
        assertEquals(LynxActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("p7", game.getStringExtra("player_id"));
        assertTrue(login.isFinishing());

        login.findViewById(R.id.login_realname_register).performClick();
        assertEquals(com.ixdezo.RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
