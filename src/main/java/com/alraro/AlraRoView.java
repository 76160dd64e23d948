package com.alraro;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Draws a second TextView at the same location as this TextView, before this one is drawn,
 * keeping its text, measurement, layout and layout params in sync with this view.
 */
public class AlraRoView extends TextView {

    public AlraRoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mirror = new TextView(context, attrs);
    }

    public TextView mirror; // copy


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence currentText = mirror.getText();
        if (currentText == null || !currentText.equals(getText())) {
            mirror.setText(getText());
            postInvalidate();
        }
        mirror.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mirror.layout(l, t, r, b);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mirror.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        mirror.setLayoutParams(params);
    }

}
