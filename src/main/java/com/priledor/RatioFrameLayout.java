/*
 * A FrameLayout that sets one dimension from the other using a ratio, then measures its children
 * normally. The ratio and the orientation come from XML attributes or from the setters.
 */
package com.priledor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yh.jywo.mi.R;

public class RatioFrameLayout extends FrameLayout {
    private float ratio = 0.0f;

    /**
     * -1, the value the one-argument constructor leaves, matches neither branch in onMeasure, so
     * no ratio is applied.
     */
    private int screenOrientation = -1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Attributes are read only in this constructor, after the three-argument constructor has
        // run. Array index 0 gives the ratio and index 1 the orientation, and both default to 0.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.v5_,R.attr.wwa});

        this.ratio = a.getFloat(0, 0);
        this.screenOrientation = a.getInt(1, 0);

        a.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRatio() {
        return this.ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Orientation 0 derives the width from the height, 1 derives the height from the width.
        if(this.screenOrientation == 0) {
            int width = View.MeasureSpec.getSize(heightMeasureSpec);
            // A height of 400 with ratio 1.5 gives an exact width of 600; a ratio of 0 leaves the
            // specs unchanged.
            if(this.ratio != 0.0f) {

                int height = (int)(width * this.ratio);

                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            }
        }
        else if(this.screenOrientation == 1) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if(this.ratio != 0.0f) {
                // A width of 600 with ratio 1.5 gives an exact height of 400; the zero check also
                // prevents division by zero.
                int height = (int)(width / this.ratio);

                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both setters only store the value and neither requests layout, so a change takes effect at
     * the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }



}
