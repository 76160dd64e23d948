/*
 * A feed ad view that picks one of seven inflated layouts from the request's layout type, fills it
 * with the ad's title, description, button text and icon, and places itself as a square at an
 * on-screen offset read from the request. initViews calls initLayoutIdByType first, reads the
 * screen size, inflates and binds the child views and registers the click views. initLayout relies
 * on the style, screen size and views set there, so it has to run after initViews; it sizes each
 * layout and writes the final geometry back into the request. Media arrives either as a bitmap
 * (setImageViewParams) or as a view (setMediaViewParams), and in both cases applyBackground adds
 * the background layers beneath it. The close button stays invisible until onShown, and close
 * releases the cover bitmap.
 */
package app.ui.view.layout.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.priledor.RatioFrameLayout;
import com.yh.jywo.mi.R;

import app.core.text.codec.impl.StringCodec;
import app.core.text.codec.impl.StringDecoder;
import ads.nativebridge.core.model.ActivityHolder;
import ads.nativebridge.core.model.AdRequest;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.feed.FeedAdView;
import app.sdk.core.ad.sdk.DensityUtils;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger;

public class NativeMsgAdView extends FeedAdView {
	public RatioFrameLayout mediaView;
	public TextView descText;
	public TextView titleText, actionButton;
	public LinearLayout logoLayout;
	public ImageView iconImage, closeButton;

	/**
	 * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by the
	 * asynchronous background load; close() recycles it and sets it to null.
	 */
	public Bitmap coverBitmap;
	/**
	 * screenWidth and screenHeight are display pixels taken in initViews; adTop, adWidth and
	 * adHeight are the geometry that initLayout finally applies.
	 */
	public int screenHeight, adTop, adWidth, adHeight;
	/**
	 * After initLayoutIdByType, style is always in 0..6 and layoutId is the layout that matches
	 * it.
	 */
	public int layoutId, leftOffset, screenWidth, style;
	public ViewGroup rootLayout;

	public NativeMsgAdView(@NonNull Context context, @NonNull NativeAdData adData) {
		super(context, adData);
	}

	// Accessors used from the anonymous callbacks
	public static Bitmap setIconBitmap(NativeMsgAdView adView, Bitmap bitmap) {
		// iconBitmap is inherited rather than declared here; each setter returns the bitmap it
		// stores.
		adView.iconBitmap = bitmap;
		return bitmap;
	}

	public static Bitmap getIconBitmap(NativeMsgAdView adView) {
		return adView.iconBitmap;
	}

	public static Bitmap setCoverBitmap(NativeMsgAdView adView, Bitmap bitmap) {
		adView.coverBitmap = bitmap;
		return bitmap;
	}

	public static Bitmap getCoverBitmap(NativeMsgAdView adView) {
		return adView.coverBitmap;
	}

	public static AdRequest getRequest(NativeMsgAdView adView) {
		return adView.request;
	}

	public static ImageView getIconImage(NativeMsgAdView adView) {
		return adView.iconImage;
	}

	public static ImageView getCloseButton(NativeMsgAdView adView) {
		return adView.closeButton;
	}

	@Override
	public void setImageViewParams(Bitmap frameBitmap) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(frameBitmap);
		imageView.setId(R.id.ad_image);

