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
import ads.nativebridge.core.model.AdEntry2;
import app.common.io.files.cache.ImageCache;
import app.sdk.ad.app.feed.FeedAdView;
import app.sdk.core.ad.sdk.DensityUtils;
import app.ui.view.layout.AdSlotCache;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger2;

public class ChildViewCloseListener extends FeedAdView {
	public RatioFrameLayout mediaView;
	public TextView downloadButton;
	public TextView clickable, actionView;
	public LinearLayout defaultWidth;
	public ImageView getIconView, backgroundImage;

	public Bitmap coverBitmap;
	public int initLayoutId, buttonMode, adWidth, adHeight;
	public int layoutId, leftOffset, fallbackText, getCoverBitmap;
	public ViewGroup getBackgroundBitmap;

	public ChildViewCloseListener(@NonNull Context context, @NonNull AdSlotCache adInfoMap) {
		super(context, adInfoMap);
	}

	// Accessors used from the anonymous callbacks
	public static Bitmap setBackgroundBitmap(ChildViewCloseListener adView, Bitmap bitmap) {
		adView.activeId = bitmap;
		return bitmap;
	}

	public static Bitmap getBackgroundBitmap(ChildViewCloseListener adView) {
		return adView.activeId;
	}

	public static Bitmap setCoverBitmap(ChildViewCloseListener adView, Bitmap bitmap) {
		adView.coverBitmap = bitmap;
		return bitmap;
	}

	public static AdEntry2 getIconView(ChildViewCloseListener adView) {
		return adView.adInfoMap;
	}

	public static Bitmap getCoverBitmap(ChildViewCloseListener adView) {
		return adView.coverBitmap;
	}

	public static AdEntry2 getDefaultWidth(ChildViewCloseListener adView) {
		return adView.adInfoMap;
	}

	public static ImageView getIconImage(ChildViewCloseListener adView) {
		return adView.getIconView;
	}

	public static ImageView getCloseButton(ChildViewCloseListener adView) {
		return adView.backgroundImage;
	}

	public static AdEntry2 getClickable(ChildViewCloseListener adView) {
		return adView.adInfoMap;
	}

