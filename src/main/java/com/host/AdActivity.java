/*
 * Full-screen host for one native ad. It looks up the ad data stored in NativeDispatchProxy under
 * the id from the intent and builds a VendorSplashAdView over it. The view attaches itself to a
 * plain FrameLayout root through the ActivityHolder passed to show.
 */
package com.host;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.NativeDispatchProxy;
import app.support.text.codec.strings.StringDecoder;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.splash.VendorSplashAdView;

/** Shows the native ad whose id the dispatcher hands in, full screen; closing the ad ends it. */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        // -1 is the default when the extra is missing, and the proxy lookup for that id then
        // decides what happens.
        int id = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 26), -1);
        Object data = NativeDispatchProxy.getInstance().getNativeData(id);
        // Anything that is not NativeAdData, including a missing entry, ends the activity at once.
        if (!(data instanceof NativeAdData)) {
            finish();
            return;
        }
        VendorSplashAdView view = new VendorSplashAdView(this, (NativeAdData) data);
        // Closing the ad frees the proxy's entry for this id before the screen ends.
        view.setOnCloseListener(() -> {
            NativeDispatchProxy.getInstance().removeNativeData(id);
            finish();
        });
        view.show(new ActivityHolder() {
            @Override
            public Activity getActivity() {
                return AdActivity.this;
            }

            @Override
            public void bindView(View v, String adId) {
                // The view is added only when it has no parent, because adding a view that already
                // has one throws IllegalStateException.
                if (v.getParent() == null) {
                    root.addView(v);
                }
            }
        });
    }
}