		// A bitmap under 150 pixels on either side is shown at its own pixel size, centered,
		// instead of being stretched to fill; for example, 120x300 stays 120x300.
		int width = frameBitmap.getWidth();
		int height = frameBitmap.getHeight();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		layoutParams.gravity = Gravity.CENTER;
		if (width < 150 || height < 150) {
			layoutParams.width = width;
			layoutParams.height = height;
		}
		Logger.i(StringCodec.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 148) + style + StringDecoder.decode(new byte[]{}, 191) + mediaView.getRatio());
		// The background uses a mutable RGB_565 copy, so recycling coverBitmap in close() leaves
		// the caller's frameBitmap alone.
		coverBitmap = frameBitmap.copy(Bitmap.Config.RGB_565, true);
		// The background and mask go in before the image, because a FrameLayout draws later
		// children on top.
		applyBackground(mediaView, coverBitmap);
		mediaView.addView(imageView, layoutParams);
		setGGLogo(logoLayout);
	}


	@Override
	public void setMediaViewParams(View view) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		layoutParams.gravity = Gravity.CENTER;
		// When adData supplies no background bitmap, applyBackground falls back to loading
		// getImageUrl().
		applyBackground(mediaView, adData.getBackgroundBitmap());
		// The view is added after the background layers so it draws over them, centered at its
		// wrapped height.
		mediaView.addView(view, layoutParams);
		setGGLogo(logoLayout);
	}

	@Override
	public String getTypeName() {
		return StringDecoder.decode(new byte[]{}, 1);
	}

	public final void setupClickListeners() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The close button is looked up unconditionally in initViews, so every layout must contain
		// it.
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		// Not every layout has an action button, and findViewById returns null when it is missing.
		if (actionButton != null) {
			setDownloadListener(actionButton);
		}
	}

	/**
	 * Builds two layers in the frame: the cover image scaled with CENTER_CROP, and the mask
	 * drawable stretched over it. With no bitmap, an empty image view and the mask are added at
	 * once and the image is filled in when the URL load finishes. With no URL either, only a solid
	 * background colour is set.
	 */
	public final void applyBackground(RatioFrameLayout layout, Bitmap cover) {
		if (cover != null) {
			cover.getWidth();
			cover.getHeight();

			ImageView backImageView = createImageView(getContext(), cover);
			backImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(backImageView, new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT
					));

			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.image_mask);
			layout.addView(imageView, new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT
			));
		} else {
			String url = getImageUrl();
			if (!TextUtils.isEmpty(url)) {
				// The placeholder goes in before the load starts, so the mask stays on top however
				// late the bitmap arrives.
				ImageView backImageView = createImageView(getContext(), null);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				params.gravity = Gravity.CENTER;
				layout.addView(backImageView, params);

				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(R.drawable.image_mask);
				layout.addView(imageView, new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT
				));
				loadImage(url, new ImageCache.CacheListener() {
					@Override
					public void onLoaded(String url, Bitmap bitmap) {
						// Once the request is null the callback returns without touching any view.
						if (getRequest(NativeMsgAdView.this) == null) {
							Logger.e(StringCodec.decode(new byte[]{}, 172), StringCodec.decode(new byte[]{}, 190));
							return;
						}
						// A null bitmap is handled like a failed load: the frame gets a solid
						// colour instead.
						if (bitmap == null) {
							Logger.i(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 64));
							layout.setBackgroundColor(Color.parseColor(StringCodec.decode(new byte[]{}, 227)));
							return;
						}
						Logger.i(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 25));
						// The loaded bitmap is kept in coverBitmap and then shown through the
						// placeholder created above.
						setCoverBitmap(NativeMsgAdView.this, bitmap);
						backImageView.setImageBitmap(getCoverBitmap(NativeMsgAdView.this));
					}

					@Override
					public void onFailed(String url, String text) {
						if (getRequest(NativeMsgAdView.this) == null) {
							Logger.e(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 69));
							return;
						}
						Logger.i(StringCodec.decode(new byte[]{}, 173), StringCodec.decode(new byte[]{}, 93) + text);
						layout.setBackgroundColor(Color.parseColor(StringCodec.decode(new byte[]{}, 108)));
					}
				});

			} else {
				// No bitmap and no URL, so the frame shows only a solid colour.
				layout.setBackgroundColor(Color.parseColor(StringCodec.decode(new byte[]{}, 99)));
			}
		}
		Logger.i(StringCodec.decode(new byte[]{}, 218), StringCodec.decode(new byte[]{}, 91));
	}


	@Override
	public void onShown(ActivityHolder holder, String type) {
		super.onShown(holder, type);
		// A positive delay shows the close button after that many milliseconds, using a Handler on
		// the calling thread's looper; zero or a negative delay shows it at once.
		int delayTime = getCloseDelay(request);
		if (delayTime > 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getCloseButton(NativeMsgAdView.this).setVisibility(View.VISIBLE);
				}
			}, delayTime);
		} else {
			closeButton.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void initViews() {
		// Must come first, because it sets style and layoutId, which the inflate below depends on.
		initLayoutIdByType();

		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(StringDecoder.decode(new byte[]{}, 178));
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		// Inflated with no parent; the root gets its layout params only when it is added to this
		// view at the end.
		rootLayout = (ViewGroup) LayoutInflater.from(getContext())
				.inflate(layoutId, null);
		closeButton = rootLayout.findViewById(R.id.close_button);
		// The media view, like the close button, is used without a null check, so every layout
		// must define it.
		mediaView = rootLayout.findViewById(R.id.media_view);

		descText = rootLayout.findViewById(R.id.desc_text);
		actionButton = rootLayout.findViewById(R.id.action_button);
		iconImage = rootLayout.findViewById(R.id.icon_image);
		titleText = rootLayout.findViewById(R.id.title_text);
		logoLayout = rootLayout.findViewById(R.id.logo_container);
		View clickArea = rootLayout.findViewById(R.id.click_area);

		// The binder records the ids of the views that were found and becomes the inherited
		// viewBinder; the title, description and button ids are added further down.
		LayoutConfig.Item binder = new LayoutConfig.Item(rootLayout);
		binder.setMediaId(R.id.media_view);
		binder.setLogoLayoutId(R.id.logo_container);
		viewBinder = binder;
		if(iconImage != null){
			binder.setIconId(iconImage.getId());
		}
		mediaView.setScreenOrientation(1);
		// The click area and media view are always click targets; the action button is added below
		// only when it exists.
		clickViews.add(clickArea);
		clickViews.add(mediaView);

		if(iconImage != null){
			if(! TextUtils.isEmpty(adData.getIconUrl())){
				// The icon loads asynchronously; if the load fails, the icon view keeps whatever
				// the layout gave it.
				loadImage(adData.getIconUrl(), new ImageCache.CacheListener() {
					@Override
					public void onLoaded(String url, Bitmap bitmap) {
						if(getRequest(NativeMsgAdView.this) == null){
							Logger.e(StringDecoder.decode(new byte[]{}, 4), StringCodec.decode(new byte[]{}, 175));
							return;
						}
						setIconBitmap(NativeMsgAdView.this, bitmap);
						getIconImage(NativeMsgAdView.this).setImageBitmap(getIconBitmap(NativeMsgAdView.this));
					}

					@Override
					public void onFailed(String url, String text) {

					}
				});

			}
		}
		//内容
		String mainText = !TextUtils.isEmpty(adData.getTitle()) ? adData.getTitle() : StringCodec.decode(new byte[]{}, 249);
		// The title and button text fall back to fixed defaults when the ad has none; the
		// description falls back to empty.
		String subText = !TextUtils.isEmpty(adData.getDesc()) ? adData.getDesc() : "";
		String buttonText = !TextUtils.isEmpty(adData.getButton()) ? adData.getButton() : StringCodec.decode(new byte[]{}, 236);

		if (titleText != null) {
			titleText.setText(mainText);
			viewBinder.setTitleId(titleText.getId());
		}

		//Description
		if (!TextUtils.isEmpty(subText) || !TextUtils.isEmpty(mainText)) {
			// An empty description reuses the title text, so the description view is not left
			// blank.
			if (TextUtils.isEmpty(subText)) {
				subText = mainText;
			}
			if (descText != null) {
				descText.setVisibility(View.VISIBLE);
				descText.setText(subText);
				viewBinder.setDescId(descText.getId());
			}

		}
		//Action button
		if (actionButton != null) {
			clickViews.add(actionButton);
			actionButton.setText(buttonText);
			viewBinder.setButtonId(R.id.action_button);
		}

		// Kept hidden until onShown decides when to reveal it.
		closeButton.setVisibility(View.INVISIBLE);
		setupClickListeners();
		this.addView(rootLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
	}

	@Override
	public boolean initLayout() {
		try{
			Logger.i(StringCodec.decode(new byte[]{}, 100), StringCodec.decode(new byte[]{}, 129) + request.getImageUrl());
			// The width, left offset and top come from request parameters; a missing or
			// non-numeric value throws, and the catch below logs it and returns false.
			adWidth = Integer.parseInt(request.getParam(StringDecoder.decode(new byte[]{}, 110)));

			leftOffset = Integer.parseInt(request.getParam(StringCodec.decode(new byte[]{}, 21)));
			adTop = Integer.parseInt(request.getParam(StringDecoder.decode(new byte[]{}, 96)));

			// Shrink the ad when it would reach past the bottom of the screen
			int currentBottom = adWidth + adTop;
			// an ad that starts below the screen fails
			if(adTop > screenHeight){
				request.logError(StringDecoder.decode(new byte[]{}, 65), StringCodec.decode(new byte[]{}, 142), "", "");
				ok = false;
				return false;
			}else if(currentBottom > screenHeight){
				// The ad is square, so the bottom edge is adTop plus adWidth. With screenHeight
				// 1920, adTop 1200 and adWidth 900, the bottom is 2100, so adWidth becomes 720 and
				// leftOffset becomes (1080-720)/2 = 180, which centers it horizontally.
				adWidth = screenHeight - adTop;
				leftOffset = (screenWidth - adWidth) / 2;
			}
			adHeight = adWidth;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
			layoutParams.topMargin = adTop;
			layoutParams.leftMargin = leftOffset;

			//关于gg的Button
			if (style > 3 && style < 7) {
				// Styles 4 to 6 resize the action button from adWidth; actionButton is used here
				// without a check, so these layouts need one.
				ViewGroup.LayoutParams buttonLayoutParams = actionButton.getLayoutParams();
				int buttonWidth = buttonLayoutParams.width;
				int buttonHeight = buttonLayoutParams.height;
				switch (style) {
					case 5:
						// Style 5 keeps the button width and caps the height at adHeight/6; with
						// adHeight 720 that is 120.
						buttonHeight = adHeight / 6;
						break;
					case 6: {
						try{
							// The cast succeeds only when the media view sits in a RelativeLayout;
							// otherwise the exception is caught here and sizing carries on.
							ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
							params.topMargin = adHeight / 20;
							mediaView.setLayoutParams(params);
						}catch (Exception e){
							e.printStackTrace();
						}
						// With adWidth 720 this gives a button 720*3/7 = 308 wide and 308*4/9 =
						// 136 tall; style 4 below uses the same formula.
						buttonWidth = adWidth * 3 / 7;
						buttonHeight = buttonWidth * 4 / 9;

						break;
					}
					case 4:{
						buttonWidth = adWidth * 3 / 7;
						buttonHeight = buttonWidth * 4 / 9;
					}break;
				}
				// The height only ever shrinks to the computed value, while the width is always
				// replaced.
				if (buttonLayoutParams.height > buttonHeight) {
					buttonLayoutParams.height = buttonHeight;
				}
				buttonLayoutParams.width = buttonWidth;

				// The text size is two fifths of the button height in pixels, converted to sp. The
				// button caps it at 18, the description uses it uncapped, and the title gets 5
				// more; descText is not null-checked here.
				float textSize = DensityUtils.px2sp(getContext(), buttonLayoutParams.height * 2 / 5);
				actionButton.setTextSize(textSize > 18 ? 18 : textSize);
				actionButton.setLayoutParams(buttonLayoutParams);
				descText.setTextSize(textSize);
				TextView title = rootLayout.findViewById(R.id.title_text);
				if (title != null) {
					title.setTextSize(textSize + 5);
				}
			} else {
				switch (style) {
					case 1: {
						// Style 1 fills the whole screen. The stored geometry is overwritten with
						// the screen size and zero offsets, so those values are what gets written
						// back to the request.
						layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
						layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
						layoutParams.topMargin = 0;
						layoutParams.leftMargin = 0;
						adWidth = screenWidth;
						adHeight = screenHeight;
						leftOffset = 0;
						adTop = 0;
						mediaView.setRatio(16 / 9f);
					}
					break;
					// Style 2 keeps the clamped square unchanged.
					case 2:
						break;

					case 3: {
						// The height becomes three quarters of the width, so 720 wide gives 540
						// tall. Text sizes scale against a 720-pixel reference: the title is 40 px
						// and the description 33 px at width 720.
						layoutParams.height = adHeight = layoutParams.width * 3 / 4;
						if (titleText != null) {
							titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
						}
						if (descText != null) {
							descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
						}
						if (actionButton != null) {
							ViewGroup.LayoutParams params = actionButton.getLayoutParams();
							params.width = adWidth / 2;
							// The button is half the width and 110/598 of the width tall, so 720
							// gives 360x132; its text is 40% of that height in sp.
							params.height = 110 * adWidth / 598;
							float textSize = DensityUtils.px2sp(getContext(), 110f * adWidth / 598f);
							actionButton.setTextSize(textSize * 4 / 10);
							actionButton.setLayoutParams(params);
						}
						ImageView gifBorder = rootLayout.findViewById(R.id.gif_border);
						// The border view is looked up without a null check, so this layout must
						// contain gif_border.
						Glide.with(getContext())
								.load(R.drawable.native_msg_gif_border)
								.into(gifBorder);
					}
					break;
					// Because initLayoutIdByType maps every unknown type to 0, only style 0
					// reaches this branch.
					default: {
						if (titleText != null) {
							titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
						}
						if (descText != null) {
							descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
						}
						if(iconImage != null){
							ViewGroup.LayoutParams params = iconImage.getLayoutParams();
							// The icon becomes a square of 18*3/720 of the width, so 720 gives 54
							// pixels.
							params.height = params.width = 18 * adWidth * 3 / 720;
							iconImage.setLayoutParams(params);
						}

						if (actionButton != null) {
							ViewGroup.LayoutParams params = actionButton.getLayoutParams();
							params.width = adWidth / 2;
							params.height = 110 * adWidth / 598;
							float textSize = DensityUtils.px2sp(getContext(), 110f * adWidth / 598f);
							actionButton.setTextSize(textSize * 4 / 10);
							actionButton.setLayoutParams(params);
						}

						ImageView gifBorder = rootLayout.findViewById(R.id.gif_border);
						Glide.with(getContext())
								.load(R.drawable.native_msg_gif_border)
								.into(gifBorder);
					}
					break;
				}
			}
			// The margins position this view only when its parent honours FrameLayout margins.
			this.setLayoutParams(layoutParams);
			// The final width, height, left offset and top are written back to the request as
			// strings.
			request.putValue(StringCodec.decode(new byte[]{}, 80), adWidth + "");
			request.putValue(StringDecoder.decode(new byte[]{}, 108), adHeight + "");
			request.putValue(StringCodec.decode(new byte[]{}, 199), leftOffset + "");
			request.putValue(StringDecoder.decode(new byte[]{}, 95), adTop + "");
		}catch (Exception e){
			// Any exception during sizing is logged on the request and fails the layout.
			request.logError(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 96), "", "");
			Logger.logThrowable(StringDecoder.decode(new byte[]{}, 1), StringCodec.decode(new byte[]{}, 167) + request.getImageUrl() + StringDecoder.decode(new byte[]{}, 42), e);
			return false;
		}

		return true;
	}


	@Override
	public void close() {
		Logger.e(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 102) + request.getImageUrl());
		// After the superclass close, the cover bitmap is recycled and set to null so no later
		// code draws a recycled bitmap.
		super.close();
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
			coverBitmap = null;
		}
	}

	public final void initLayoutIdByType() {
		// Types 1 to 6 each have their own layout, and any other value, including negatives, is
		// reset to 0.
		style = request.getLayoutType();
		switch (style) {
			case 1:
				layoutId = R.layout.native_ad_style_1;
				break;
			case 2:
				layoutId = R.layout.native_ad_style_2;
				break;
			case 3:
				layoutId = R.layout.native_ad_style_3;
				break;
			case 4:
				layoutId = R.layout.native_ad_style_4;
				break;
			case 5:
				layoutId = R.layout.native_ad_style_5;
				break;
			case 6:
				layoutId = R.layout.native_ad_style_6;
				break;
			case 0:
			default:
				style = 0;
				layoutId = R.layout.native_ad_style_0;
				break;
		}

	}
}
