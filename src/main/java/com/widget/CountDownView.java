/*
 * Draws a circular countdown: a filled disc, an arc that grows clockwise from the top as time
 * passes, and a centered label of remaining whole seconds. The constructor reads colors, stroke
 * width, label and text size from XML attributes, then builds the paints and a text layout used
 * for wrap-content sizing. startCountDown drives a CountDownTimer that updates sweepAngle and text
 * every 50 ms and calls invalidate so onDraw repaints. The listener hears onStart when a run
 * begins and onFinish when it completes, and timeLength is the full length the arc fraction is
 * measured against.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yh.jywo.mi.R;

import sdk.core.widget.util.common.Logger;
import support.strings.common.internal.decoder.ExtraStringDecoder;
import support.strings.common.internal.decoder.StringDecoder;

public class CountDownView extends View {

    private String text;
    private Paint circlePaint;
    private TextPaint textPaint;
    private Paint arcPaint;
    private int circleColor;
    private int textColor;
    private int arcColor;
    private float textSize;
    private float strokeWidth;
    private String defaultText="";
    private static final int DEFAULT_CIRCLE_COLOR=0x50555555;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_ARC_COLOR=0xff6adbfe;
    private static final float DEFAULT_TEXT_SIZE=50;
    private float sweepAngle = 0;
    private StaticLayout textLayout;
    private static final String TAG = CountDownView.class.getSimpleName();
    private static final float DEFAULT_STROKE_WIDTH=5;
    private long timeLength = 5*1000;
    public CountDownTimer timer=null;

    public CountDownView(Context context) {
        this(context,null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Values are fetched by position in this array: index 0 is the circle color, 1 the arc
        // color, 2 the stroke width, 3 the label, 4 the text color and 5 the text size, so
        // reordering the array changes which attribute feeds which field.
        TypedArray arr = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.zzp,R.attr.ip3,R.attr.bgt,R.attr.y25,R.attr.iwz,R.attr.a1j});
        circleColor = arr.getColor(0, DEFAULT_CIRCLE_COLOR);
        strokeWidth=arr.getDimension(2,DEFAULT_STROKE_WIDTH);
        arcColor=arr.getColor(1, DEFAULT_ARC_COLOR);
        text=arr.getString(3);
        // A missing label attribute falls back to the empty default, so measureText and
        // StaticLayout in initPaints never receive null.
        if (text == null) {
            text = defaultText;
        }
        textSize = arr.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = arr.getColor(4, DEFAULT_TEXT_COLOR);

        // The array is released before initPaints, which uses only the fields copied out of it.
        arr.recycle();
        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);


        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);


        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout is exactly as wide as the starting label; with an empty label it is zero
        // wide, and onMeasure reports that width for any non-exact width spec.
        int textWidth = (int)textPaint.measureText(text);

        textLayout =
                new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }


    @Override
    public void onDraw(Canvas canvas) {

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // The disc fits the shorter side and is centered; cx and cy come from integer halves, so a
        // width of 101 gives cx 50.
        int diameter = Math.min(viewWidth, viewHeight);
        float cx = viewWidth / 2;
        float cy = viewHeight / 2;
        float radius = diameter / 2;
        float boundryWidth = strokeWidth;
        canvas.drawCircle(cx, cy, radius, circlePaint);

        RectF arcRect = null;
        // The arc bounds are inset by half the stroke so the stroke stays inside the disc. For a
        // 200x100 view with stroke 5, radius is 50 and the rect runs from 52.5, 2.5 to 147.5,
        // 97.5.
        if (viewWidth > viewHeight) {
            arcRect = new RectF(cx - radius + boundryWidth / 2, 0.0f + boundryWidth / 2, cx + radius - boundryWidth / 2, viewHeight - boundryWidth / 2);
        }else {
            arcRect = new RectF(boundryWidth / 2, cy - radius + boundryWidth / 2, viewWidth - boundryWidth / 2, cy - boundryWidth / 2 + radius);
        }
        // Starting at -90 degrees puts the arc origin at twelve o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(arcRect,-90.0f,sweepAngle,false,arcPaint);

        // The baseline is moved down by half the text size minus the descent so the digits sit
        // roughly centered on cy.
        canvas.drawText(text, cx, viewHeight / 2 - textPaint.descent() + textPaint.getTextSize() / 2, textPaint);

        // The layout built in initPaints is drawn from the horizontal center, shifted up by half
        // its height.
        canvas.translate(cx,viewHeight/2 - textLayout.getHeight()/2 );
        textLayout.draw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = 0;
        int mHeight = 0;
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only an exact spec is honored; AT_MOST and UNSPECIFIED both use the text layout size and
        // ignore the parent's limit.
        if (wMode == MeasureSpec.EXACTLY) {
            mWidth = wSize;
        } else {
            mWidth = textLayout.getWidth();
        }

        if (hMode == MeasureSpec.EXACTLY) {
            mHeight = hSize;
        } else {
            mHeight = textLayout.getHeight();
        }

        setMeasuredDimension(mWidth,mHeight);

    }


    public void setCountDownTimerListener(CountDownListener listener) {
        this.listener = listener;
    }

    private CountDownListener listener;


    public void setEndText(String endText) {
        this.text  = endText;
        // The size drops to 35 only for a non-empty label equal to the decoded string; other
        // labels keep whatever size is current, and nothing here restores it.
        if ((textPaint!=null)&&(!TextUtils.isEmpty(endText))&&(endText.equals(ExtraStringDecoder.decode(new byte[]{}, 210)))){
            textPaint.setTextSize(35);
        }

        invalidate();
    }


    /**
     * Only the label and the reference length change, for example 5000 shows "5". A running timer
     * keeps its own deadline, but its onTick reads timeLength live, so the arc fraction changes at
     * once.
     */
    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
        this.text = String.valueOf(timeLength / 1000L);
        invalidate();
    }


    /**
     * Stops ticks without calling onFinish, so the listener hears nothing and the arc and label
     * stay where they were.
     */
    public void cancelCountDown() {
        if(timer!=null){
            timer.cancel();
        }
    }


    // Restarts the countdown; the timer runs for the remaining part of timeLength.
    public void startCountDown(long millisUntilFinished) {
        // onStart fires before any earlier timer is cancelled.
        if(listener!=null){
            listener.onStart();
        }
        if(timer!=null){
            timer.cancel();
        }
        // Zero or negative input means a full run from an empty arc; this branch leaves the label
        // unchanged and does not invalidate.
        if(millisUntilFinished<=0){
            this.sweepAngle =0;
            millisUntilFinished =timeLength;
        }else{
            // The float cast before dividing keeps the fraction from truncating to zero; with
            // timeLength 5000 and 2000 ms left the arc starts at 216 degrees and the label reads
            // "2".
            this.sweepAngle = (float)(timeLength-millisUntilFinished)/timeLength*360.0f;
            text=String.valueOf(millisUntilFinished/1000);
            // millisUntilFinished/50 > 0 holds only while at least 50 ms remain.
            if((text.equals(ExtraStringDecoder.decode(new byte[]{},226)))&&((millisUntilFinished/50)>0))
            {
                text=StringDecoder.decode(new byte[]{},164);

            }

            invalidate();
        }

        Logger.log(TAG,StringDecoder.decode(new byte[]{}, 61) + timeLength + ExtraStringDecoder.decode(new byte[]{}, 105) + millisUntilFinished);

        long INTERVAL = 50;

        // Ticks carry the time still left and arrive on the thread whose looper created the timer,
        // which needs to be the UI thread because they call invalidate.
        timer = new CountDownTimer(millisUntilFinished, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                sweepAngle = ((float)(timeLength-millisUntilFinished))/timeLength*360.0f;
                // Integer division truncates, so 2999 ms gives "2".
                text = String.valueOf(millisUntilFinished/1000);
                if (text.equals(StringDecoder.decode(new byte[]{}, 74))&&((millisUntilFinished/50)>0)) {
                    text =StringDecoder.decode(new byte[]{}, 214);
                }
                invalidate();
            }
            @Override
            public void onFinish() {
                // A full 360-degree sweep closes the circle even if the last tick stopped short;
                // the label keeps the last tick's value.
                sweepAngle = 360.0f;
                invalidate();
                if(listener!=null){
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }



    /**
     * onStart is called from startCountDown and onFinish from the timer's finish; register it with
     * setCountDownTimerListener.
     */
    public interface CountDownListener{
        void onStart();
        void onFinish();
    }


}
