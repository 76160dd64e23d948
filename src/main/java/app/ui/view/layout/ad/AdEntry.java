package app.ui.view.layout.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.admedia.AdMediaView;
import com.yh.jywo.mi.R;

import app.common.text.crypto.strings.StringDecoder;
import app.common.text.crypto.strings.StringDecryptor;
import ads.nativebridge.core.model.ActivityHolder;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.feed.FeedAdView;
import app.sdk.core.ad.sdk.DensityUtils;
import app.ui.view.layout.AdSlotCache;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger2;

public class AdEntry extends FeedAdView {

    public static int defaultWidth = 100;
    public RelativeLayout actionView;
    public TextView downloadButton;
    public AdMediaView mediaView;
    public LinearLayout getIconView;

    public ViewGroup backgroundImage;

    /**
     * 背景bitmap
     */
    public Bitmap getBackgroundBitmap;

    static {
        // Decrypts one string when the class loads; the result is not kept
        StringDecryptor.decrypt(new byte[]{}, 203);
    }

    public AdEntry(@NonNull Context context, AdSlotCache nativeAd) {
        super(context, nativeAd);
    }

    @Override
    public boolean adIds() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), defaultWidth)
        );
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void application() {
        super.application();
        if (getBackgroundBitmap != null) {
            if (!getBackgroundBitmap.isRecycled()) {
                getBackgroundBitmap.recycle();
                getBackgroundBitmap = null;
            }
        }
    }


    public final void setupImage(FrameLayout frameLayout, Bitmap nativeBitmap) {
        if (nativeBitmap != null) {
            frameLayout.addView(createImageView(getContext(), nativeBitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView noDataImg = new ImageView(getContext());
            noDataImg.setScaleType(ImageView.ScaleType.FIT_XY);
            noDataImg.setImageResource(R.drawable.rpt);
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.addView(noDataImg, imageLayoutParams);
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView noDataImg = new ImageView(getContext());
                noDataImg.setScaleType(ImageView.ScaleType.FIT_XY);
                noDataImg.setImageResource(R.drawable.rpt);
                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.addView(noDataImg, imageLayoutParams);
                loadImage(imageUrl, new ImageCache.CacheListener() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        if (adInfoMap == null) {
                            Logger2.e(StringDecryptor.decrypt(new byte[]{}, 204), StringDecryptor.decrypt(new byte[]{}, 206));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.d(StringDecryptor.decrypt(new byte[]{}, 222), StringDecryptor.decrypt(new byte[]{}, 191));
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decrypt(new byte[]{}, 191)));
                            return;
                        }
                        Logger2.d(StringDecoder.decrypt(new byte[]{}, 201), StringDecryptor.decrypt(new byte[]{}, 102));
                        getBackgroundBitmap = bitmap;
                        imageView.setImageBitmap(getBackgroundBitmap);
                    }

                    @Override
                    public void onFailed(String imageUrl, String error) {
                        if (adInfoMap == null) {
                            Logger2.e(StringDecryptor.decrypt(new byte[]{}, 205), StringDecoder.decrypt(new byte[]{}, 247));
                            return;
                        }
                        Logger2.d(StringDecoder.decrypt(new byte[]{}, 160), StringDecoder.decrypt(new byte[]{}, 224) + error);
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 25)));
                    }
                });
            } else {
                frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 246)));
            }

        }
        Logger2.d(StringDecoder.decrypt(new byte[]{}, 169), StringDecoder.decrypt(new byte[]{}, 103));
    }

    @Override
    public void setDownloadListener(TextView downloadButton) {
        timer.setDownloadListener(new AdSlotCache.DownloadListener() {});

    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.wgg);

        int getActualDefaultWidth = bitmap.getWidth();
        int getActualDefaultHeight = bitmap.getHeight();
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        if (getActualDefaultWidth == getActualDefaultHeight && (getActualDefaultWidth < 150 || getActualDefaultHeight < 150)) {
            imageLayoutParams.width = getActualDefaultWidth;
            imageLayoutParams.height = getActualDefaultHeight;
        }
        getBackgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupImage(mediaView, getBackgroundBitmap);
        mediaView.addView(imageView, imageLayoutParams);
        setGGLogo(getIconView);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setupImage(this.mediaView, timer.getMediaView());
        this.mediaView.addView(mediaView, mediaViewLayoutParams);
        setGGLogo(getIconView);

    }

    @Override
    public void dataStore() {
        this.backgroundImage = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.gf8, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(this.backgroundImage, layoutParams);
        actionView = findViewById(R.id.frd);
        downloadButton = findViewById(R.id.wo_);
        TextView titleTextView = findViewById(R.id.title_text);
        TextView adContentTextview = findViewById(R.id.ass);
        mediaView = findViewById(R.id.o1t);
        ImageView closeImage = findViewById(R.id.ali);
        // 创建并添加图片
        getIconView = new LinearLayout(getContext());
        getIconView.setOrientation(LinearLayout.HORIZONTAL);
        // 设置id
        getIconView.setId(R.id.ncd);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 对齐到父容器的右边
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 对齐到父容器的底部
        actionView.addView(getIconView, imageParams); // 将图片添加到相对布局中
        LayoutConfig.Item builder = new LayoutConfig.Item(backgroundImage);
        builder.setCallToActionId(R.id.wo_);
        builder.setMediaViewId(R.id.o1t);
        builder.setLogoLayoutId(R.id.ncd);
        builder.setTitleId(R.id.title_text);
        builder.setContentId(R.id.ass);
        this.initBaseContext = builder;

        ViewGroup.LayoutParams mediaLayoutParams = mediaView.getLayoutParams();
        mediaLayoutParams.width = DensityUtils.dp2px(getContext(), defaultWidth) * 16 / 9;
        mediaView.setLayoutParams(mediaLayoutParams);
        dataStore.add(actionView);
        dataStore.add(mediaView);
        dataStore.add(downloadButton);
        dataStore.add(titleTextView);
        String getTitle = !TextUtils.isEmpty(timer.getTitle()) ? timer.getTitle() : "";
        if (!TextUtils.isEmpty(getTitle)) {
            adContentTextview.setText(getTitle);
        } else {
            adContentTextview.setVisibility(View.INVISIBLE);
        }
        String getButtonText = timer.getButtonText();
        if (!TextUtils.isEmpty(getButtonText)) {
            downloadButton.setText(getButtonText);
        } else {
            downloadButton.setText(StringDecoder.decrypt(new byte[]{}, 211));
        }
        titleTextView.setText(!TextUtils.isEmpty(timer.getDescription()) ? timer.getDescription() : StringDecryptor.decrypt(new byte[]{}, 229));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeImage.setOnClickListener(v -> application());
        setDownloadListener(downloadButton);
    }

    @Override
    public String adInfoMap() {
        return StringDecoder.decrypt(new byte[]{}, 128);
    }

    @Override
    public void enabled(ActivityHolder response, String imageUrl) {
        super.enabled(response, imageUrl);
        AnimatorSet buttonAnimatorSet = new AnimatorSet();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(downloadButton,
                StringDecryptor.decrypt(new byte[]{}, 110),
                0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        buttonAnimatorSet.setDuration(1000);
        buttonAnimatorSet.play(translationAnimator);
        adIds = buttonAnimatorSet;
        buttonAnimatorSet.start();
    }

}
