/*
 * A full-screen ad view with a closing countdown. initViews inflates a landscape or portrait
 * layout, binds the ad's texts and the app's own name, version and icon, registers click views and
 * builds a four-second timer. setImageViewParams, given a bitmap, or setMediaViewParams, given a
 * media view, then fills mediaLayout and puts the logo row at its bottom right. onShown starts the
 * timer, which counts down on screen and closes the ad when it runs out. Tapping the countdown
 * closes the ad early, and close always cancels the timer first.
 */
package app.ui.view.layout.ad;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priledor.RatioFrameLayout;
import com.yh.jywo.mi.R;
import com.dranevia.RippleButton;

import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.TextDecoder;
import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.feed.FeedAdView;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger;

/**
 * 带倒计时自动关闭的广告视图
 */
public class CountdownAdView extends FeedAdView {

    /**
     * Inflated in initViews; the other view fields except logoLayout are found inside it, so all
     * of them stay null until initViews has run.
     */
    public ViewGroup rootLayout;
    /**
     * Built in code rather than inflated; both params methods add it to mediaLayout last, so it
     * draws over the image or media.
     */
    public LinearLayout logoLayout;
    public TextView countdownView;
    /**
     * Built in initViews, started only in onShown, and cancelled in close.
     */
    public CountDownTimer countDownTimer; // 倒计时定时器

    /**
     * Its ratio comes from a landscape bitmap's shape, or is fixed at 4:3 for a media view.
     */
    public RatioFrameLayout mediaLayout;


    public CountdownAdView(Context context, NativeAdData adData) {
        super(context, adData);
    }

    // 供内部类访问
    public static AdRequest getRequest(CountdownAdView adView) {
        return adView.request;
    }

