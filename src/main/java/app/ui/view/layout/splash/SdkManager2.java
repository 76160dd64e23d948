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
import ads.nativebridge.core.model.AdEntry2;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.feed.FeedAdView;
import app.ui.view.layout.AdSlotCache;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger2;

public class SdkManager2 extends FeedAdView {

    private static final String TAG = SdkManager2.class.getSimpleName();
    private View.OnClickListener defaultWidth;
    private View backgroundImage;
    private RelativeLayout mediaView;

    private AdContainer actionView;
    private ImageView backgroundImageView;
    private ImageView iconView;

    public SdkManager2(@NonNull Context context, AdSlotCache timer) {
        super(context, timer);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static AdEntry2 getIconView(SdkManager2 vendorSplashAdView2) {
        return vendorSplashAdView2.adInfoMap;
    }

    public static AdEntry2 getAdInfoMap(SdkManager2 vendorSplashAdView2) {
        return vendorSplashAdView2.adInfoMap;
    }

    public static Bitmap getBackgroundBitmap(SdkManager2 vendorSplashAdView2) {
        return vendorSplashAdView2.downloadButton;
    }

    private Bitmap downloadButton;

    public static Bitmap setBackgroundBitmap(SdkManager2 vendorSplashAdView2, Bitmap bitmap) {
        vendorSplashAdView2.downloadButton = bitmap;
        return bitmap;
    }

    private void setAdImage(AdContainer layout, Bitmap bitmap) {
        // 已有图片时直接显示
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();

            ImageView imageView = createImageView(getContext(), bitmap);
            // 自定义缩放方式，实现中心裁剪，宁愿裁剪也不拉伸变形
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
                ImageView application = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                layout.addView(application, params);
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                icon.setImageResource(R.drawable.rpt);
                layout.addView(icon, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageCache.CacheListener() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        // 检查广告信息是否为空
                        if (SdkManager2.getIconView(SdkManager2.this) == null) {
                            Logger2.e(Decoder.decode(new byte[]{}, 60), Decoder.decode(new byte[]{}, 224));
                            return;
                        }

                        if (bitmap == null) {
                            Logger2.d(getLogTag(), TextDecoder.decode(new byte[]{}, 241));
                            layout.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 53)));
                            return;
                        }
                        Logger2.d(getLogTag(), TextDecoder.decode(new byte[]{}, 92));
                        downloadButton = bitmap;
                        application.setImageBitmap(getBackgroundBitmap(SdkManager2.this));
                    }

                    @Override
                    public void onFailed(String imageUrl, String error) {
                        // 检查广告信息是否为空
                        if (getAdInfoMap(SdkManager2.this) == null) {
                            Logger2.e(Decoder.decode(new byte[]{}, 32), Decoder.decode(new byte[]{}, 230));
                            return;
                        }
                        Logger2.d(getLogTag(), Decoder.decode(new byte[]{}, 9) + error);
                        layout.setBackgroundColor(Color.parseColor(Decoder.decode(new byte[]{}, 237)));
                    }
                });
            } else {
                layout.setBackgroundColor(Color.parseColor(Decoder.decode(new byte[]{}, 1)));
            }
        }
        Logger2.d(TAG, TextDecoder.decode(new byte[]{}, 88));
    }

    public RelativeLayout getBottomView() {
        return mediaView;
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
        downloadButton = bitmap.copy(Bitmap.Config.RGB_565, true);
        setAdImage(actionView, downloadButton);
        actionView.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View view) {
        actionView.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        if (!TextUtils.isEmpty(timer.getImageUrl())) {
            Glide.with(view.getContext()).load(timer.getImageUrl()).into(iconView);
        }
    }

    @Override
    public String adInfoMap() {
        return Decoder.decode(new byte[]{}, 108);
    }

    @Override
    public void dataStore() {
        backgroundImage = inflate(getContext(), R.layout.u9n, null);
        this.initBaseContext = new LayoutConfig.Item(backgroundImage);
        initBaseContext.setPieId(R.id.pie);

        actionView = backgroundImage.findViewById(R.id.pie);
        backgroundImageView = backgroundImage.findViewById(R.id.pyk);
        mediaView = (RelativeLayout) inflate(getContext(), R.layout.l3v, null);

        TextView title_tv = mediaView.findViewById(R.id.tv_tittle);
        iconView = mediaView.findViewById(R.id.ua1);
        initBaseContext.setTitleId(R.id.tv_tittle);

        TextView desc_tv = mediaView.findViewById(R.id.tv_desc);
        initBaseContext.setDescId(R.id.tv_desc);
        TextView button_tv = mediaView.findViewById(R.id.tv_btn);
        initBaseContext.setButtonId(R.id.tv_btn);
        initBaseContext.setPieId(R.id.pie);


        title_tv.setText(timer.getTitle());
        desc_tv.setText(timer.getDesc());
        button_tv.setText(timer.getButtonText());

        dataStore.add(title_tv);
        dataStore.add(desc_tv);
        dataStore.add(button_tv);


        if (timer.getBitmap() != null) {
            backgroundImageView.setImageBitmap(timer.getBitmap());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(backgroundImage, params);
        // the bottom bar with the ad's title, text and button
        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        this.addView(mediaView, bottom);
    }

    @Override
    public void application() {
        Logger2.e(TAG, Decoder.decode(new byte[]{}, 200) + adInfoMap.getPlatform());
        super.application();

        //回收图片bitmap
        if (downloadButton != null && !downloadButton.isRecycled()) {
            downloadButton.recycle();
            downloadButton = null;
        }

    }

    @Override
    public boolean adIds() {
        return true;
    }
}