	@Override
	public void setImageViewParams(Bitmap frameBitmap) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(frameBitmap);
		imageView.setId(R.id.ad_image);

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
		Logger2.i2(StringCodec.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 148) + getCoverBitmap + StringDecoder.decode(new byte[]{}, 191) + mediaView.getRatio());
		coverBitmap = frameBitmap.copy(Bitmap.Config.RGB_565, true);
		applyBackground(mediaView, coverBitmap);
		mediaView.addView(imageView, layoutParams);
		setGGLogo(defaultWidth);
	}


	@Override
	public void setMediaViewParams(View view) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		layoutParams.gravity = Gravity.CENTER;
		applyBackground(mediaView, timer.getBackgroundBitmap());
		mediaView.addView(view, layoutParams);
		setGGLogo(defaultWidth);
	}

	@Override
	public String adInfoMap() {
		return StringDecoder.decode(new byte[]{}, 1);
	}

	public final void setupClickListeners() {
		this.setOnClickListener(new OnClickListener() {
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

		if (actionView != null) {
			setDownloadListener(actionView);
		}
	}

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
						if (getDefaultWidth(ChildViewCloseListener.this) == null) {
							Logger2.e2(StringCodec.decode(new byte[]{}, 172), StringCodec.decode(new byte[]{}, 190));
							return;
						}
						if (bitmap == null) {
							Logger2.i2(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 64));
							layout.setBackgroundColor(Color.parseColor(StringCodec.decode(new byte[]{}, 227)));
							return;
						}
						Logger2.i2(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 25));
						setCoverBitmap(ChildViewCloseListener.this, bitmap);
						backImageView.setImageBitmap(getCoverBitmap(ChildViewCloseListener.this));
					}

					@Override
					public void onFailed(String url, String text) {
						if (getClickable(ChildViewCloseListener.this) == null) {
							Logger2.e2(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 69));
							return;
						}
						Logger2.i2(StringCodec.decode(new byte[]{}, 173), StringCodec.decode(new byte[]{}, 93) + text);
						layout.setBackgroundColor(Color.parseColor(StringCodec.decode(new byte[]{}, 108)));
					}
				});

			} else {
				layout.setBackgroundColor(Color.parseColor(StringCodec.decode(new byte[]{}, 99)));
			}
		}
		Logger2.i2(StringCodec.decode(new byte[]{}, 218), StringCodec.decode(new byte[]{}, 91));
	}


	@Override
	public void enabled(ActivityHolder adLoadMode, String adId) {
		super.enabled(adLoadMode, adId);
		int delayTime = getConfigValue(adInfoMap);
		if (delayTime > 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getCloseButton(ChildViewCloseListener.this).setVisibility(View.VISIBLE);
				}
			}, delayTime);
		} else {
			backgroundImage.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void dataStore() {
		initLayoutIdByType();

		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(StringDecoder.decode(new byte[]{}, 178));
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		fallbackText = outMetrics.widthPixels;
		initLayoutId = outMetrics.heightPixels;

		getBackgroundBitmap = (ViewGroup) LayoutInflater.from(getContext())
				.inflate(layoutId, null);
		backgroundImage = getBackgroundBitmap.findViewById(R.id.close_button);
		mediaView = (RatioFrameLayout) getBackgroundBitmap.findViewById(R.id.media_view);

		downloadButton = getBackgroundBitmap.findViewById(R.id.desc_text);
		actionView = getBackgroundBitmap.findViewById(R.id.action_button);
		getIconView = getBackgroundBitmap.findViewById(R.id.icon_image);
		clickable = getBackgroundBitmap.findViewById(R.id.title_text);
		defaultWidth = getBackgroundBitmap.findViewById(R.id.logo_container);
		View clickArea = getBackgroundBitmap.findViewById(R.id.click_area);

		LayoutConfig.Item initBase = new LayoutConfig.Item(getBackgroundBitmap);
		initBase.setMediaView(R.id.media_view);
		initBase.setCover(R.id.logo_container);
		initBaseContext = initBase;
		if(getIconView != null){
			initBase.setIconId(getIconView.getId());
		}
		mediaView.setScreenOrientation(1);
		dataStore.add(clickArea);
		dataStore.add(mediaView);

		if(getIconView != null){
			if(! TextUtils.isEmpty(timer.getIconUrl())){
				loadImage(timer.getIconUrl(), new ImageCache.CacheListener() {
					@Override
					public void onLoaded(String url, Bitmap bitmap) {
						if(getIconView(ChildViewCloseListener.this) == null){
							Logger2.e2(StringDecoder.decode(new byte[]{}, 4), StringCodec.decode(new byte[]{}, 175));
							return;
						}
						setBackgroundBitmap(ChildViewCloseListener.this, bitmap);
						getIconImage(ChildViewCloseListener.this).setImageBitmap(getBackgroundBitmap(ChildViewCloseListener.this));
					}

					@Override
					public void onFailed(String url, String text) {

					}
				});

			}
		}
		//内容
		String mainText = !TextUtils.isEmpty(timer.getTitle()) ? timer.getTitle() : StringCodec.decode(new byte[]{}, 249);
		String subText = !TextUtils.isEmpty(timer.getDesc()) ? timer.getDesc() : "";
		String adTitle = !TextUtils.isEmpty(timer.getButton()) ? timer.getButton() : StringCodec.decode(new byte[]{}, 236);

		if (clickable != null) {
			clickable.setText(mainText);
			initBaseContext.setTitleId(clickable.getId());
		}

		//Description
		if (!TextUtils.isEmpty(subText) || !TextUtils.isEmpty(mainText)) {
			if (TextUtils.isEmpty(subText)) {
				subText = mainText;
			}
			if (downloadButton != null) {
				downloadButton.setVisibility(View.VISIBLE);
				downloadButton.setText(subText);
				initBaseContext.setDescId(downloadButton.getId());
			}

		}
		//Action button
		if (actionView != null) {
			dataStore.add(actionView);
			actionView.setText(adTitle);
			initBaseContext.setButtonId(R.id.action_button);
		}

		backgroundImage.setVisibility(View.INVISIBLE);
		setupClickListeners();
		this.addView(getBackgroundBitmap, new FrameLayout.LayoutParams(
				-1,
				-1,
				Gravity.CENTER));
	}

	@Override
	public boolean adIds() {
		try{
			Logger2.i2(StringCodec.decode(new byte[]{}, 100), StringCodec.decode(new byte[]{}, 129) + adInfoMap.getImageUrl());
			adWidth = Integer.parseInt(adInfoMap.getSomething(StringDecoder.decode(new byte[]{}, 110)));

			leftOffset = Integer.parseInt(adInfoMap.getSomething(StringCodec.decode(new byte[]{}, 21)));
			buttonMode = Integer.parseInt(adInfoMap.getSomething(StringDecoder.decode(new byte[]{}, 96)));

			// Shrink the ad when it would reach past the bottom of the screen
			int currentBottom = adWidth + buttonMode;
			// an ad that starts below the screen fails
			if(buttonMode > initLayoutId){
				adInfoMap.logError(StringDecoder.decode(new byte[]{}, 65), StringCodec.decode(new byte[]{}, 142), "", "");
				errorCode = false;
				return false;
			}else if(currentBottom > initLayoutId){
				adWidth = initLayoutId - buttonMode;
				leftOffset = (fallbackText - adWidth) / 2;
			}
			adHeight = adWidth;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
			layoutParams.topMargin = buttonMode;
			layoutParams.leftMargin = leftOffset;

			//关于gg的Button
			if (getCoverBitmap > 3 && getCoverBitmap < 7) {
				ViewGroup.LayoutParams buttonLayoutParams = actionView.getLayoutParams();
				int defaultWidth = buttonLayoutParams.width;
				int defaultHeight = buttonLayoutParams.height;
				switch (getCoverBitmap) {
					case 5:
						defaultHeight = adHeight / 6;
						break;
					case 6: {
						try{
							ViewGroup.MarginLayoutParams vwgg = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
							vwgg.topMargin = adHeight / 20;
							mediaView.setLayoutParams(vwgg);
						}catch (Exception e){
							e.printStackTrace();
						}
						defaultWidth = adWidth * 3 / 7;
						defaultHeight = defaultWidth * 4 / 9;

						break;
					}
					case 4:{
						defaultWidth = adWidth * 3 / 7;
						defaultHeight = defaultWidth * 4 / 9;
					}break;
				}
				if (buttonLayoutParams.height > defaultHeight) {
					buttonLayoutParams.height = defaultHeight;
				}
				buttonLayoutParams.width = defaultWidth;

				float textSize = DensityUtils.px2sp(getContext(), buttonLayoutParams.height * 2 / 5);
				actionView.setTextSize(textSize > 18 ? 18 : textSize);
				actionView.setLayoutParams(buttonLayoutParams);
				downloadButton.setTextSize(textSize);
				ViewGroup view = getBackgroundBitmap;
				TextView title = view.findViewById(R.id.title_text);
				if (title != null) {
					title.setTextSize(textSize + 5);
				}
			} else {
				switch (getCoverBitmap) {
					case 1: {
						layoutParams.width = -1;
						layoutParams.height = -1;
						layoutParams.topMargin = 0;
						layoutParams.leftMargin = 0;
						adWidth = fallbackText;
						adHeight = initLayoutId;
						leftOffset = 0;
						buttonMode = 0;
						mediaView.setRatio(16 / 9f);
					}
					break;
					case 2:
						break;

					case 3: {
						layoutParams.height = adHeight = layoutParams.width * 3 / 4;
						if (clickable != null) {
							clickable.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
						}
						if (downloadButton != null) {
							downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
						}
						if (actionView != null) {
							ViewGroup.LayoutParams vwgg = actionView.getLayoutParams();
							vwgg.width = adWidth / 2;
							vwgg.height = 110 * adWidth / 598;
							float textSize = DensityUtils.px2sp(getContext(), 110f * adWidth / 598f);
							actionView.setTextSize(textSize * 4 / 10);
							actionView.setLayoutParams(vwgg);
						}
						ImageView gifBorder = getBackgroundBitmap.findViewById(R.id.gif_border);
						Glide.with(getContext())
								.load(R.drawable.native_msg_gif_border)
								.into(gifBorder);
					}
					break;
					default: {
						if (clickable != null) {
							clickable.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
						}
						if (downloadButton != null) {
							downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
						}
						if(getIconView != null){
							ViewGroup.LayoutParams vwgg = getIconView.getLayoutParams();
							vwgg.height = vwgg.width = 18 * adWidth * 3 / 720;
							getIconView.setLayoutParams(vwgg);
						}

						if (actionView != null) {
							ViewGroup.LayoutParams vwgg = actionView.getLayoutParams();
							vwgg.width = adWidth / 2;
							vwgg.height = 110 * adWidth / 598;
							float textSize = DensityUtils.px2sp(getContext(), 110f * adWidth / 598f);
							actionView.setTextSize(textSize * 4 / 10);
							actionView.setLayoutParams(vwgg);
						}

						ImageView gifBorder = getBackgroundBitmap.findViewById(R.id.gif_border);
						Glide.with(getContext())
								.load(R.drawable.native_msg_gif_border)
								.into(gifBorder);
					}
					break;
				}
			}
			this.setLayoutParams(layoutParams);
			adInfoMap.putValue(StringCodec.decode(new byte[]{}, 80), adWidth + "");
			adInfoMap.putValue(StringDecoder.decode(new byte[]{}, 108), adHeight + "");
			adInfoMap.putValue(StringCodec.decode(new byte[]{}, 199), leftOffset + "");
			adInfoMap.putValue(StringDecoder.decode(new byte[]{}, 95), buttonMode + "");
		}catch (Exception e){
			adInfoMap.logError(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 96), "", "");
			Logger2.logThrowable(StringDecoder.decode(new byte[]{}, 1), StringCodec.decode(new byte[]{}, 167) + adInfoMap.getImageUrl() + StringDecoder.decode(new byte[]{}, 42), e);
			return false;
		}

		return true;
	}


	@Override
	public void application() {
		Logger2.e2(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 102) + adInfoMap.getImageUrl());
		super.application();
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			coverBitmap.recycle();
			coverBitmap = null;
		}
	}

	public final void initLayoutIdByType() {
		getCoverBitmap = adInfoMap.getLayoutType();
		switch (getCoverBitmap) {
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
				getCoverBitmap = 0;
				layoutId = R.layout.native_ad_style_0;
				break;
		}

	}
}
