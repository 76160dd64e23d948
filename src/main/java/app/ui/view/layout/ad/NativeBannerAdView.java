/*
 * Renders a fixed-height banner ad on top of FeedAdView. initLayout sizes this view, and initViews
 * inflates the banner layout, adds a logo container, fills in the texts and registers the view ids
 * in a LayoutConfig.Item binder. setImageViewParams and setMediaViewParams then fill the media
 * area in the same order: a background layer from setupImage, then the ad image or media view,
 * then the logo. coverBitmap holds the background bitmap until close recycles it. onShown starts a
 * looping shake on the button and keeps it in the inherited animator field.
 */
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
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger;

public class NativeBannerAdView extends FeedAdView {

    /**
     * Static, so every instance shares it. It sets both the view height and, through initViews,
     * the media width: at 100dp and density 2 the view is 200px high and the media area is 200 *
     * 16 / 9 = 355px wide, since the division is done on integers.
     */
    public static int heightDp = 100;
    public RelativeLayout contentLayout;
    public TextView downloadButton;
    public AdMediaView mediaView;
    public LinearLayout logoLayout;

    /**
     * Inflated in initViews with no parent, then added to this view pinned to the bottom.
     */
    public ViewGroup rootLayout;

    /**
     * 背景bitmap
     */
    public Bitmap coverBitmap;

    static {
        // Decrypts one string when the class loads; the result is not kept
        StringDecryptor.decrypt(new byte[]{}, 203);
    }

