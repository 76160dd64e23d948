/*
 * Hosts a WebView that loads the URL passed in the launching Intent, shows a loading indicator
 * while pages load, and shows an error overlay with a retry control after a main-frame failure.
 * PageClient and ChromeClient drive the shared state: loadingView visibility, errorState,
 * progress, and the pending filePathCallback, which onActivityResult answers after
 * launchFilePicker returns. Page script talks back through JsBridge, which sets result code 2 or 3
 * with one extra for the caller to read once the activity finishes. Page downloads go through
 * DownloadHandler, which asks for confirmation before queuing a request with Downloader. Several
 * visible texts are picked by comparing the device locale's language with a fixed value.
 */
package com.zalmevel;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.jywo.mi.R;

import java.math.BigDecimal;
import java.util.Locale;

import sdk.common.util.strings.codec.StringDecoder;
import sdk.common.util.strings.codec.StringDecoder2;
import sdk.support.internal.base.download.Downloader;
import sdk.core.widget.util.common.Logger;
import sdk.support.internal.model.task.DownloadTask;

public class WebViewActivity extends Activity {
    public WebView webView;
    /**
     * Set by onShowFileChooser and answered in onActivityResult; it is cleared after each answer,
     * so one chooser request gets at most one reply from there.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Loading indicator: shown on page start and on retry, hidden when a page finishes or fails.
     */
    public View loadingView = null;
    /**
     * Error overlay: hidden at startup and on each new navigation, shown after a main-frame load
     * error.
     */
    public RelativeLayout overlayLayout;
    /**
     * Retry control shown on the error overlay.
     */
    public TextView toggleButton;
    /**
     * Last value from onProgressChanged, 0 to 100; it is only stored.
     */
    public int progress;
    // 1 after a page failed to load, shows the overlay once loading ends
    public int errorState = 0;

