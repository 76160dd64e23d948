package app.sdk.ad.app.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.jywo.mi.R;

import java.util.List;

import app.core.core.ad.ad.StringDecoder;
import app.core.core.ad.ad.StringTable;
import app.sdk.ad.app.AdContainer;
import app.sdk.ad.app.AdLoadMode;
import app.sdk.ad.app.NativeAd;
import app.sdk.ad.core.AdEntry;
import app.sdk.ad.core.AdManager;
import app.sdk.ad.core.AdSlotCache;
import app.sdk.core.ad.feed.ImageLoader;
import app.sdk.core.ad.log.Logger;
import app.sdk.core.ad.sdk.DensityUtils;

public abstract class FeedAdView extends AdView {

    public FeedAdView(@NonNull Context context, AdLoadMode mode) {
        this(context, null, mode);
    }

    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdLoadMode mode) {
        this(context, attrs, 0, mode);
    }

    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdLoadMode mode) {
        super(context, attrs, defStyleAttr, mode);
        if (isAttached()) {
            setAdResources(null);
        }
    }

    // 取第一个非空的图片地址，没有时退回到 getTitle()
    public String getImageUrl() {
        if (ad != null) {
            List<String> urls = ad.getImageUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
            return ad.getTitle();
        }
        return null;
    }

    @Override
    public void setAdResources(AdSlotCache adSlot) {
        final View adView = ad.getView();
        if (adView != null) {
            // 如果 ad view 已有父容器，先从父容器中移除
            if (adView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeView(adView);
            }

            imageLoaded = true;
            setMediaViewParams(adView);
        } else {
            final String imageUrl = getImageUrl();
            if (ad.getImageView() != null) {
                imageLoaded = true;
                setImageViewParams(ad.getImageView());
            } else if (TextUtils.isEmpty(imageUrl)) {//没有图片链接
                if (adInfoMap.getErrorCode() != -1) {//广告有错误码
                    adInfoMap.reportError(StringTable.decode(new byte[]{}, 226)
                            , StringDecoder.decode(new byte[]{}, 204)
                            , "", "");
                } else {
                    AdEntry.reportEvent(adInfoMap.getMessage(StringTable.decode(new byte[]{}, 199)), AdEntry.EventType.FAIL, adInfoMap.getTimeout());
                }
            } else {//加载图片
                loadImage(imageUrl, new ImageLoader.Callback() {
                    @Override
                    public void onImageLoaded(String url, Bitmap bitmap) {
                        if (adInfoMap == null) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 255), StringTable.decode(new byte[]{}, 216));
                            return;
                        }
                        if (bitmap == null) {
                            adInfoMap.reportError(StringDecoder.decode(new byte[]{}, 238)
                                    , StringDecoder.decode(new byte[]{}, 113)
                                    , "", "");
                            return;
                        }
                        // 图片是异步获取的，加载到 ImageView 前可能已经被回收
                        if (bitmap.isRecycled()) {
                            adInfoMap.reportError(StringTable.decode(new byte[]{}, 159)
                                    , StringTable.decode(new byte[]{}, 34)
                                    , "", "");
                            return;
                        }

                        ad.setBitmap(bitmap);
                        imageLoaded = true;
                        setImageViewParams(bitmap);

                        if (FeedAdView.this.timer != null) {
                            onTimer(FeedAdView.this.timer.getTime());
                        }
                        onAdLoaded(adSlot
                                , getSourceName());
                    }

                    @Override
                    public void onImageFailed(String url, String message) {
                        if (adInfoMap == null) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 70), StringTable.decode(new byte[]{}, 224));
                            return;
                        }

                        if (adInfoMap.getErrorCode() != -1) {
                            adInfoMap.reportError(StringDecoder.decode(new byte[]{}, 255)
                                    , message
                                    , "", "");
                        } else {
                            AdEntry.reportEvent(adInfoMap.getMessage(StringDecoder.decode(new byte[]{}, 223)),
                                    AdEntry.EventType.FAIL,
                                    adInfoMap.getTimeout());
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置下载监听
     *
     * @param downloadView 下载按钮
     */
    public void setDownloadListener(TextView downloadView) {
        ad.setDownloadListener(new NativeAd.DownloadListener() {});
    }

    @Override
    public void onAdLoaded(AdSlotCache adSlot, String source) {
        if (adInfoMap != null) {
            adInfoMap.startTimer();
            adInfoMap.stopTimer();
            if (adInfoMap.getErrorCode() != -1) {
                if (!StringDecoder.decode(new byte[]{}, 238).equalsIgnoreCase(adInfoMap.getMessage(StringDecoder.decode(new byte[]{}, 127)))) {
                    adInfoMap.reportShow();
                }
            } else {
                AdEntry.reportEvent(adInfoMap.getMessage(StringDecoder.decode(new byte[]{}, 248)),
                        AdEntry.EventType.SHOW,
                        adInfoMap.getTimeout());
            }
        }

        // 通知adSlot当前广告被展示
        try {
            if (adSlot != null) {
                adSlot.onShow(this, source);
            } else {
                AdManager.getInstance().showAd(this, source);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 170), StringTable.decode(new byte[]{}, 132), e);
        }
    }

    public void loadImage(String imageUrl, ImageLoader.Callback listener) {
        ImageLoader.getInstance().load(getContext(), imageUrl, listener);
    }

    @Override
    public void onDetached(AdSlotCache adSlot) {
        if (imageLoaded) {
            if (timer != null) {
                onTimer(timer.getTime());
            }

            onAdLoaded(adSlot, getSourceName());
        }
    }

    public void setGGLogo(LinearLayout layout) {
        if (ad == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.getSource())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(Color.parseColor(StringTable.decode(new byte[]{}, 97)));
            sourceView.setText(ad.getSource());
            sourceView.setPadding(DensityUtils.dp2px(getContext(), 5.0F), 0, DensityUtils.dp2px(getContext(), 5.0F), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10);
            sourceView.setText(ad.getSource());
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(sourceView, lp0);
        }
        int height = DensityUtils.dp2px(getContext(), 15.0F);
        int width;
        ImageView ggView = new ImageView(getContext());
        if (ad.getBitmap() != null) {
            // 按 logo 宽高比计算宽度
            width = ad.getBitmap().getWidth() * height / ad.getBitmap().getHeight();
            ggView.setImageBitmap(ad.getBitmap());
        } else {
            width = DensityUtils.dp2px(getContext(), 30.0F);
            ggView.setImageResource(R.drawable.cz0);
        }
        ggView.setId(R.id.aac);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, DensityUtils.dp2px(getContext(), 15.0F));
        lp1.leftMargin = DensityUtils.dp2px(getContext(), 10.0F);
        layout.addView(ggView, lp1);
    }

    @Override
    public void onTimer(AdContainer container) {
        try {
            ad.setLayoutParams(container, clickArea, (FrameLayout.LayoutParams) container.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 143), StringTable.decode(new byte[]{}, 47), e);
        }
        try {
            ad.addView((ViewGroup) container.getView(), clickArea, container.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 186), StringTable.decode(new byte[]{}, 212), e);
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 96));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 105)));
        }
        return imageView;
    }

    // 配置值小于 0 时使用默认值 1000
    public int getConfigValue(AdEntry info) {
        int value = info.getIntValue(StringTable.decode(new byte[]{}, 137));
        return value < 0 ? 1000 : value;
    }

}