    public NativeBannerAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public boolean initLayout() {
        // Width follows the parent, while the height is fixed at heightDp converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), heightDp)
        );
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void close() {
        super.close();
        // Runs after super.close(). It recycles only a bitmap that still holds pixels, so a bitmap
        // that was already recycled is not recycled again.
        if (coverBitmap != null) {
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
                coverBitmap = null;
            }
        }
    }


    /**
     * Every child added here sits below whatever the callers add afterwards. With a bitmap, it
     * shows that bitmap under a stretched rpt overlay. Without one, it loads the image URL into an
     * empty view under the same overlay. If there is no URL, it only sets a background color.
     */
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
                // Loads asynchronously. Both callbacks do nothing to the views while request is
                // null. A null bitmap or a failure leaves a parsed background color, and
                // Color.parseColor throws if the decoded string is not a valid color.
                loadImage(imageUrl, new ImageCache.CacheListener() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        if (request == null) {
                            Logger.e(StringDecryptor.decrypt(new byte[]{}, 204), StringDecryptor.decrypt(new byte[]{}, 206));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.d(StringDecryptor.decrypt(new byte[]{}, 222), StringDecryptor.decrypt(new byte[]{}, 191));
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decrypt(new byte[]{}, 191)));
                            return;
                        }
                        Logger.d(StringDecoder.decrypt(new byte[]{}, 201), StringDecryptor.decrypt(new byte[]{}, 102));
                        // Keeping the loaded bitmap here means close() will recycle it later.
                        coverBitmap = bitmap;
                        imageView.setImageBitmap(coverBitmap);
                    }

                    @Override
                    public void onFailed(String imageUrl, String error) {
                        if (request == null) {
                            Logger.e(StringDecryptor.decrypt(new byte[]{}, 205), StringDecoder.decrypt(new byte[]{}, 247));
                            return;
                        }
                        Logger.d(StringDecoder.decrypt(new byte[]{}, 160), StringDecoder.decrypt(new byte[]{}, 224) + error);
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 25)));
                    }
                });
            } else {
                frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 246)));
            }

        }
        // Logged on every path, including the branch that only sets a color.
        Logger.d(StringDecoder.decrypt(new byte[]{}, 169), StringDecoder.decrypt(new byte[]{}, 103));
    }

    @Override
    public void setDownloadListener(TextView downloadButton) {
        // The registered listener is anonymous and overrides nothing.
        adData.setDownloadListener(new NativeAdData.DownloadListener() {});

    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.wgg);

        // Only square bitmaps narrower than 150px keep their own size. A 120x120 bitmap gets
        // 120x120 centered params, while 200x200 or 120x80 fill the area and are scaled with
        // FIT_CENTER.
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        if (imageWidth == imageHeight && (imageWidth < 150 || imageHeight < 150)) {
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageHeight;
        }
        // A mutable RGB_565 copy becomes coverBitmap, so close() recycles the copy and not the
        // caller's bitmap. Because setupImage now gets a non-null bitmap, it takes the direct
        // path. Adding imageView afterwards puts the ad image above the background and its
        // overlay.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupImage(mediaView, coverBitmap);
        mediaView.addView(imageView, imageLayoutParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The parameter hides the field, so this.mediaView is the container. If
        // getBackgroundBitmap() returns null, setupImage falls back to loading the URL.
        setupImage(this.mediaView, adData.getBackgroundBitmap());
        this.mediaView.addView(mediaView, mediaViewLayoutParams);
        setGGLogo(logoLayout);

    }

    @Override
    public void initViews() {
        // Inflating with a null parent drops the root's XML layout params, so explicit
        // WRAP_CONTENT params with bottom gravity are given next.
        this.rootLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.gf8, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(this.rootLayout, layoutParams);
        contentLayout = findViewById(R.id.frd);
        downloadButton = findViewById(R.id.wo_);
        TextView titleTextView = findViewById(R.id.title_text);
        TextView adContentTextview = findViewById(R.id.ass);
        mediaView = findViewById(R.id.o1t);
        ImageView closeImage = findViewById(R.id.ali);
        // 创建并添加图片
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 设置id
        logoLayout.setId(R.id.ncd);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 对齐到父容器的右边
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 对齐到父容器的底部
        contentLayout.addView(logoLayout, imageParams); // 将图片添加到相对布局中
        // Records the ids of the button, media, logo, title and description inside rootLayout, and
        // hands them to the inherited viewBinder.
        LayoutConfig.Item builder = new LayoutConfig.Item(rootLayout);
        builder.setButtonId(R.id.wo_);
        builder.setMediaId(R.id.o1t);
        builder.setLogoLayoutId(R.id.ncd);
        builder.setTitleId(R.id.title_text);
        builder.setDescId(R.id.ass);
        this.viewBinder = builder;

        // Sets the media area to a 16:9 width relative to the banner height. The height keeps the
        // value from XML.
        ViewGroup.LayoutParams mediaLayoutParams = mediaView.getLayoutParams();
        mediaLayoutParams.width = DensityUtils.dp2px(getContext(), heightDp) * 16 / 9;
        mediaView.setLayoutParams(mediaLayoutParams);
        // These views are added to the inherited clickViews list. The description view and the
        // close icon are left out.
        clickViews.add(contentLayout);
        clickViews.add(mediaView);
        clickViews.add(downloadButton);
        clickViews.add(titleTextView);
        // The ad title goes into the view bound as the description. When the title is empty that
        // view is made INVISIBLE, so it still keeps its space.
        String title = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle() : "";
        if (!TextUtils.isEmpty(title)) {
            adContentTextview.setText(title);
        } else {
            adContentTextview.setVisibility(View.INVISIBLE);
        }
        String buttonText = adData.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            downloadButton.setText(buttonText);
        } else {
            // When the ad data has no button text, a decoded default label is used.
            downloadButton.setText(StringDecoder.decrypt(new byte[]{}, 211));
        }
        // The ad description goes into the view bound as the title, and a decoded default is used
        // when the description is empty.
        titleTextView.setText(!TextUtils.isEmpty(adData.getDescription()) ? adData.getDescription() : StringDecryptor.decrypt(new byte[]{}, 229));
        // Setting a listener makes the whole banner clickable, so taps on it are consumed even
        // though the handler is empty.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The close icon goes through close(), which also recycles coverBitmap.
        closeImage.setOnClickListener(v -> close());
        setDownloadListener(downloadButton);
    }

    @Override
    public String getTypeName() {
        return StringDecoder.decrypt(new byte[]{}, 128);
    }

    @Override
    public void onShown(ActivityHolder holder, String type) {
        // Lets the superclass handle the shown event before the animation starts.
        super.onShown(holder, type);
        AnimatorSet buttonAnimatorSet = new AnimatorSet();
        // The property name is decoded at run time. The keyframes swing to +15 and -15 three times
        // and end at 0, so each loop starts and stops at rest.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(downloadButton,
                StringDecryptor.decrypt(new byte[]{}, 110),
                0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // AnimatorSet.setDuration applies to its child animations, so each pass of the shake lasts
        // 1000 ms and then repeats without end.
        buttonAnimatorSet.setDuration(1000);
        buttonAnimatorSet.play(translationAnimator);
        animator = buttonAnimatorSet;
        buttonAnimatorSet.start();
    }

}
