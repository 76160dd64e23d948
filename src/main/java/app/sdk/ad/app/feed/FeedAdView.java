/*
 * Base for feed ads that builds its visual content from NativeAdData: a ready-made view, a bitmap,
 * or an image URL loaded asynchronously through ImageCache. setAdResources picks the content
 * source and sets imageLoaded once content is in place. display and the async load callback then
 * register click views on the ad container and call onShown. onShown reports the impression on the
 * request and notifies either the given ActivityHolder or the AdManager singleton. Missing URLs
 * and failed loads are reported on the request instead of being shown.
 */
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
import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.AdContainer;
import app.sdk.core.ad.sdk.DensityUtils;
import app.sdk.internal.ads.AdManager;
import app.ui.view.layout.NativeAdData;
import sdk.core.widget.util.common.Logger;

public abstract class FeedAdView extends app.ui.view.layout.base.BaseAdView {
    /**
     * Set to true once media or an image has been attached, whether by a supplied view, an
     * existing bitmap or a successful async load; display does nothing until it is true.
     */
    public boolean imageLoaded;

    public FeedAdView(@NonNull Context context, NativeAdData adData) {
        this(context, null, adData);
    }

    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData adData) {
        this(context, attrs, 0, adData);
    }

    public FeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData adData) {
        super(context, attrs, defStyleAttr, adData);
        // Content is only prepared when initLayout succeeds; the null holder means onShown will
        // notify AdManager rather than an ActivityHolder.
        if (initLayout()) {
            setAdResources(null);
        }
    }

    // 取第一个非空的图片地址，没有时返回 null
    public String getImageUrl() {
        // Returns null when adData is null, the list is null or empty, or every entry is empty;
        // for example ["", null, "b.png"] yields "b.png".
        if (adData != null) {
            List<String> urls = adData.getImageUrls();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public void setAdResources(ActivityHolder holder) {
        // Exactly one source is used, in priority order: the ad's own view, then an existing
        // bitmap, then the first non-empty image URL.
        final View adView = adData.getView();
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
            if (adData.getImageBitmap() != null) {
                imageLoaded = true;
                setImageViewParams(adData.getImageBitmap());
            } else if (TextUtils.isEmpty(imageUrl)) {//没有图片链接
                // An id other than -1 reports through the request instance, otherwise through the
                // static reportEvent with FAIL and the request timeout; imageLoaded stays false,
                // so display later shows nothing.
                if (request.getId() != -1) {//广告有错误码
                    request.reportError(StringTable.decode(new byte[]{}, 226)
                            , StringDecoder.decode(new byte[]{}, 204)
                            , "", "");
                } else {
                    AdRequest.reportEvent(request.getParam(StringTable.decode(new byte[]{}, 199)), AdRequest.EventType.FAIL, request.getTimeout());
                }
            } else {//加载图片
                // The result arrives later through the listener, so registering clicks and
                // reporting the show happen inside onLoaded rather than through display.
                loadImage(imageUrl, new ImageCache.CacheListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // The request may be gone by the time the callback fires; the load result
                        // is then only logged and dropped.
                        if (request == null) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 255), StringTable.decode(new byte[]{}, 216));
                            return;
                        }
                        // On a null or recycled bitmap the error is reported and imageLoaded stays
                        // false.
                        if (bitmap == null) {
                            request.reportError(StringDecoder.decode(new byte[]{}, 238)
                                    , StringDecoder.decode(new byte[]{}, 113)
                                    , "", "");
                            return;
                        }
                        // 图片是异步获取的，加载到 ImageView 前可能已经被回收
                        if (bitmap.isRecycled()) {
                            request.reportError(StringTable.decode(new byte[]{}, 159)
                                    , StringTable.decode(new byte[]{}, 34)
                                    , "", "");
                            return;
                        }

                        // The bitmap is stored on adData before imageLoaded is set and the view is
                        // built from it.
                        adData.setBitmap(bitmap);
                        imageLoaded = true;
                        setImageViewParams(bitmap);

                        if (FeedAdView.this.adData != null) {
                            registerClickViews(FeedAdView.this.adData.getContainer());
                        }
                        onShown(holder
                                , getTypeName());
                    }

                    @Override
                    public void onFailed(String url, String message) {
                        if (request == null) {
                            Logger.log(StringDecoder.decode(new byte[]{}, 70), StringTable.decode(new byte[]{}, 224));
                            return;
                        }

                        // The same split as for a missing URL: the request's own error report when
                        // it has an id, otherwise a static FAIL event carrying the loader's
                        // message path.
                        if (request.getId() != -1) {
                            request.reportError(StringDecoder.decode(new byte[]{}, 255)
                                    , message
                                    , "", "");
                        } else {
                            AdRequest.reportEvent(request.getParam(StringDecoder.decode(new byte[]{}, 223)),
                                    AdRequest.EventType.FAIL,
                                    request.getTimeout());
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
        // The listener passed on is an empty anonymous implementation.
        adData.setDownloadListener(new NativeAdData.DownloadListener() {});
    }

    @Override
    public void onShown(ActivityHolder holder, String type) {
        if (request != null) {
            request.startTimer();
            request.stopTimer();
            // With an id, the show is reported unless a request parameter equals a fixed table
            // value (compared case-insensitively); without an id, a static SHOW event is sent with
            // the request timeout.
            if (request.getId() != -1) {
                if (!StringDecoder.decode(new byte[]{}, 238).equalsIgnoreCase(request.getParam(StringDecoder.decode(new byte[]{}, 127)))) {
                    request.reportShow();
                }
            } else {
                AdRequest.reportEvent(request.getParam(StringDecoder.decode(new byte[]{}, 248)),
                        AdRequest.EventType.SHOW,
                        request.getTimeout());
            }
        }

        // 通知adSlot当前广告被展示
        try {
            if (holder != null) {
                holder.onShow(this, type);
            } else {
                AdManager.getInstance().showAd(this, type);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 170), StringTable.decode(new byte[]{}, 132), e);
        }
    }

    public void loadImage(String imageUrl, ImageCache.CacheListener listener) {
        // Delegates to the shared ImageCache instance; success or failure is delivered only
        // through the listener.
        ImageCache.getInstance().load(getContext(), imageUrl, listener);
    }

    @Override
    public void display(ActivityHolder holder) {
        // Before content is ready this is a no-op, so calling display early neither registers
        // clicks nor counts an impression.
        if (imageLoaded) {
            if (adData != null) {
                registerClickViews(adData.getContainer());
            }

            onShown(holder, getTypeName());
        }
    }

    public void setGGLogo(LinearLayout layout) {
        // With no ad data nothing is added to the layout; otherwise the logo is always added, and
        // the source label only when the source text is non-empty.
        if (adData == null) {
            return;
        }
        if (!TextUtils.isEmpty(adData.getSource())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(Color.parseColor(StringTable.decode(new byte[]{}, 97)));
            sourceView.setText(adData.getSource());
            sourceView.setPadding(DensityUtils.dp2px(getContext(), 5.0F), 0, DensityUtils.dp2px(getContext(), 5.0F), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10);
            sourceView.setText(adData.getSource());
            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(sourceView, lp0);
        }
        int height = DensityUtils.dp2px(getContext(), 15.0F);
        int width;
        ImageView ggView = new ImageView(getContext());
        if (adData.getBitmap() != null) {
            // 按 logo 宽高比计算宽度
            width = adData.getBitmap().getWidth() * height / adData.getBitmap().getHeight();
            ggView.setImageBitmap(adData.getBitmap());
        } else {
            // Without a bitmap, a bundled drawable is used at a fixed 30dp width.
            width = DensityUtils.dp2px(getContext(), 30.0F);
            ggView.setImageResource(R.drawable.cz0);
        }
        ggView.setId(R.id.aac);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, DensityUtils.dp2px(getContext(), 15.0F));
        // The 10dp left margin separates the logo from the source label added before it.
        lp1.leftMargin = DensityUtils.dp2px(getContext(), 10.0F);
        layout.addView(ggView, lp1);
    }

    @Override
    public void registerClickViews(AdContainer container) {
        // The two steps run in separate try blocks so a failure in the first, such as a
        // ClassCastException when the container's params are not FrameLayout.LayoutParams, does
        // not skip adding the view.
        try {
            adData.setLayoutParams(container, clickViews, (FrameLayout.LayoutParams) container.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 143), StringTable.decode(new byte[]{}, 47), e);
        }
        try {
            adData.addView((ViewGroup) container.getView(), clickViews, container.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringTable.decode(new byte[]{}, 186), StringTable.decode(new byte[]{}, 212), e);
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole view and crops the overflow instead of letterboxing.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 96));
        // A null bitmap yields a view with a flat background colour as a placeholder instead of an
        // image.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 105)));
        }
        return imageView;
    }

    // 配置值小于 0 时使用默认值 1000
    public int getCloseDelay(AdRequest request) {
        // Negative values fall back to 1000, while zero and positive values are returned as-is;
        // for example -1 gives 1000 and 0 gives 0.
        int value = request.getIntValue(StringTable.decode(new byte[]{}, 137));
        return value < 0 ? 1000 : value;
    }

}