    // 供内部类访问
    public static TextView getCountdownView(CountdownAdView adView) {
        return adView.countdownView;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A null bitmap counts as a failed load: the failure is reported, ok is set false, and
        // nothing is added to mediaLayout.
        if (bitmap == null) {
            Logger.i(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 46));

            // A request whose id is -1 reports through the static reportEvent, keyed by one of its
            // params, instead of its own reportError.
            if (request.getId() != -1) {
                request.reportError(TextDecoder.decode(new byte[]{}, 26), "");
            } else {
                AdRequest.reportEvent(request.getParam(StringDecoder.decode(new byte[]{}, 75)), AdRequest.EventType.FAIL, 0);
            }

            ok = false;
            return;
        }
        ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageBitmap(bitmap);
        iconView.setId(R.id.wgg);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // A bitmap under 150 px on either side keeps its own pixel size, centred, instead of being
        // stretched: a 120x300 bitmap stays 120x300.
        if (width < 150 || height < 150) {
            lp.width = width;
            lp.height = height;
        }
        // Only landscape-shaped bitmaps change the ratio: 600x300 gives 2.0; square or portrait
        // bitmaps leave the ratio as it was.
        if (width > height) {
            mediaLayout.setRatio(width * 1.0f / height);
        }
        mediaLayout.addView(iconView, lp);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image so the logo row is drawn on top of it, anchored at the bottom
        // right.
        mediaLayout.addView(logoLayout, lp2);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Full width, with the height taken from the media view itself, centred inside a frame
        // fixed at 4:3.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaLayout.setRatio(4 / 3f);
        Logger.i(StringDecoder.decode(new byte[]{}, 29), TextDecoder.decode(new byte[]{}, 83) + 4 / 3f);
        // With a null bitmap, loadBackground falls back to the ad's image URL; it is added before
        // the media view, so it draws behind it.
        loadBackground(mediaLayout, null);
        mediaLayout.addView(mediaView, lp);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoLayout, lp2);
        setGGLogo(logoLayout);
    }

    @Override
    public String getTypeName() {
        return TextDecoder.decode(new byte[]{}, 87);
    }

    public final void bindAdInfo() {
        TextView adNameTv = rootLayout.findViewById(R.id.xey);
        TextView adVersionTv = rootLayout.findViewById(R.id.mi4);
        ImageView adLogoImg = rootLayout.findViewById(R.id.e9y);
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            adNameTv.setText(appName);
            adVersionTv.setText(packageInfo.versionName);
            adLogoImg.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShown(ActivityHolder holder, String type) {
        // The base class runs first; starting the countdown only here keeps loading time from
        // counting against the four seconds.
        super.onShown(holder, type);
        if (countDownTimer != null) {
            // Null when initViews has not run, in which case nothing is started.
            countDownTimer.start();
        }
    }

    @Override
    public void initViews() {
        // Any value other than SCREEN_ORIENTATION_LANDSCAPE, sensor or reverse landscape included,
        // gets the portrait layout.
        int orientation = ad.mediation.base.ui.screen.ActivityHelper.getInstance().getOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.oie, null);
        } else {
            rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.f6e, null);
        }
        final TextView titleText = rootLayout.findViewById(R.id.title_text);
        countdownView = rootLayout.findViewById(R.id.ali);
        mediaLayout = rootLayout.findViewById(R.id.o1t);
        final TextView descText = rootLayout.findViewById(R.id.ass);
        RippleButton rippleButton = rootLayout.findViewById(R.id.irn);
        // Gives the button's inner view the id that the binder's button id names, so it can be
        // found by that id.
        rippleButton.getButtonView().setId(R.id.wo_);
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.ncd);

        LayoutConfig.Item holder = new LayoutConfig.Item(rootLayout);
        holder.setButtonId(R.id.wo_);
        holder.setTitleId(R.id.title_text);
        holder.setDescId(R.id.ass);
        // The icon id points at mediaLayout; mediaId stays 0.
        holder.setIconId(R.id.o1t);
        holder.setLogoLayoutId(R.id.ncd);
        viewBinder = holder;

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 0 for landscape and 1 otherwise, matching the layout inflated above.
            mediaLayout.setScreenOrientation(0);
        } else {
            mediaLayout.setScreenOrientation(1);
        }

        // Runs four seconds and ticks every 100 ms, so the shown number changes close to each
        // whole second.
        countDownTimer = new CountDownTimer(4 * 1000, 100) {

            @Override
            public void onTick(long l) {
                // Whole seconds left, rounded down, are shown plus one: at 3400 ms tick is 3 and
                // the text shows 4, at 200 ms tick is 0 and it shows 1. The tick < 4 check keeps a
                // tick at the full 4000 ms from showing 5.
                long tick = l / 1000;
                if (getCountdownView(CountdownAdView.this) != null && tick < 4) {
                    getCountdownView(CountdownAdView.this).setVisibility(VISIBLE);
                    getCountdownView(CountdownAdView.this).setText(TextDecoder.decode(new byte[]{}, 137) + (tick + 1) + StringDecoder.decode(new byte[]{}, 204));
                }
            }

            @Override
            public void onFinish() {
                // Time is up: closes through the override below, which also cancels the timer.
                close();
            }
        };

        // The content frame becomes a white, edge-to-edge area; the cast requires its layout
        // params to be FrameLayout ones.
        View contentView = rootLayout.findViewById(R.id.frd);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        ll.setMargins(0, 0, 0, 0);
        contentView.setLayoutParams(ll);
        // Added before the adData check, so the content frame is a click view even when there is
        // no data.
        clickViews.add(contentView);

        // Without data the root layout is never added to this view, so nothing is shown.
        if (adData == null) {
            return;
        }

        if (rippleButton != null) {
            rippleButton.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 234)));
            rippleButton.setRipplesColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 107)));
        }
        String title = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle() : "";
        String desc = !TextUtils.isEmpty(adData.getDesc()) ? adData.getDesc() : TextDecoder.decode(new byte[]{}, 7);
        String button = !TextUtils.isEmpty(adData.getButtonText()) ? adData.getButtonText() : TextDecoder.decode(new byte[]{}, 206);
        // titleText gets the description, while descText below gets the title, or the description
        // when there is no title.
        if (titleText != null && !TextUtils.isEmpty(desc)) {
            titleText.setText(desc);
        }
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
            String tt = !TextUtils.isEmpty(title) ? title : desc;
            descText.setVisibility(VISIBLE);
            descText.setText(tt);
        }

        // mediaLayout and the button join the content frame as click views; the countdown is not
        // added, so tapping it closes the ad instead.
        clickViews.add(mediaLayout);
        clickViews.add(rippleButton);
        rippleButton.getButtonView().setText(button);
        bindAdInfo();

        setListener(rippleButton);

        Logger.i(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 129));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added only after every child is bound, and filling this view.
        addView(rootLayout, lp);
    }

    /**
     * The empty listener makes this view clickable, so taps outside the click views stop here
     * instead of reaching what lies behind; the countdown closes the ad, and download handling is
     * tied to the button's inner view.
     */
    private void setListener(RippleButton rippleButton) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setDownloadListener(rippleButton.getButtonView());
    }

    @Override
    public boolean initLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
        return true;
    }

    @Override
    public void close() {
        // Cancelled first so a running countdown cannot call close again after this close; null if
        // initViews never ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    /**
     * With a bitmap, it is drawn at once beneath a shadow overlay. Otherwise an empty image view
     * and the shadow are added now, and the bitmap from getImageUrl is set when loadImage delivers
     * it. With neither a bitmap nor a URL, nothing is added.
     */
    public final void loadBackground(RatioFrameLayout backgroundLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView iconImage = createImageView(getContext(), bitmap);
            backgroundLayout.addView(iconImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));

            ImageView shadow = new ImageView(getContext());
            shadow.setScaleType(ImageView.ScaleType.FIT_XY);
            shadow.setImageResource(R.drawable.rpt);
            backgroundLayout.addView(shadow, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView imageView = createImageView(getContext(), null);
                backgroundLayout.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

                ImageView shadow = new ImageView(getContext());
                shadow.setScaleType(ImageView.ScaleType.FIT_XY);
                shadow.setImageResource(R.drawable.rpt);
                backgroundLayout.addView(shadow, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));

                loadImage(url, new ImageCache.CacheListener() {

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // A null request stops the callback before it touches the view.
                        if (getRequest(CountdownAdView.this) == null) {
                            Logger.e(TextDecoder.decode(new byte[]{}, 38), TextDecoder.decode(new byte[]{}, 239));
                            return;
                        }

                        // A null bitmap leaves the image view empty with the shadow over it.
                        if (bitmap == null) {
                            Logger.i(TextDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 46));
                            return;
                        }
                        Logger.i(TextDecoder.decode(new byte[]{}, 238), TextDecoder.decode(new byte[]{}, 21));
                        imageView.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onFailed(String url, String fail) {
                        // A failure is only logged; the empty image view and the shadow remain.
                        Logger.i(TextDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 36) + fail);
                    }
                });
            }
        }
        Logger.i(TextDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 172));
    }
}
