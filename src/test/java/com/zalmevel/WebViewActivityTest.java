/*
 * Runs WebViewActivity under Robolectric. The activity is either started directly with a URL extra
 * or reached through LynxActivity's more-games button under a chosen remote config. The tests
 * check its WebView, its overlay views, its result codes, its file chooser and its download
 * dialog. The WebView's shadow hands over the WebViewClient, WebChromeClient, download listener
 * and JavaScript interface the activity installed. Each test then calls those callbacks by hand,
 * in the order a browser would. ShadowRemoteConfig is static across tests, so moreGames clears it
 * again once the button has been clicked.
 */
package com.zalmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import com.yh.jywo.mi.R;
import com.zenlafen.boot.LynxActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import natives.ShadowRemoteConfig;
import sdk.common.util.strings.codec.StringDecoder;
import sdk.common.util.strings.codec.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** The page's intent, its URL under the extra name the activity reads. */
    private static Intent page(String url) {
        return new Intent().putExtra(StringDecoder2.decode(new byte[]{}, 153), url);
    }

    /**
     * Takes the activity through create, start and resume with the given intent, so its start-up
     * has already loaded or refused the page when it is returned.
     */
    private static WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The game's more-games button clicked under the given config: the intent it starts. */
    private static Intent moreGames(String config) {
        // The host has no decoder, so the player is told the game's background track lasts 60 000
        // ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Set before the game is built so that its delayed config check, about eight seconds after
        // start, reads this JSON.
        ShadowRemoteConfig.setSigned(config);
        LynxActivity game = Robolectric.buildActivity(LynxActivity.class).setup().get();
        // Nine seconds of main-looper time pass the eight-second check timed in LynxActivityTest,
        // so the more-games view exists by the time it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        game.findViewById(R.id.iv_more_game).performClick();
        // Cleared right after the click so later tests do not inherit this config through the
        // static shadow.
        ShadowRemoteConfig.setSigned("");
        // The intent the click started, or null if it started none.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void moreGamesButtonOpensTheConfiguredPage() {
        Intent started = moreGames("{\"isShowMore\":\"true\",\"MoreGameUrl\":\"https://games.test/more\"}");
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = open(started);
        // The URL from MoreGameUrl reached the WebView unchanged.
        assertEquals("https://games.test/more", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void moreGamesWithoutAConfiguredPageShowsTheNoUrlMessageAndCloses() {
        // The config turns the button on but names no page for it.
        Intent started = moreGames("{\"isShowMore\":\"true\"}");
        // Counted before opening, so only the toast the page itself shows is compared, whatever
        // earlier steps showed.
        int toasts = ShadowToast.shownToastCount();
        WebViewActivity page = open(started);
        // Null means the WebView was never asked to load anything.
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedPageShowsTheOverlayAndRetryReloadsIt() {
        Intent intent = page("https://games.test/a");
        WebViewActivity page = open(intent);
        ShadowWebView web = shadowOf(page.webView);
        // The four-argument error callback with WebViewClient.ERROR_HOST_LOOKUP (-2) marks the
        // main page as failed. onPageFinished follows it, in the order a real failed load
        // produces.
        web.getWebViewClient().onReceivedError(page.webView, -2, "offline", "https://games.test/a");
        web.getWebViewClient().onPageFinished(page.webView, "https://games.test/a");
        // vr1 showing and jjb hidden is the failed state.
        assertEquals(View.VISIBLE, page.findViewById(R.id.vr1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.jjb).getVisibility());

        // Clicking x5u hides vr1, shows jjb, puts errorState back to 0 and loads the same URL
        // again.
        page.findViewById(R.id.x5u).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.vr1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.jjb).getVisibility());
        assertEquals(0, page.errorState);
        assertEquals("https://games.test/a", web.getLastLoadedUrl());
    }

    @Test
    public void pageResultsFileChooserAndDownload() {
        WebViewActivity page = open(page("https://games.test/b"));
        // Fetched under the name the activity registers it with, then called directly, as script
        // in the page would call it.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 198));
        bridge.jumpTo("https://games.test/c");
        // jumpTo sets result code 3 and stores the target URL under some extra. The test searches
        // every extra for the value, so it holds whatever the key is.
        assertEquals(3, shadowOf(page).getResultCode());
        android.os.Bundle result = shadowOf(page).getResultIntent().getExtras();
        assertTrue(result.keySet().stream().anyMatch(key -> "https://games.test/c".equals(result.getString(key))));
        // giveReward replaces the result code with 2. The mfb click then finishes the activity and
        // leaves that code in place.
        bridge.giveReward("gold");
        assertEquals(2, shadowOf(page).getResultCode());
        page.findViewById(R.id.mfb).performClick();
        assertEquals(2, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // A fresh activity, because the first one is finishing.
        page = open(page("https://games.test/b"));
        // A one-element array lets the lambda store the URIs it is handed.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        // Passing null FileChooserParams still makes the activity start a picker for result, under
        // request code 36865.
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null);
        assertEquals(36865, shadowOf(page).getNextStartedActivityForResult().requestCode);
        Uri file = Uri.parse("content://files/1");
        // Returning RESULT_OK with the file as the intent's data hands that same Uri object to the
        // callback and clears filePathCallback.
        page.onActivityResult(36865, Activity.RESULT_OK, new Intent().setData(file));
        assertSame(file, chosen[0][0]);
        assertNull(page.filePathCallback);

        // The download starts with empty user agent, disposition and MIME type and a length of 10.
        // It only raises a confirmation dialog; nothing is queued until the positive button is
        // clicked and the looper runs.
        shadowOf(page.webView).getDownloadListener().onDownloadStart("https://games.test/app.apk", "", "", "", 10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = page.getSystemService(DownloadManager.class);
        // Exactly one request reaches the system DownloadManager, and it carries the URL given to
        // the listener.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse("https://games.test/app.apk"), shadowOf(request).getUri());
    }

    @Test
    public void securePageLoadsNoPlainHttpContent() {
        WebViewActivity page = open(page("https://games.test/a"));
        // MIXED_CONTENT_NEVER_ALLOW stops an HTTPS page from loading any HTTP sub-resource.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void failedImageLeavesTheLoadedPageShown() {
        WebViewActivity page = open(page("https://games.test/a"));
        // A hand-built request for a non-main-frame image, so the error below concerns a
        // sub-resource, not the page.
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://games.test/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // The three-argument callback, here with a null WebResourceError.
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, image, null);
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "https://games.test/a");
        // The overlay stays hidden and errorState stays 0. The last loaded URL is still the page,
        // so no reload happened.
        assertEquals(View.GONE, page.findViewById(R.id.vr1).getVisibility());
        assertEquals(0, page.errorState);
        assertEquals("https://games.test/a", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void downloadDismissedWithBackAsksAgainForTheNextOne() {
        WebViewActivity page = open(page("https://games.test/b"));
        shadowOf(page.webView).getDownloadListener().onDownloadStart("https://games.test/a.apk", "", "", "", 10);
        android.app.AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing with back instead of a button. Idling lets the dismissal run before the next
        // download arrives.
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page.webView).getDownloadListener().onDownloadStart("https://games.test/b.apk", "", "", "", 10);
        // The second download gets a new dialog, and that dialog is showing.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
