/*
 * Renders a native feed ad inside a view supplied by FeedAdView. initViews first calls
 * initLayoutType, which inflates one of two templates chosen from the request and sets
 * contentView. initViews then looks up the title, description, action, media and close views
 * inside that template and fills them from the ad data. The media area is filled by
 * setImageViewParams for a still image or by setMediaViewParams for a player view; both put a
 * cover under the content and the logo strip in the bottom-right corner. onShown reveals the close
 * button, at once or after a delay, and starts a repeating pulse on the button area, while close
 * recycles the stored cover bitmap.
 */
package app.ui.view.layout.ad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger;

public class NativeAdView extends FeedAdView {
  
  /**
   * Root of the inflated template, looked up by id after inflation; it is null until
   * initLayoutType runs, so every lookup in initViews depends on that call coming first.
   */
  public View contentView;
  
  public TextView titleText;
  
  public ImageView closeButton;
  
  public TextView actionButton;
  
  public RatioFrameLayout mediaLayout;
  
  public TextView descText;
  
  public LinearLayout logoLayout;
  
  public int layoutId;
  
  /**
   * Either 16 or 17 once initLayoutType has run, since any other value from the request is
   * replaced with 16.
   */
  public int layoutType;
  
  /**
   * Cover bitmap held by this view; close recycles it and clears the field.
   */
  public Bitmap coverBitmap;
  
  public NativeAdView(@NonNull Context context, @NonNull NativeAdData adData) {
    super(context, adData);
  }
  
  /**
   * Children of a FrameLayout draw in the order they are added, so the cover goes in first, the
   * fitted image second and the logo strip last, which keeps the logo above both.
   */
  @Override
  public void setImageViewParams(Bitmap bitmap) {
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(bitmap);
    imageView.setId(R.id.wgg);
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams2.gravity = Gravity.CENTER;
    // The stored cover is a mutable RGB_565 copy, a separate bitmap from the one passed in.
    this.coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
    setCoverImage(this.mediaLayout, this.coverBitmap);
    this.mediaLayout.addView(imageView, layoutParams2);
    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    this.mediaLayout.addView(this.logoLayout, layoutParams1);
    setGGLogo(this.logoLayout);
  }
  
  /**
   * Fixes the media area's ratio at 1.6 and uses the ad's background bitmap as the cover when it
   * has one, then layers the player and the logo strip above it.
   */
  @Override
  public void setMediaViewParams(View playerView) {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    this.mediaLayout.setRatio(1.6F);
    Logger.i(Strings.decode(new byte[0],148), StringPool.decode(new byte[0],76) + 1.6F);
    setCoverImage(this.mediaLayout, this.adData.getBackgroundBitmap());
    // A ConstraintLayout player is added without the centered full-size params, so it keeps the
    // layout params it already carries or gets the FrameLayout defaults.
    if (playerView instanceof ConstraintLayout) {
      this.mediaLayout.addView(playerView);
    } else {
      this.mediaLayout.addView(playerView, layoutParams);
    } 
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    this.mediaLayout.addView(this.logoLayout, layoutParams2);
    setGGLogo(this.logoLayout);
  }
  
