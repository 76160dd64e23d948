/*
 * Builds a pill-shaped button from stacked child views: two ripple circles behind a solid
 * background circle, a centered bold white label, and three small ring images toward the right
 * edge. The first measure pass with exact, positive width and height fixes the sizes, lays the
 * children out and starts looping 2-second animator sets, all collected in one list. Detaching
 * from the window cancels and clears that list and lets the next measure pass start the animations
 * again.
 */
package com.dranevia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.roundimage.RoundImageView;
import com.yh.jywo.mi.R;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.ad.sdk.DensityUtils;
import sdk.text.codec.strings.decode.StringDecoder;
import sdk.text.codec.strings.decode.StringDecoder2;

public class RippleButton extends RelativeLayout {
    private RoundImageView rippleOuter;
    private RoundImageView rippleInner;
    private RoundImageView buttonBackground;
    private TextView buttonText;
    private ImageView firstRing;
    private ImageView secondRing;
    private ImageView thirdRing;

    /**
     * Set once startAnimation has run for the current attachment, so later measure passes do not
     * add duplicate animators; reset on detach.
     */
    private boolean sizeInitialized;
    /**
     * Hold the last EXACTLY sizes seen in onMeasure; under any other measure mode they stay 0,
     * which keeps the animation from starting.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Every AnimatorSet that has been started, so onDetachedFromWindow can cancel them all.
     */
    private List<AnimatorSet> animators = new ArrayList<AnimatorSet>();

