/*
 * Draws an orange disc that fills the smaller side of its bounds, with three white dots in a row
 * across its middle. Alpha and color filter are applied to both paints alike.
 */
package app.ui.loading.dots;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The floating badge's picture: three dots on a round plate, as a placeholder. */
public class DotLoadingDrawable extends Drawable {
    private final Paint plate = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotLoadingDrawable(Activity activity, String name) {
        plate.setColor(0xFFFF6700);
        dot.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Half the smaller side, so for 200x120 bounds r is 60 and the disc is centred.
        float r = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, plate);
        for (int i = -1; i <= 1; i++) {
            // Dot centres at centre minus r/2.5, centre, and centre plus r/2.5, each with radius
            // r/8: for r = 60, offsets of 24 and radius 7.5, which keeps the outer dots inside the
            // plate.
            canvas.drawCircle(b.exactCenterX() + i * r / 2.5f, b.exactCenterY(), r / 8f, dot);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        plate.setAlpha(alpha);
        dot.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        plate.setColorFilter(colorFilter);
        dot.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the disc are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