  /**
   * Adds a cover image and a stretched overlay drawable to the given layout. With a bitmap the
   * cover shows it at once; without one, an empty cover is added and filled asynchronously from
   * getImageUrl; with neither, only a background color is set and no child views are added.
   */
  public final void setCoverImage(final RatioFrameLayout ratioLayout, final Bitmap bitmap) {
    if (bitmap != null) {
      ImageView coverImage = createImageView(getContext(), bitmap);
      ratioLayout.addView(coverImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      ImageView imageView = new ImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageResource(R.drawable.rpt);
      ratioLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    } else {
      String imageUrl = getImageUrl();
      if (!TextUtils.isEmpty(imageUrl)) {
        final ImageView coverImage = createImageView(getContext(), null);
        ratioLayout.addView(coverImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.rpt);
        ratioLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadImage(imageUrl, new ImageCache.CacheListener() {
              @Override
              public void onLoaded(String url, Bitmap loadedBitmap) {
                // A null request is treated as the view having been released before the load
                // finished, so the result is dropped.
                if (NativeAdView.this.request == null) {
                  Logger.e(Strings.decode(new byte[0],31), StringPool.decode(new byte[0],102));
                  return;
                } 
                // A load that yields no bitmap leaves the empty cover in place and colors the
                // layout background instead.
                if (loadedBitmap == null) {
                  Logger.i(StringPool.decode(new byte[0],205), StringPool.decode(new byte[0],79));
                  ratioLayout.setBackgroundColor(Color.parseColor(Strings.decode(new byte[0],2)));
                  return;
                } 
                Logger.i(StringPool.decode(new byte[0],202), Strings.decode(new byte[0],169));
                // The loaded bitmap becomes the stored cover, so close will recycle it.
                NativeAdView.this.coverBitmap = loadedBitmap;
                coverImage.setImageBitmap(loadedBitmap);
              }
              
              @Override
              public void onFailed(String url, String message) {
                if (NativeAdView.this.request == null) {
                  Logger.e(StringPool.decode(new byte[0],177), StringPool.decode(new byte[0],129));
                  return;
                } 
                Logger.i(StringPool.decode(new byte[0],139), Strings.decode(new byte[0],182) + message);
                ratioLayout.setBackgroundColor(Color.parseColor(StringPool.decode(new byte[0],61)));
              }
            });
      } else {
        ratioLayout.setBackgroundColor(Color.parseColor(Strings.decode(new byte[0],243)));
      } 
    } 
    Logger.i(StringPool.decode(new byte[0],62), StringPool.decode(new byte[0],63));
  }
  
  @Override
  public String getTypeName() {
    return StringPool.decode(new byte[0],57);
  }
  
  @Override
  public void close() {
    super.close();
    // The isRecycled check makes a second call skip the recycle, and nulling the field keeps later
    // code from reaching the recycled bitmap.
    if (this.coverBitmap != null && !this.coverBitmap.isRecycled()) {
      this.coverBitmap.recycle();
      this.coverBitmap = null;
    } 
  }
  
  // For layout type 16, a four-character text gets a separator inserted after its first two characters.
  public final String maskId(String text) {
    // A null or empty text, any other length, or layout type 17 returns the text unchanged; "abcd"
    // in layout 16 becomes "ab", the separator, then "cd".
    if (!TextUtils.isEmpty(text) && text.length() == 4 && this.layoutType == 16) {
      StringBuilder sb = new StringBuilder();
      sb.append(text.substring(0, 2));
      sb.append(Strings.decode(new byte[0],100));
      sb.append(text.substring(2));
      text = sb.toString();
    } 
    return text;
  }
  
  @Override
  public void initViews() {
    // This must come first: it inflates the template and sets contentView, and every findViewById
    // below searches the views it added.
    initLayoutType();
    this.viewBinder = new LayoutConfig.Item(this.contentView);
    this.viewBinder.setIconId(R.id.wo_);
    this.viewBinder.setMediaId(R.id.o1t);
    this.viewBinder.setLogoLayoutId(R.id.ncd);
    this.viewBinder.setTitleId(R.id.title_text);
    this.viewBinder.setDescId(R.id.ass);
    this.closeButton = findViewById(R.id.ali);
    this.logoLayout = new LinearLayout(getContext());
    this.titleText = findViewById(R.id.title_text);
    this.mediaLayout = findViewById(R.id.o1t);
    this.descText = findViewById(R.id.ass);
    this.actionButton = findViewById(R.id.wo_);
    this.logoLayout.setOrientation(LinearLayout.HORIZONTAL);
    this.logoLayout.setId(R.id.ncd);
    this.clickViews.add(this.contentView);
    this.clickViews.add(this.mediaLayout);
    this.clickViews.add(this.actionButton);
    // The ad title goes into descText and is hidden with INVISIBLE when missing, which keeps its
    // space in the layout; the description, or a fixed fallback, goes into titleText.
    String title = !TextUtils.isEmpty(this.adData.getTitle()) ? this.adData.getTitle() : "";
    if (!TextUtils.isEmpty(title)) {
      this.descText.setText(title);
    } else {
      this.descText.setVisibility(View.INVISIBLE);
    } 
    String buttonText = this.adData.getButtonText();
    // The action label, or a fixed fallback when the ad gives none, passes through maskId so
    // layout 16 can reformat a four-character label.
    String actionText = !TextUtils.isEmpty(buttonText) ? maskId(buttonText) : maskId(Strings.decode(new byte[0],19));
    this.actionButton.setText(actionText);
    // titleText is null when the inflated template has no view with that id, and in that case it
    // is neither filled nor made clickable.
    if (this.titleText != null) {
      String desc = !TextUtils.isEmpty(this.adData.getDesc()) ? this.adData.getDesc() : Strings.decode(new byte[0],167);
      this.titleText.setText(desc);
      this.clickViews.add(this.titleText);
    } 
    setViewListener(this.actionButton);
    // The close button stays hidden until onShown reveals it.
    this.closeButton.setVisibility(View.INVISIBLE);
  }
  
  /**
   * Makes this view fill its parent, centered, and always reports success.
   */
  @Override
  public boolean initLayout() {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    setLayoutParams(layoutParams);
    return true;
  }
  
  private void setViewListener(TextView textView) {
    setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {}
        });
    this.adData.addListener(new NativeAdData.DownloadListener() {
         
        });
    // On each layout pass the kn0 child is compared with contentView. If it is narrower or
    // shorter, it gets params of exactly contentView's size, which triggers another pass; once it
    // is at least as large in both dimensions, the listener removes itself. For example, with
    // content at 1080 by 600 and the child at 1080 by 400, the child is set to 1080 by 600 and the
    // next pass removes the listener.
    this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)NativeAdView.this.contentView.getLayoutParams();
            int width = NativeAdView.this.contentView.getWidth();
            int height = NativeAdView.this.contentView.getHeight();
            View view = NativeAdView.this.contentView.findViewById(R.id.kn0);
            int childWidth = view.getWidth();
            int childHeight = view.getHeight();
            if (childWidth < width || childHeight < height) {
              // the child gets its own params, of the parent's size
              view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
              NativeAdView.this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } 
          }
        });
    // Tapping close runs this view's close, which also recycles the cover bitmap.
    this.closeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            NativeAdView.this.close();
          }
        });
  }
  
  @Override
  public void onShown(ActivityHolder holder, String type) {
    super.onShown(holder, type);
    // A positive delay in milliseconds posts the reveal to a Handler on the calling thread's
    // looper; zero or a negative value shows the button at once.
    int closeDelay = getCloseDelay(this.request);
    if (closeDelay > 0) {
      (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
              NativeAdView.this.closeButton.setVisibility(View.VISIBLE);
            }
          }, closeDelay);
    } else {
      this.closeButton.setVisibility(View.VISIBLE);
    } 
    View view = this.contentView.findViewById(R.id.btn_layout);
    // Both animators run 1.0, 0.8 and back to 1.0 and repeat forever. The set's 1000 ms duration
    // applies to each of them, with() starts them together, and the set is kept in the animator
    // field.
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, Strings.decode(new byte[0],61), new float[] { 1.0F, 0.8F, 1.0F });
    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, Strings.decode(new byte[0],163), new float[] { 1.0F, 0.8F, 1.0F });
    objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
    objectAnimator2.setRepeatCount(ValueAnimator.INFINITE);
    animatorSet.setDuration(1000L);
    animatorSet.play(objectAnimator1).with(objectAnimator2);
    this.animator = animatorSet;
    animatorSet.start();
  }
  
  public final void initLayoutType() {
    // The request's getLen value picks the template: 17 and 16 map to their own layouts, and any
    // other value, say 5, is reported as an error and handled as 16.
    this.layoutType = this.request.getLen();
    switch (this.layoutType) {
      default:
        this.layoutType = 16;
        this.request.reportError(StringPool.decode(new byte[0],141), StringPool.decode(new byte[0],223));
        this.layoutId = R.layout.yxo;
        break;
      case 17:
        this.layoutId = R.layout.su8;
        break;
      case 16:
        this.layoutId = R.layout.yxo;
        break;
    } 
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    // Inflating with a null parent leaves out the template root's own layout params, so the params
    // passed to addView make it full width, content height and centered.
    addView(LayoutInflater.from(getContext()).inflate(this.layoutId, null), layoutParams);
    setBackgroundColor(Color.parseColor(Strings.decode(new byte[0],16)));
    // contentView can be found only after the template has been added as a child.
    this.contentView = findViewById(R.id.frd);
  }
}
