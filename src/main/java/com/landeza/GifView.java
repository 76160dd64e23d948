/*
 * Draws an android.graphics.Movie stretched to the view's measured size and centred, and keeps it
 * animating by invalidating itself on each frame. The caller sets the public movie and playing
 * fields. onMeasure derives separate X and Y scales and the scaled movie size, onLayout turns that
 * size into centring offsets, and onDraw picks the frame from elapsed uptime.
 */
package com.landeza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

@SuppressLint({"AppCompatCustomView"})
public class GifView extends View {
    // Uptime of the first frame drawn while playing, with 0 meaning not yet started; nothing in
    // this class resets it, so toggling playing continues the same timeline.
    public long startTime = 0;
    public Movie movie;
    public int movieWidth, movieHeight;
    public float scaleX, scaleY;
    public Paint paint;
    public float offsetX;
    public float offsetY;

    public boolean playing = false;

    public GifView(Context context) {
        super(context);
        this.paint = new Paint();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playing) {
            long now = SystemClock.uptimeMillis();

            if (startTime == 0) {
                startTime = now;
            }

            if (movie != null) {
                Paint paint = this.paint;
                paint.setAntiAlias(true);
                int duration = movie.duration();

                // A zero duration is treated as one second so the modulo below never divides by
                // zero.
                if (duration == 0) {
                    duration = 1000;

                }

                // Elapsed time wraps within one loop, so 2500 ms elapsed on a 1000 ms movie shows
                // frame time 500.
                int relTime = (int) ((now - startTime) % duration);

                movie.setTime(relTime);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
                } else {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }

                canvas.scale(scaleX, scaleY);
                // Because the canvas is already scaled, the offset is divided by the scale so it
                // lands on the pixel offset: offsetX 20 with scaleX 2 draws at 10 scaled units,
                // which is 20 px.
                movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
                canvas.restore();

                // Requesting another draw from inside onDraw keeps the animation running for as
                // long as playing is true and a movie is set.
                this.invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled movie: a 400 px wide view with movieWidth 300 gives offsetX 50, and
        // the offset is 0 when the view gets exactly its measured size.
        this.offsetX = (getWidth() - this.movieWidth) / 2f;
        this.offsetY = (getHeight() - this.movieHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;

        if (this.movie != null) {
            int width = movie.width();
            int height = movie.height();

            float scaleX = 1.0f;
            float scaleY = 1.0f;

            // In both branches the scale is the spec size divided by the movie size, so a spec of
            // 300 against a 200 px wide movie gives 1.5. UNSPECIFIED keeps 1, and X and Y scale
            // independently, so the aspect ratio can change.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int desWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (width > desWidth) {
                    scaleX = desWidth / (float) width;
                } else {
                    scaleX = desWidth / (float) width;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int desHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (height > desHeight) {
                    scaleY = desHeight / (float) height;
                } else {
                    scaleY = desHeight / (float) height;
                }
            }

            this.scaleY = scaleY;
            this.scaleX = scaleX;
            this.movieWidth = (int) (width * scaleX);
            this.movieHeight = (int) (height * scaleY);
            // The measured size is the scaled movie size, whatever the spec mode.
            measuredWidth = movieWidth;
            measuredHeight = movieHeight;
        } else {
            measuredWidth = getSuggestedMinimumWidth();
            measuredHeight = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
