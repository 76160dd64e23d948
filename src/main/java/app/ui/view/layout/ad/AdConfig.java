package app.ui.view.layout.ad;

import android.content.Context;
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
import ads.nativebridge.core.model.AdEntry2;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.feed.FeedAdView;
import app.ui.view.layout.AdSlotCache;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger2;

/**
 * 带倒计时自动关闭的广告视图
 */
public class AdConfig extends FeedAdView {

    public ViewGroup actionView;
    public LinearLayout downloadButton;
    public TextView backgroundImage;
    public CountDownTimer countDownTimer; // 倒计时定时器

    public RatioFrameLayout getIconView;


    public AdConfig(Context context, AdSlotCache slotCache) {
        super(context, slotCache);
    }

    // 供内部类访问
    public static AdEntry2 getAdInfoMap(AdConfig adView) {
        return adView.adInfoMap;
    }

    // 供内部类访问
    public static TextView getBackgroundImage(AdConfig adView) {
        return adView.backgroundImage;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        if (bitmap == null) {
            Logger2.i2(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 46));

            if (adInfoMap.getSlotId() != -1) {
                adInfoMap.setDefaultImage(TextDecoder.decode(new byte[]{}, 26), "");
            } else {
                AdEntry2.reportEvent(adInfoMap.getTitle(StringDecoder.decode(new byte[]{}, 75)), AdEntry2.EventType.FAIL, 0);
            }

            errorCode = false;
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
        if (width < 150 || height < 150) {
            lp.width = width;
            lp.height = height;
        }
        if (width > height) {
            getIconView.setRatio(width * 1.0f / height);
        }
        getIconView.addView(iconView, lp);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        getIconView.addView(downloadButton, lp2);
        setGGLogo(downloadButton);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        getIconView.setRatio(4 / 3f);
        Logger2.i2(StringDecoder.decode(new byte[]{}, 29), TextDecoder.decode(new byte[]{}, 83) + 4 / 3f);
        loadBackground(getIconView, null);
        getIconView.addView(mediaView, lp);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        getIconView.addView(downloadButton, lp2);
        setGGLogo(downloadButton);
    }

    @Override
    public String adInfoMap() {
        return TextDecoder.decode(new byte[]{}, 87);
    }

    public final void bindAdInfo() {
        TextView adNameTv = (TextView) actionView.findViewById(R.id.xey);
        TextView adVersionTv = (TextView) actionView.findViewById(R.id.mi4);
        ImageView adLogoImg = (ImageView) actionView.findViewById(R.id.e9y);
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
    public void enabled(ActivityHolder event, String msg) {
        super.enabled(event, msg);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void dataStore() {
        int orientation = ad.mediation.base.ui.screen.ActivityHelper.getInstance().getOrientation();
        if (orientation == 0) {
            actionView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.oie, null);
        } else {
            actionView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.f6e, null);
        }
        final TextView titleText = (TextView) actionView.findViewById(R.id.title_text);
        backgroundImage = (TextView) actionView.findViewById(R.id.ali);
        getIconView = actionView.findViewById(R.id.o1t);
        final TextView descText = (TextView) actionView.findViewById(R.id.ass);
        RippleButton rippleButton = (RippleButton) actionView.findViewById(R.id.irn);
        rippleButton.getButtonView().setId(R.id.wo_);
        downloadButton = new LinearLayout(getContext());
        downloadButton.setOrientation(LinearLayout.HORIZONTAL);
        downloadButton.setId(R.id.ncd);

        LayoutConfig.Item holder = new LayoutConfig.Item(actionView);
        holder.setButtonId(R.id.wo_);
        holder.setTitleId(R.id.title_text);
        holder.setDescId(R.id.ass);
        holder.setIconId(R.id.o1t);
        holder.setContainerId(R.id.ncd);
        initBaseContext = holder;

        if (orientation == 0) {
            getIconView.setScreenOrientation(0);
        } else {
            getIconView.setScreenOrientation(1);
        }

        countDownTimer = new CountDownTimer(4 * 1000, 100) {

            @Override
            public void onTick(long l) {
                long tick = l / 1000;
                if (getBackgroundImage(AdConfig.this) != null && tick < 4) {
                    getBackgroundImage(AdConfig.this).setVisibility(VISIBLE);
                    getBackgroundImage(AdConfig.this).setText(TextDecoder.decode(new byte[]{}, 137) + (tick + 1) + StringDecoder.decode(new byte[]{}, 204));
                }
            }

            @Override
            public void onFinish() {
                application();
            }
        };

        View contentView = actionView.findViewById(R.id.frd);
        contentView.setBackgroundColor(-1);
        contentView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        ll.setMargins(0, 0, 0, 0);
        contentView.setLayoutParams(ll);
        dataStore.add(contentView);

        if (timer == null) {
            return;
        }

        if (rippleButton != null) {
            rippleButton.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 234)));
            rippleButton.setRipplesColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 107)));
        }
        String title = !TextUtils.isEmpty(timer.getTitle()) ? timer.getTitle() : "";
        String desc = !TextUtils.isEmpty(timer.getDesc()) ? timer.getDesc() : TextDecoder.decode(new byte[]{}, 7);
        String button = !TextUtils.isEmpty(timer.getButtonText()) ? timer.getButtonText() : TextDecoder.decode(new byte[]{}, 206);
        if (titleText != null && !TextUtils.isEmpty(desc)) {
            titleText.setText(desc);
        }
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
            String tt = !TextUtils.isEmpty(title) ? title : desc;
            descText.setVisibility(VISIBLE);
            descText.setText(tt);
        }

        dataStore.add(getIconView);
        dataStore.add(rippleButton);
        rippleButton.getButtonView().setText(button);
        bindAdInfo();

        setListener(rippleButton);

        Logger2.i2(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 129));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(actionView, lp);
    }

    private void setListener(RippleButton rippleButton) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backgroundImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                application();
            }
        });
        setDownloadListener(rippleButton.getButtonView());
    }

    @Override
    public boolean adIds() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
        return true;
    }

    @Override
    public void application() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.application();
    }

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
                        if (getAdInfoMap(AdConfig.this) == null) {
                            Logger2.e2(TextDecoder.decode(new byte[]{}, 38), TextDecoder.decode(new byte[]{}, 239));
                            return;
                        }

                        if (bitmap == null) {
                            Logger2.i2(TextDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 46));
                            return;
                        }
                        Logger2.i2(TextDecoder.decode(new byte[]{}, 238), TextDecoder.decode(new byte[]{}, 21));
                        imageView.setImageBitmap(bitmap);

                    }

                    @Override
                    public void onFailed(String url, String fail) {
                        Logger2.i2(TextDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 36) + fail);
                    }
                });
            }
        }
        Logger2.i2(TextDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 172));
    }
}
