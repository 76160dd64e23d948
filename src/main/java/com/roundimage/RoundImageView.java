/*
 * Each draw rebuilds a rounded-rectangle clip from the view's current size and radius and draws
 * the image inside it. For example, a 100x100 view with radius 50 shows a circle.
 */
package com.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** ImageView that draws its drawable clipped to a rounded rectangle (a circle when the radius is half the side). */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public RoundImageView(Context context) {
        super(context);
        // FIT_XY stretches the drawable over the whole view, so the clip cuts the image's corners
        // and not empty space.
        setScaleType(ScaleType.FIT_XY);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // invalidate makes the next onDraw pick up the new radius.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this draw, so later drawing on the canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
