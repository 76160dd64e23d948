/*
 * Renders a native ad as a full-screen splash: initViews inflates the media layout and a
 * separately inflated bottom bar of title, description and button, and stacks both in this frame.
 * The host then fills the media container in one of two ways: with a bitmap through
 * setImageViewParams, or with a ready view through setMediaViewParams. Both routes also put an
 * image into the bottom bar's icon. imageBitmap is shared by the synchronous path, the
 * asynchronous image loader's callbacks and close, which recycles it. initViews must run before
 * either fill method, because both use the fields it assigns.
 */
package app.ui.view.layout.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget.AdContainer;
import com.yh.jywo.mi.R;

import app.sdk.strings.text.codec.Decoder;
import app.sdk.strings.text.codec.TextDecoder;
import ads.nativebridge.core.model.AdRequest;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.feed.FeedAdView;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger;

public class VendorSplashAdView extends FeedAdView {

    private static final String TAG = VendorSplashAdView.class.getSimpleName();
    private View.OnClickListener clickListener;
    private View splashLayout;
    private RelativeLayout bottomBar;

    /**
     * Media container found in the splash layout by R.id.pie; every image and media view is added
     * here.
     */
    private AdContainer adContainer;
    private ImageView backgroundImageView;
    /**
     * Icon inside the bottom bar, filled from the bitmap in setImageViewParams or loaded by Glide
     * from the ad's image URL in setMediaViewParams.
     */
    private ImageView iconView;

    public VendorSplashAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors let the anonymous image-loader listener below read the inherited
     * request and the current bitmap of the enclosing view.
     */
    public static AdRequest getRequest(VendorSplashAdView view) {
        return view.request;
    }

    public static Bitmap getImageBitmap(VendorSplashAdView view) {
        return view.imageBitmap;
    }

    /**
     * Bitmap held by this view once assigned: the RGB_565 copy made in setImageViewParams, or the
     * image loaded asynchronously; close recycles and clears it.
     */
    private Bitmap imageBitmap;

    /**
     * Stores the bitmap on the given view and returns the same reference, so a caller can assign
     * and use it in one expression.
     */
    public static Bitmap setImageBitmap(VendorSplashAdView view, Bitmap bitmap) {
        view.imageBitmap = bitmap;
        return bitmap;
    }

    /**
     * With a bitmap it shows the image at once; otherwise it adds an empty ImageView and fills it
     * asynchronously from getImageUrl; with neither it only sets a background colour. In both
     * image cases an R.drawable.rpt overlay, stretched over the whole container, is added after
     * the image, so it is drawn on top of it.
     */
    private void setAdImage(AdContainer layout, Bitmap bitmap) {
        // 已有图片时直接显示
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();

            ImageView imageView = createImageView(getContext(), bitmap);
            // 自定义缩放方式，实现中心裁剪，宁愿裁剪也不拉伸变形
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Fills the container with CENTER_CROP: a 1080x1920 bitmap in a 1080x1080 container
            // keeps its full width and loses 420 pixels at the top and bottom.
            layout.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageResource(R.drawable.rpt);
            layout.addView(icon, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // 只有图片url才开始异步加载
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // Added empty now so the view and overlay order is fixed before the download
                // finishes; the callback only swaps in the bitmap.
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                layout.addView(imageView, params);
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                icon.setImageResource(R.drawable.rpt);
                layout.addView(icon, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // Callbacks may arrive after the ad was torn down, so each first checks that the
                // inherited request still exists and stops when it is null.
                loadImage(url, new ImageCache.CacheListener() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        // 检查广告信息是否为空
                        if (VendorSplashAdView.getRequest(VendorSplashAdView.this) == null) {
                            Logger.e(Decoder.decode(new byte[]{}, 60), Decoder.decode(new byte[]{}, 224));
                            return;
                        }

                        // A null bitmap is handled like a failed load and gets a fallback
                        // background colour, as in onFailed.
                        if (bitmap == null) {
                            Logger.d(getLogTag(), TextDecoder.decode(new byte[]{}, 241));
                            layout.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 53)));
                            return;
                        }
                        Logger.d(getLogTag(), TextDecoder.decode(new byte[]{}, 92));
                        // Kept in the field so that close also recycles the loaded image.
                        imageBitmap = bitmap;
                        imageView.setImageBitmap(getImageBitmap(VendorSplashAdView.this));
                    }