    /**
     * Handles only request code 36865. On RESULT_OK it passes a one-element array holding the
     * returned data Uri, or holding null when no Intent came back. On RESULT_CANCELED it passes
     * null. Any other result code returns early and leaves filePathCallback set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 38) + requestCode + StringDecoder.decode(new byte[]{}, 78));
        if (resultCode == Activity.RESULT_OK) {
            // 36865 is the request code of the file chooser
            if (requestCode != 36865 || filePathCallback == null) {
                return;
            }
            Uri[] result = null;
            if (intent != null) {
                result = new Uri[]{intent.getData()};
            } else {
                result = new Uri[]{null};
            }
            filePathCallback.onReceiveValue(result);
        } else {
            if (resultCode != Activity.RESULT_CANCELED || filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(null);
        }
        // Reached only after one of the two branches answered the callback, so clearing it here
        // stops a second delivery to the same callback.
        filePathCallback = null;
    }

    /**
     * Inflates the layout, configures the WebView, reads three Intent extras (url, synd, strRules)
     * and wires the clients, bridge and download listener. The strRules value picks the zoom and
     * text-zoom settings and becomes the header text.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.w1l);
        loadingView = findViewById(R.id.jjb);
        overlayLayout = findViewById(R.id.vr1);
        toggleButton = findViewById(R.id.x5u);
        overlayLayout.setVisibility(View.GONE);
        TextView tvNet = this.findViewById(R.id.tfc);
        if(tvNet!=null) {
            Configuration config = getResources().getConfiguration();
            Locale locale = config.locale;
            // The default text of tvNet is replaced when the device language differs from one
            // fixed code.
            if(!locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 217))) {
                tvNet.setText(StringDecoder.decode(new byte[]{}, 176));
            }
        }

        webView = findViewById(R.id.ghx);
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are on. File URLs may not read other files or other origins, and
        // mixed content is blocked where the API exists.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // setSafeBrowsingEnabled exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }
        Intent intent = this.getIntent();
        String url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 153));
        String synd = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 109));
        String strRules = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 60));


        // Built-in zoom is enabled only for two fixed strRules values; any other value, including
        // null or empty, disables it.
        if(!TextUtils.isEmpty(strRules) && (strRules.equals(StringDecoder.decode(new byte[]{}, 139))||strRules.equals(StringDecoder.decode(new byte[]{}, 21)))) {
            settings.setBuiltInZoomControls(true);
        }else {
            settings.setBuiltInZoomControls(false);
        }


        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Text zoom is scaled only in portrait and only for one fixed strRules value;
            // landscape keeps the default.
            if(!TextUtils.isEmpty(strRules) && strRules.equals(StringDecoder2.decode(new byte[]{}, 218))) {
                DisplayMetrics outMetrics = getResources().getDisplayMetrics();
                float widthPixels = outMetrics.widthPixels;
                // 计算适当的缩放比例
                float targetWidthPixels = 860;
                // Scale is screen width over 860 px, rounded half up to two places and capped at
                // 1. For 720 px: 0.837 rounds to 0.84, so textZoom is (int)(0.84 * 230) = 193. For
                // 1080 px: 1.26 is capped to 1, giving 230.
                BigDecimal bigDecimal = new BigDecimal(widthPixels / targetWidthPixels);
                BigDecimal decimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                double scale = Math.min(decimal.doubleValue(), 1);
                int textZoom = (int) (scale * 230.0);
                settings.setTextZoom(textZoom);
            }
        }

        // With no URL a toast is shown and finish() is requested, but onCreate does not return
        // here, so the rest of the setup still runs.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            Configuration config = getResources().getConfiguration();
            Locale locale = config.locale;
            Toast.makeText(this, locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 139))?StringDecoder.decode(new byte[]{}, 172):StringDecoder2.decode(new byte[]{}, 108), Toast.LENGTH_SHORT).show();
            finish();
        }
        // When url is null, string concatenation adds the text "null".
        String info = StringDecoder.decode(new byte[]{}, 71) + url;
        Logger.e(StringDecoder.decode(new byte[]{}, 63), info);

        // Retry fades the button in over 300 ms, hides the overlay, shows the loader and clears
        // errorState before reloading, so onPageFinished shows the overlay again only if a new
        // error sets the flag.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animBtn = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300);
                animBtn.start();

                if (webView != null) {
                    getOverlayLayout().setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        setErrorState(0);
                        getWebView().loadUrl(url);
                    }

                }
            }
        });
        // PageClient handles loading state and errors, ChromeClient handles alerts, progress,
        // titles and file choosing, and DownloadHandler handles downloads.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());

        // Exposes JsBridge to page script under a fixed global name.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 198));


        // strRules is shown as the header text; onReceivedTitle overwrites it with the page title
        // only when another extra is empty.
        if (strRules != null) {
            TextView tv = findViewById(R.id.mur);
            tv.setText(strRules);

        }

        // When synd is present, the button is removed from its parent and the WebView is re-laid
        // out to fill the parent below another view, with zero margins.
        if (synd != null) {
            ImageButton btn = findViewById(R.id.mfb);
            if (btn != null) {
                ViewGroup parent = (ViewGroup) btn.getParent();
                if (parent != null) {
                    parent.removeView(btn);
                }
                RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webViewParams.addRule(RelativeLayout.BELOW, R.id.fyq);
                webViewParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(webViewParams);
            }
        }

    }

    /**
     * Back always closes the activity; it never navigates WebView history.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Sets result code 2 with no data Intent. giveReward uses the same code but adds the name
     * extra.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }


    /**
     * Routes the hardware back key to onBackPressed and consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds an Intent with a fixed action, category and MIME type and wraps it in a chooser.
     * Request code 36865 matches the check in onActivityResult.
     */
    public final void launchFilePicker() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 154));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 206));
        intent.setType(StringDecoder2.decode(new byte[]{}, 246));
        Intent chooser = Intent.createChooser(intent, StringDecoder2.decode(new byte[]{}, 45));
        startActivityForResult(chooser, 36865);
    }

    private RelativeLayout getOverlayLayout() {
        return overlayLayout;
    }

    private WebView getWebView() {
        return webView;
    }

    private int getErrorState() {
        return errorState;
    }

    public void setErrorState(int error) {
        this.errorState = error;
    }

    /**
     * Chrome callbacks; they update the header title, the progress field and the pending file
     * callback of the outer activity.
     */
    public class ChromeClient extends WebChromeClient {

        /**
         * Shows the page's alert as a non-cancelable dialog whose title and button text depend on
         * the locale. The key listener consumes every key, back included, so only the button
         * closes it. result.confirm() runs right after show(), so the page's script resumes
         * without waiting for the button.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.d(StringDecoder.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 63) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder2.decode(new byte[]{}, 152);
            String posButton = StringDecoder.decode(new byte[]{}, 108);
            Configuration config = getResources().getConfiguration();
            Locale locale = config.locale;
            if(!locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 173))) {
                title = StringDecoder.decode(new byte[]{}, 9);
                posButton = StringDecoder.decode(new byte[]{}, 71);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(posButton, null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 107) + keyCode + StringDecoder2.decode(new byte[]{}, 78) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 186) + newProgress);

            setLoadProgress(newProgress);

        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 95) + title);
            String wtext = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 218));
            TextView tv = findViewById(R.id.mur);
            if (wtext == null || wtext.length() == 0) {
                tv.setText(title);
            }
        }


        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 85));
            setFilePathCallback(filePathCallback);
            openFilePicker();
            return true;
        }
    }

    /**
     * Navigation callbacks that switch the loader and overlay and pass some URLs to other apps.
     */
    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 13));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (getErrorState() == 1) {
                if (getOverlayLayout() != null) {
                    getOverlayLayout().setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 252));

            getOverlayLayout().setVisibility(View.GONE);
            if (loadingView != null) {

                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 204) + description);
            setErrorState(1);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);

            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 115));
                getWebView().loadUrl(StringDecoder.decode(new byte[]{}, 139) + StringDecoder2.decode(new byte[]{}, 151));
            }
            if (getOverlayLayout() != null) {

                getOverlayLayout().setVisibility(View.VISIBLE);
            }
        }

        /**
         * Newer error callback from API 23. Only main-frame failures count; failed subresources
         * such as images return early and leave the page as it is.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            Log.d(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 249) + error);
            if (!request.isForMainFrame()) {
                return;
            }
            setErrorState(1);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);

            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 222));
                getWebView().loadUrl(StringDecoder.decode(new byte[]{}, 151) + StringDecoder.decode(new byte[]{}, 171));
            }
            if (getOverlayLayout() != null) {

                getOverlayLayout().setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides the overlay on every navigation. URLs with either of two fixed prefixes stay in
         * the WebView (false). All others go to an Intent with a fixed action. If startActivity
         * throws, for example because no app handles the URI, false lets the WebView load the URL
         * itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 84));

            getOverlayLayout().setVisibility(View.GONE);
            if (url.startsWith(StringDecoder.decode(new byte[]{}, 230))) {
                return false;
            }
            if (url.startsWith(StringDecoder.decode(new byte[]{}, 232))) {
                return false;
            }

            try {
                Uri targetUri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 162), targetUri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private void openFilePicker() {
        launchFilePicker();
    }

    private ValueCallback setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        return filePathCallback;
    }

    private int setLoadProgress(int newProgress) {
        this.progress = newProgress;
        return newProgress;
    }


    /**
     * Methods called by page script, which WebView runs on a background thread rather than the UI
     * thread. Each call only sets the activity result or finishes.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void giveReward(String name) {

            Intent data = new Intent();
            data.putExtra(StringDecoder.decode(new byte[]{}, 88), name);
            setResult(2, data);

        }


        @JavascriptInterface
        public void jumpTo(String url) {

            Intent data = new Intent();
            data.putExtra(StringDecoder2.decode(new byte[]{}, 173), url);
            setResult(3, data);


        }


        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

    }

    /**
     * Asks the user before each download and queues the confirmed URL with Downloader.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Non-null only while a confirmation dialog is open, so only one is shown at a time.
         */
        public Dialog confirmDialog;
        /**
         * Latest requested URL. A download that starts while the dialog is open replaces it, so
         * confirming downloads the most recent one.
         */
        public String pendingUrl;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
            showDownloadConfirm(url);
        }

        /**
         * Of the DownloadTask fields, only url and taskName reach the request. The file name is a
         * fixed prefix plus the current millisecond time, so repeated downloads get different
         * names.
         */
        public final void startDownload(String url) {
            DownloadTask task = new DownloadTask();
            task.tag = 0;
            task.iconRes = 0;
            task.notifyMode = 1;
            task.taskName = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 165))?StringDecoder.decode(new byte[]{}, 157):StringDecoder.decode(new byte[]{}, 199);
            task.url = url;
            task.state = 0;
            Downloader downloader = Downloader.getInstance(WebViewActivity.this);
            Downloader.Request request = new Downloader.Request(task.url);
            request.setTitle(task.taskName);
            request.setFileName(StringDecoder.decode(new byte[]{}, 81) + System.currentTimeMillis());
            downloader.enqueue(request);
        }

        public final void showDownloadConfirm(final String url) {
            pendingUrl = url;
            // When a dialog is already open, only pendingUrl changes and no second dialog is
            // built.
            if (confirmDialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 15);
                String content = StringDecoder.decode(new byte[]{}, 206);
                String okBtn = StringDecoder.decode(new byte[]{}, 149);
                String noBtn = StringDecoder2.decode(new byte[]{}, 172);
                Configuration config = getResources().getConfiguration();
                Locale locale = config.locale;
                if(!locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 240))) {
                    title = StringDecoder.decode(new byte[]{}, 170);
                    content = StringDecoder.decode(new byte[]{}, 172);
                    okBtn = StringDecoder2.decode(new byte[]{}, 156);
                    noBtn = StringDecoder.decode(new byte[]{}, 243);
                }
                confirmDialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startDownload(pendingUrl);
                                // Clearing the field lets the next download show a new dialog;
                                // each of the three close paths does this.
                                confirmDialog = null;
                            }
                        })
                        .setNegativeButton(noBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                confirmDialog = null;
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                confirmDialog = null;
                            }
                        }).show();
                // show() returns the dialog, so the field is set here. Touching outside does not
                // dismiss it, but back still cancels it through onCancel.
                confirmDialog.setCanceledOnTouchOutside(false);
            }
        }
    }
}
