package app.ui.view.layout.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.priledor.RatioFrameLayout;
import com.yh.jywo.mi.R;

import app.core.common.util.text.StringPool;
import app.core.common.util.text.Strings;
import ads.nativebridge.core.model.ActivityHolder;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.feed.FeedAdView;
import app.ui.view.layout.AdSlotCache;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger2;

public class NativeAdView extends FeedAdView {
  
  public View actionView;
  
  public TextView getIconView;
  
  public ImageView backgroundImage;
  
  public TextView getBackgroundBitmap;
  
  public RatioFrameLayout defaultWidth;
  
  public TextView mediaView;
  
  public LinearLayout clickable;
  
  public int getCoverBitmap;
  
  public int coverBitmap;
  
  public Bitmap downloadButton;
  
  public NativeAdView(@NonNull Context context, @NonNull AdSlotCache activityHolder) {
    super(context, activityHolder);
  }
  
  @Override
  public void setImageViewParams(Bitmap bitmap) {
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(bitmap);
    imageView.setId(R.id.wgg);
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
    layoutParams2.gravity = Gravity.CENTER;
    this.downloadButton = bitmap.copy(Bitmap.Config.RGB_565, true);
    setCoverImage(this.defaultWidth, this.downloadButton);
    this.defaultWidth.addView(imageView, layoutParams2);
    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-2, -2);
    layoutParams1.gravity = 85;
    this.defaultWidth.addView(this.clickable, layoutParams1);
    setGGLogo(this.clickable);
  }
  
  @Override
  public void setMediaViewParams(View playerView) {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    layoutParams.gravity = Gravity.CENTER;
    this.defaultWidth.setRatio(1.6F);
    Logger2.i(Strings.decode(new byte[0],148), StringPool.decode(new byte[0],76) + 1.6F);
    setCoverImage(this.defaultWidth, this.timer.getBackgroundBitmap());
    if (playerView instanceof ConstraintLayout) {
      this.defaultWidth.addView(playerView);
    } else {
      this.defaultWidth.addView(playerView, layoutParams);
    } 
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
    layoutParams2.gravity = 85;
    this.defaultWidth.addView(this.clickable, layoutParams2);
    setGGLogo(this.clickable);
  }
  
  public final void setCoverImage(final RatioFrameLayout ratioLayout, final Bitmap coverBitmap) {
    if (coverBitmap != null) {
      ImageView coverImage = createImageView(getContext(), coverBitmap);
      ratioLayout.addView(coverImage, new FrameLayout.LayoutParams(-1, -1));
      ImageView imageView = new ImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageResource(R.drawable.rpt);
      ratioLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
    } else {
      String imageUrl = getImageUrl();
      if (!TextUtils.isEmpty(imageUrl)) {
        final ImageView coverImage = createImageView(getContext(), null);
        ratioLayout.addView(coverImage, new FrameLayout.LayoutParams(-1, -1));
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.rpt);
        ratioLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        loadImage(imageUrl, new ImageCache.CacheListener() {
              @Override
              public void onLoaded(String url, Bitmap loadedBitmap) {
                if (NativeAdView.this.adInfoMap == null) {
                  Logger2.e(Strings.decode(new byte[0],31), StringPool.decode(new byte[0],102));
                  return;
                } 
                if (loadedBitmap == null) {
                  Logger2.i(StringPool.decode(new byte[0],205), StringPool.decode(new byte[0],79));
                  ratioLayout.setBackgroundColor(Color.parseColor(Strings.decode(new byte[0],2)));
                  return;
                } 
                Logger2.i(StringPool.decode(new byte[0],202), Strings.decode(new byte[0],169));
                NativeAdView.this.downloadButton = loadedBitmap;
                coverImage.setImageBitmap(loadedBitmap);
              }
              
              @Override
              public void onFailed(String url, String message) {
                if (NativeAdView.this.adInfoMap == null) {
                  Logger2.e(StringPool.decode(new byte[0],177), StringPool.decode(new byte[0],129));
                  return;
                } 
                Logger2.i(StringPool.decode(new byte[0],139), Strings.decode(new byte[0],182) + message);
                ratioLayout.setBackgroundColor(Color.parseColor(StringPool.decode(new byte[0],61)));
              }
            });
      } else {
        ratioLayout.setBackgroundColor(Color.parseColor(Strings.decode(new byte[0],243)));
      } 
    } 
    Logger2.i(StringPool.decode(new byte[0],62), StringPool.decode(new byte[0],63));
  }
  
  @Override
  public String adInfoMap() {
    return StringPool.decode(new byte[0],57);
  }
  
  @Override
  public void application() {
    super.application();
    if (this.downloadButton != null && !this.downloadButton.isRecycled()) {
      this.downloadButton.recycle();
      this.downloadButton = null;
    } 
  }
  
  // For layout type 16, a four-character text gets a separator inserted after its first two characters.
  public final String maskId(String text) {
    if (!TextUtils.isEmpty(text) && text.length() == 4 && this.coverBitmap == 16) {
      StringBuilder sb = new StringBuilder();
      sb.append(text.substring(0, 2));
      sb.append(Strings.decode(new byte[0],100));
      sb.append(text.substring(2));
      text = sb.toString();
    } 
    return text;
  }
  
  @Override
  public void dataStore() {
    initLayoutType();
    this.initBaseContext = new LayoutConfig.Item(this.actionView);
    this.initBaseContext.setIconId(R.id.wo_);
    this.initBaseContext.setMediaId(R.id.o1t);
    this.initBaseContext.setClickableId(R.id.ncd);
    this.initBaseContext.setBackgroundId(R.id.title_text);
    this.initBaseContext.setDataId(R.id.ass);
    this.backgroundImage = (ImageView) findViewById(R.id.ali);
    this.clickable = new LinearLayout(getContext());
    this.getIconView = (TextView) findViewById(R.id.title_text);
    this.defaultWidth = (RatioFrameLayout) findViewById(R.id.o1t);
    this.mediaView = (TextView) findViewById(R.id.ass);
    this.getBackgroundBitmap = (TextView) findViewById(R.id.wo_);
    this.clickable.setOrientation(LinearLayout.HORIZONTAL);
    this.clickable.setId(R.id.ncd);
    this.dataStore.add(this.actionView);
    this.dataStore.add(this.defaultWidth);
    this.dataStore.add(this.getBackgroundBitmap);
    String title = !TextUtils.isEmpty(this.timer.getTitle()) ? this.timer.getTitle() : "";
    if (!TextUtils.isEmpty(title)) {
      this.mediaView.setText(title);
    } else {
      this.mediaView.setVisibility(View.INVISIBLE);
    } 
    String iconUrl = this.timer.getButtonText();
    String iconText = !TextUtils.isEmpty(iconUrl) ? maskId(iconUrl) : maskId(Strings.decode(new byte[0],19));
    this.getBackgroundBitmap.setText(iconText);
    if (this.getIconView != null) {
      String desc = !TextUtils.isEmpty(this.timer.getDesc()) ? this.timer.getDesc() : Strings.decode(new byte[0],167);
      this.getIconView.setText(desc);
      this.dataStore.add(this.getIconView);
    } 
    setViewListener(this.getBackgroundBitmap);
    this.backgroundImage.setVisibility(View.INVISIBLE);
  }
  
  @Override
  public boolean adIds() {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    layoutParams.gravity = Gravity.CENTER;
    setLayoutParams(layoutParams);
    return true;
  }
  
  private void setViewListener(TextView textView) {
    setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {}
        });
    this.timer.addListener(new AdSlotCache.DownloadListener() {
         
        });
    this.actionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)NativeAdView.this.actionView.getLayoutParams();
            int width = NativeAdView.this.actionView.getWidth();
            int height = NativeAdView.this.actionView.getHeight();
            View view = NativeAdView.this.actionView.findViewById(R.id.kn0);
            int childWidth = view.getWidth();
            int childHeight = view.getHeight();
            if (childWidth < width || childHeight < height) {
              // the child gets its own params, of the parent's size
              view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
              NativeAdView.this.actionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } 
          }
        });
    this.backgroundImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            NativeAdView.this.application();
          }
        });
  }
  
  @Override
  public void enabled(ActivityHolder adModel, String adData) {
    super.enabled(adModel, adData);
    int i = getConfigValue(this.adInfoMap);
    if (i > 0) {
      (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
              NativeAdView.this.backgroundImage.setVisibility(View.VISIBLE);
            }
          }, i);
    } else {
      this.backgroundImage.setVisibility(View.VISIBLE);
    } 
    View view = this.actionView.findViewById(R.id.btn_layout);
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, Strings.decode(new byte[0],61), new float[] { 1.0F, 0.8F, 1.0F });
    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, Strings.decode(new byte[0],163), new float[] { 1.0F, 0.8F, 1.0F });
    objectAnimator1.setRepeatCount(-1);
    objectAnimator2.setRepeatCount(-1);
    animatorSet.setDuration(1000L);
    animatorSet.play(objectAnimator1).with(objectAnimator2);
    this.adIds = animatorSet;
    animatorSet.start();
  }
  
  public final void initLayoutType() {
    this.coverBitmap = this.adInfoMap.getLen();
    switch (this.coverBitmap) {
      default:
        this.coverBitmap = 16;
        this.adInfoMap.reportError(StringPool.decode(new byte[0],141), StringPool.decode(new byte[0],223));
        this.getCoverBitmap = R.layout.yxo;
        break;
      case 17:
        this.getCoverBitmap = R.layout.su8;
        break;
      case 16:
        this.getCoverBitmap = R.layout.yxo;
        break;
    } 
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
    layoutParams.gravity = 17;
    addView(LayoutInflater.from(getContext()).inflate(this.getCoverBitmap, null), layoutParams);
    setBackgroundColor(Color.parseColor(Strings.decode(new byte[0],16)));
    this.actionView = findViewById(R.id.frd);
  }
}