                    @Override
                    public void onFailed(String imageUrl, String error) {
                        // 检查广告信息是否为空
                        if (getRequest(VendorSplashAdView.this) == null) {
                            Logger.e(Decoder.decode(new byte[]{}, 32), Decoder.decode(new byte[]{}, 230));
                            return;
                        }
                        Logger.d(getLogTag(), Decoder.decode(new byte[]{}, 9) + error);
                        layout.setBackgroundColor(Color.parseColor(Decoder.decode(new byte[]{}, 237)));
                    }
                });
            } else {
                // No bitmap and no URL: the container shows only a plain background colour.
                layout.setBackgroundColor(Color.parseColor(Decoder.decode(new byte[]{}, 1)));
            }
        }
        Logger.d(TAG, TextDecoder.decode(new byte[]{}, 88));
    }

    /**
     * The bottom bar is not inside the media layout; initViews adds it straight to this frame, so
     * callers reach it through this getter.
     */
    public RelativeLayout getBottomView() {
        return bottomBar;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.wgg);
        iconView.setImageBitmap(bitmap);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 图片宽或高小于150时按图片原尺寸显示
        if (imageWidth >= 150 && imageHeight >= 150) {
        } else {
            params.width = imageWidth;
            params.height = imageHeight;
        }
        // RGB_565 drops alpha and uses two bytes per pixel instead of four; this mutable copy, not
        // the caller's bitmap, is what close later recycles.
        imageBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setAdImage(adContainer, imageBitmap);
        // Added after setAdImage so the fitted image sits above the cropped backdrop and its
        // overlay.
        adContainer.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View view) {
        // The media view fills the container; the icon is loaded separately, and only when the ad
        // has an image URL.
        adContainer.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        if (!TextUtils.isEmpty(adData.getImageUrl())) {
            Glide.with(view.getContext()).load(adData.getImageUrl()).into(iconView);
        }
    }

    @Override
    public String getTypeName() {
        return Decoder.decode(new byte[]{}, 108);
    }

    @Override
    public void initViews() {
        // Inflated without a parent; it is attached to this frame further down with centred
        // MATCH_PARENT params.
        splashLayout = inflate(getContext(), R.layout.u9n, null);
        this.viewBinder = new LayoutConfig.Item(splashLayout);
        viewBinder.setMediaId(R.id.pie);

        adContainer = splashLayout.findViewById(R.id.pie);
        backgroundImageView = splashLayout.findViewById(R.id.pyk);
        // The bar comes from its own layout, so it is not a child of splashLayout, even though its
        // ids are registered on the same binder.
        bottomBar = (RelativeLayout) inflate(getContext(), R.layout.l3v, null);

        TextView title_tv = bottomBar.findViewById(R.id.tv_tittle);
        iconView = bottomBar.findViewById(R.id.ua1);
        viewBinder.setTitleId(R.id.tv_tittle);

        TextView desc_tv = bottomBar.findViewById(R.id.tv_desc);
        viewBinder.setDescId(R.id.tv_desc);
        TextView button_tv = bottomBar.findViewById(R.id.tv_btn);
        viewBinder.setButtonId(R.id.tv_btn);
        viewBinder.setMediaId(R.id.pie);


        title_tv.setText(adData.getTitle());
        desc_tv.setText(adData.getDesc());
        button_tv.setText(adData.getButtonText());

        // Only the three text views are added to the inherited click list; the media container is
        // not.
        clickViews.add(title_tv);
        clickViews.add(desc_tv);
        clickViews.add(button_tv);


        // Without a bitmap in the ad data, the background image view keeps whatever its layout
        // gives it.
        if (adData.getBitmap() != null) {
            backgroundImageView.setImageBitmap(adData.getBitmap());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(splashLayout, params);
        // the bottom bar with the ad's title, text and button
        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Added after splashLayout, so the bar is drawn over the bottom of the media, with its
        // height set by its content.
        this.addView(bottomBar, bottom);
    }

    @Override
    public void close() {
        // request is dereferenced here, so close expects the inherited request to be set.
        Logger.e(TAG, Decoder.decode(new byte[]{}, 200) + request.getPlatform());
        // The base close runs before the bitmap is recycled.
        super.close();

        //回收图片bitmap
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            // Cleared so that a repeated close finds null and skips recycling.
            imageBitmap = null;
        }

    }

    @Override
    public boolean initLayout() {
        // Always reports success without doing any work.
        return true;
    }
}