    public RippleButton(Context context) {
        this(context, null);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private AnimatorSet createRingAnimator(View iv, long startDelay, int outerWidth) {
        AnimatorSet aniSet = new AnimatorSet();

        // Example with outerWidth 50: startValue ≈ 1.667, expandWidth ≈ 1.381 (35 steps of it make
        // 29/30 of outerWidth, i.e. outerWidth − startValue), expandStep ≈ 0.333.
        float startValue = outerWidth / 30f;
        float expandWidth = 29 * startValue / 35F;
        float expandStep = startValue / 5f;
        // Forty keyframes, matching the forty values of the second animator below, so both tracks
        // share one timeline.
        float[] starts = new float[40];
        for (int i = 0; i < 35; i++) {
            starts[i] = expandWidth * i;
        }
        // The last five frames each add expandStep, giving about 48.67 up to 50.0 in the example,
        // so the final frame lands exactly on outerWidth.
        for (int i = 35, j = 1; i < 40; i++, j++) {
            starts[i] = outerWidth - startValue + j * expandStep;
        }

        ObjectAnimator distanceAnimator = ObjectAnimator.ofFloat(iv, StringDecoder.decode(new byte[]{}, 21), starts);
        // This track rises to 1 over the first eleven frames, holds at 1, then falls in 24 even
        // steps back to 0.
        ObjectAnimator unitCurveAnimator = ObjectAnimator.ofFloat(iv, StringDecoder.decode(new byte[]{}, 61), 0.0F, 0.15F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.9583334F, 0.9166667F, 0.875F, 0.8333334F, 0.7916667F, 0.75F, 0.7083334F, 0.6666667F, 0.625F, 0.5833334F, 0.5416667F, 0.5F, 0.45833334F, 0.4166667F, 0.375F, 0.33333334F, 0.2916667F, 0.25F, 0.20833334F, 0.16666667F, 0.125F, 0.083333336F, 0.041666668F, 0.0F);
        distanceAnimator.setRepeatCount(Animation.INFINITE);
        unitCurveAnimator.setRepeatCount(Animation.INFINITE);
        // The set's duration is applied to each child animator; the children, not the set, repeat
        // forever.
        aniSet.setDuration(2000); //2 seconds total
        aniSet.setStartDelay(startDelay);
        aniSet.play(distanceAnimator).with(unitCurveAnimator);
        return aniSet;
    }

    private void startAnimation(int outerWidth, int innerWidth) {
        layoutCircle(buttonBackground, outerWidth, innerWidth);
        layoutCircle(rippleOuter, outerWidth, innerWidth);
        // Start delays of 0 and 1000 ms put the two ripples half of a 2000 ms cycle apart.
        animators.add(createRippleAnimator(rippleOuter, 0, outerWidth, innerWidth));

        layoutCircle(rippleInner, outerWidth, innerWidth);
        animators.add(createRippleAnimator(rippleInner, 1000, outerWidth, innerWidth));

        // The cast holds because addView gave each child RelativeLayout params.
        RelativeLayout.LayoutParams textparams = (LayoutParams) buttonText.getLayoutParams();
        textparams.height = innerWidth;
        textparams.width = outerWidth;
        textparams.addRule(CENTER_IN_PARENT);
        buttonText.setLayoutParams(textparams);

        //images
        firstRing.setImageResource(R.drawable.nrz);
        secondRing.setImageResource(R.drawable.nrz);
        thirdRing.setImageResource(R.drawable.nrz);

        // Rings start 400 ms apart, so they follow one another through each cycle.
        placeRing(firstRing, 0, outerWidth, innerWidth);
        placeRing(secondRing, 400, outerWidth, innerWidth);
        placeRing(thirdRing, 800, outerWidth, innerWidth);

        // Also starts the ring sets that placeRing added to the list.
        for (AnimatorSet ani : animators) {
            ani.start();
        }
    }

    private AnimatorSet createRippleAnimator(RoundImageView iv, long startDelay, int buttonSize, int rippleSize) {
        AnimatorSet aniSet = new AnimatorSet();
        // Example with measuredHeight 90 and a 300×60 button: growth = 20, maxOuterScale = 320/300
        // ≈ 1.067, maxInnerScale = 80/60 ≈ 1.333, so width and height both grow by 20 px.
        int growth = (measuredHeight - rippleSize) * 2 / 3;
        float maxOuterScale = (buttonSize + growth) * 1.0f / buttonSize;
        float maxInnerScale = (rippleSize + growth) * 1.0f / rippleSize;

        // The first two tracks reach two thirds of their growth mid-cycle and the full value at
        // the end; the third goes 1, 0.7, 0.
        ObjectAnimator widthRatioAnimator = ObjectAnimator.ofFloat(iv, StringDecoder2.decode(new byte[]{}, 74), 1, 1 + 2 * (maxOuterScale - 1) / 3F, maxOuterScale);
        ObjectAnimator heightRatioAnimator = ObjectAnimator.ofFloat(iv, StringDecoder2.decode(new byte[]{}, 125), 1, 1 + 2 * (maxInnerScale - 1) / 3F, maxInnerScale);
        ObjectAnimator descendingAnimator = ObjectAnimator.ofFloat(iv, StringDecoder.decode(new byte[]{}, 26), 1, 0.7f, 0);
        widthRatioAnimator.setRepeatCount(Animation.INFINITE);
        heightRatioAnimator.setRepeatCount(Animation.INFINITE);
        descendingAnimator.setRepeatCount(Animation.INFINITE);
        aniSet.setDuration(2000); //2 seconds total
        aniSet.setStartDelay(startDelay);
        aniSet.play(widthRatioAnimator).with(heightRatioAnimator).with(descendingAnimator);
        return aniSet;
    }

    private void placeRing(ImageView iv, long startDelay, int outerWidth, int innerWidth) {
        int fromInnerWidthDistance = DensityUtils.dp2px(getContext(), 10);
        // The ring is a square one fifth of the button height, e.g. 12 px for height 60.
        RelativeLayout.LayoutParams ringparams = new RelativeLayout.LayoutParams(innerWidth / 5, innerWidth / 5);
        // Example with measuredWidth 400, outerWidth 300, innerWidth 60: (400 − 150)/2 − 15 = 110
        // px from the right edge.
        ringparams.rightMargin = (measuredWidth - outerWidth / 2) / 2 - (innerWidth / 4);
        ringparams.addRule(ALIGN_PARENT_RIGHT);
        ringparams.addRule(CENTER_VERTICAL);
        iv.setLayoutParams(ringparams);

        // Distance passed as outerWidth is −(400 − 300)/2 + 110 − d, where d is 10 dp in pixels;
        // with d = 10 it is 50.
        animators.add(createRingAnimator(iv, startDelay, -(measuredWidth - outerWidth) / 2 + ringparams.rightMargin - fromInnerWidthDistance));
    }

    /**
     * Here width is the button's full width and height its height; a radius of half the height
     * rounds the ends.
     */
    private void layoutCircle(RoundImageView circle, int width, int height) {
        RelativeLayout.LayoutParams params = (LayoutParams) circle.getLayoutParams();
        params.width = width;
        params.height = height;
        params.addRule(CENTER_IN_PARENT);
        circle.setLayoutParams(params);
        circle.setRadius(height / 2);
    }

    private void initViews() {
        rippleOuter = new RoundImageView(getContext());
        rippleInner = new RoundImageView(getContext());
        buttonBackground = new RoundImageView(getContext());
        buttonText = new TextView(getContext());
        firstRing = new ImageView(getContext());
        secondRing = new ImageView(getContext());
        thirdRing = new ImageView(getContext());
        // Children draw in add order, so the ripples sit beneath the background circle and label,
        // and the rings draw on top.
        addView(rippleOuter);
        addView(rippleInner);
        addView(buttonBackground);
        addView(buttonText);
        addView(firstRing);
        addView(secondRing);
        addView(thirdRing);

        buttonText.setBackgroundColor(Color.TRANSPARENT);
        buttonText.setId(R.id.cpy);
        buttonText.setGravity(Gravity.CENTER);
        buttonText.setTypeface(Typeface.DEFAULT_BOLD);
        buttonText.setTextColor(Color.WHITE);
        // 9 dp is converted to pixels first, so the size is set in pixel units.
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(), 9));
    }

    /**
     * Callers set the label text through this view.
     */
    public TextView getButtonView() {
        return buttonText;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the list and resetting the flag lets the next exact measure pass rebuild the
        // animations instead of stacking new sets on cancelled ones.
        try {
            for (AnimatorSet ani : animators) {
                ani.cancel();
            }
            animators.clear();
            sizeInitialized = false;
        } catch (Exception e) {

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }
        // Example: height 90 and width 400 give outerWidth 60 and a button width of min(300, 320)
        // = 300; the local named outerWidth is passed as the height.
        if (!sizeInitialized && measuredWidth > 0 && measuredHeight > 0) {
            sizeInitialized = true;
            int outerWidth = measuredHeight * 2 / 3;
            startAnimation(Math.min(outerWidth * 5, measuredWidth * 4 / 5), outerWidth);
        }
    }

    public void setButtonColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        buttonBackground.setImageDrawable(drawable);
    }

    public void setRipplesColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        // One drawable instance is shared by both ripple circles.
        rippleOuter.setImageDrawable(drawable);
        rippleInner.setImageDrawable(drawable);
    }
}
