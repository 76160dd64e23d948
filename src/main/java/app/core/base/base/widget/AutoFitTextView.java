/*
 * Shrinks single-line text so its pixel width fits the measured width minus a margin, then clamps
 * the size between a minimum and a maximum. onMeasure stores the available width. onDraw measures
 * the text with the current paint, scales the size in proportion, clamps it, applies it in pixels
 * and then draws. init sets dp defaults converted to px and lets three XML dimension attributes
 * override them.
 */
package app.core.base.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yh.jywo.mi.R;

import app.base.base.common.common.ByteDecoder;
import app.base.base.common.common.ByteStringDecoder;
import app.sdk.core.ad.sdk.DensityUtils;
import sdk.core.widget.util.common.Logger;

/**
 * 在原TextView基础上进行修改，专门对要展示一行的文件进行缩放
 */
@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {

    /**
     * 记录边距
     */
    public float margin = 6.0F;

    /**
     * 记录最小文字大小
     */
    public float minTextSize = 4.0F;

    /**
     * 记录最大文字大小
     */
    public float maxTextSize = 10.0F;

    /**
     * 可用于显示文字的宽度（测量宽度减去边距）
     */
    public int availableWidth;
    /**
     * Chains to the two-argument constructor, which chains to the three-argument one, so init runs
     * three times here; each run recomputes the same values from context and attrs.
     */
    public AutoFitTextView(Context context) {
        this(context, null);
        init(context, null);
    }


    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    /**
     * The size fields start at 6, 4 and 10, but init replaces them with density-scaled values
     * before they are ever read.
     */
    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //可以初始化一个缺省值
        init(context, attrs);
    }


    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }


    @Override
    public void onDraw(Canvas canvas) {
        //记录原始字大小，等会使用
        float mOldTextSize = getTextSize();
        //该方法以px为单位
        float mTextWidth = getTextWidth(getPaint(), getText().toString());
        /*
         * 需要显示的字宽大于设置的显示字宽 则需要缩小字体
         *
         * 新字大小 = 原始字大小 / (字宽 / 设置字宽)
         */
        if (mTextWidth > availableWidth) {
            // Scales the current size by the width ratio. Example: text 200 px wide at size 20 px
            // with availableWidth 150 gives 150 / (200 / 20) = 15 px. Text narrower than
            // availableWidth keeps its current size and is only raised by the minimum clamp. If
            // availableWidth is 0 or negative, the result is at most 0 and the minimum clamp sets
            // the size.
            mOldTextSize = availableWidth / (mTextWidth / mOldTextSize);
        }

        //最小字号判断
        if (mOldTextSize < minTextSize) {
            // The minimum is applied before the maximum, so if minTextSize is larger than
            // maxTextSize, maxTextSize wins.
            mOldTextSize = minTextSize;
        }

        //最大字号判断
        if (mOldTextSize > maxTextSize) {
            mOldTextSize = maxTextSize;
        }
        Logger.i(ByteDecoder.decode(new byte[]{}, 220), ByteStringDecoder.decode(new byte[]{}, 59) + mOldTextSize);
        Logger.i(ByteDecoder.decode(new byte[]{}, 152), ByteStringDecoder.decode(new byte[]{}, 155) + maxTextSize);
        // 把计算出来的字号 给 android:textSize 并绘制
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mOldTextSize);
        // Draws with the size just set in pixels. Because the next onDraw starts from this size,
        // repeated draws of the same text give about the same result.
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the size from the width spec, not the final measured width, and truncates after
        // subtracting the margin. Example: a spec size of 300 px with a 12.5 px margin gives 287.
        // The value stays 0 until the first measure.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - this.margin);
    }

    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }

    /**
     * Sets dp defaults converted to px first, so any attribute missing from the XML keeps its
     * default.
     */
    public final void init(Context context, AttributeSet attrs) {
        minTextSize = DensityUtils.dp2px(context, 8.0F);
        maxTextSize = DensityUtils.dp2px(context, 14.0F);
        margin = DensityUtils.dp2px(context, 6.0F);
        if (attrs != null) {
            // Indexes into the returned array follow the order of this int array: index 0 feeds
            // margin, 1 maxTextSize and 2 minTextSize, and getDimension returns pixels.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.gcv, R.attr.zzb, R.attr.rxx});
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);
            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }
    }

    /**
     * 计算带空格宽度
     *
     * @param paint 要画字的画笔
     * @param str   要画的字符串
     * @return 字符串的宽度
     */
    public int getTextWidth(Paint paint, String str) {
        // Rounds each character's width up before summing, so the result is never below the true
        // width. Example: widths 3.2 and 4.1 give 4 + 5 = 9. A null or empty string gives 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
