/*
 * Measures and drives the app's custom views one at a time, using Robolectric's native graphics so
 * text and bitmaps have real sizes. Each test builds a view on a fresh activity, feeds it exact or
 * at-most measure specs through the two helpers, and asserts the derived sizes, timings or
 * mirrored state. Every Movie's size comes from ShadowWideMovie, which is registered for the whole
 * class.
 */
package com.priledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alraro.AlraRoView;
import com.dranevia.RippleButton;
import com.landeza.GifView;
import com.widget.CountDownView;
import com.yh.jywo.mi.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import app.core.base.base.widget.AutoFitTextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WidgetsTest.ShadowWideMovie.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static int atMost(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    @Test
    public void ratioLayoutDerivesOneSideFromTheOther() {
        // With ratio 1.6 and the other attribute 1, the width drives the height: 320 / 1.6 = 200.
        RatioFrameLayout layout = new RatioFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.v5_, "1.6").addAttribute(R.attr.wwa, "1").build());
        activity.setContentView(layout);
        layout.measure(exactly(320), atMost(1000));
        assertEquals(200, layout.getMeasuredHeight());

        // Orientation 0 switches the driven side, so an exact height of 150 at ratio 2 gives a
        // width of 150 * 2 = 300.
        layout.setScreenOrientation(0);
        layout.setRatio(2f);
        layout.measure(atMost(1000), exactly(150));
        assertEquals(300, layout.getMeasuredWidth());
    }

    @Test
    public void rippleButtonLaysOutItsCircleLabelAndRingsOnItsFirstExactMeasure() {
        RippleButton button = new RippleButton(activity);
        activity.setContentView(button);
        button.setButtonColor(Color.RED);
        button.getButtonView().setText("GO");
        // An exact 300 by 90 measure gives a 240 by 60 label, which is 80 percent of the width and
        // two thirds of the height. It also gives a 12 px ring image at child 4, and child 2
        // matches the label width.
        button.measure(exactly(300), exactly(90));

        TextView label = button.getButtonView();
        assertEquals(R.id.cpy, label.getId());
        assertEquals(240, label.getLayoutParams().width);
        assertEquals(60, label.getLayoutParams().height);
        ImageView ring = (ImageView) button.getChildAt(4);
        assertNotNull(ring.getDrawable());
        assertEquals(12, ring.getLayoutParams().width);
        assertEquals(240, button.getChildAt(2).getLayoutParams().width);
    }

    @Test
    public void countDownRunsForItsTimeLengthThenFinishes() {
        // These attributes set colour and size only; the timing comes from setTimeLength.
        CountDownView view = new CountDownView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.zzp, "#ff000000").addAttribute(R.attr.a1j, "20px").build());
        List<String> calls = new ArrayList<>();
        view.setCountDownTimerListener(new CountDownView.CountDownListener() {
            public void onStart() { calls.add("start"); }
            public void onFinish() { calls.add("finish"); }
        });
        view.setTimeLength(3000);
        // With 0, onStart fires at once, nothing else happens by 2.9 s, and onFinish comes before
        // 3.1 s, so the full 3000 ms runs.
        view.startCountDown(0);
        assertEquals(List.of("start"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(List.of("start"), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("start", "finish"), calls);
    }

    @Test
    public void fitTextViewShrinksLongTextWithinItsBounds() {
        // The text starts at 30 px in a 104 by 40 box.
        AutoFitTextView view = new AutoFitTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gcv, "4px").addAttribute(R.attr.zzb, "30px").addAttribute(R.attr.rxx, "5px").build());
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText("a fairly long single line of text");
        activity.setContentView(view);
        view.measure(exactly(104), exactly(40));
        view.layout(0, 0, 104, 40);
        // The size is read only after a full measure, layout and draw into a bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(104, 40, Bitmap.Config.ARGB_8888)));
        float size = view.getTextSize();
        // The size must have dropped below 30 without going under 5, and the text must fit within
        // 100 px unless it has reached 5.
        assertTrue(String.valueOf(size), size < 30 && size >= 5);
        assertTrue(view.getTextWidth(view.getPaint(), view.getText().toString()) <= 100 || size == 5);
    }

    /** A 100x50 movie: the host decodes no GIF. */
    @Implements(Movie.class)
    public static class ShadowWideMovie {
        /**
         * Robolectric uses these in place of Movie's own size methods for every Movie in this test
         * class, giving 100 by 50.
         */
        @Implementation
        protected int width() { return 100; }

        @Implementation
        protected int height() { return 50; }
    }

    @Test
    public void gifViewScalesALargerMovieDownToItsSpace() {
        GifView view = new GifView(activity);
        // The movie and the playing flag are set directly, so no decoding takes place.
        view.movie = Shadow.newInstanceOf(Movie.class);
        view.playing = true;
        activity.setContentView(view);
        // Offered at most 50 by 100, the view measures exactly those limits.
        view.measure(atMost(50), atMost(100));
        assertEquals(50, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
    }

    @Test
    public void alraRoViewKeepsItsMirrorInStep() {
        // The mirror must copy the text and take the same 200 px width, both when measured and in
        // its layout params.
        AlraRoView view = new AlraRoView(activity, null);
        view.setText("outlined");
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(200, 50));
        activity.setContentView(root);
        view.measure(exactly(200), exactly(50));
        view.layout(0, 0, 200, 50);
        assertEquals("outlined", view.mirror.getText().toString());
        assertEquals(200, view.mirror.getMeasuredWidth());
        assertEquals(200, view.mirror.getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void rippleButtonLabelIsNineDpOnADenseScreen() {
        RippleButton button = new RippleButton(activity);
        assertEquals(18f, button.getButtonView().getTextSize(), 0.01f);
    }

    @Test
    public void countDownResumedWithOneSecondLeftFinishesAfterThatSecond() {
        CountDownView view = new CountDownView(activity, null);
        List<String> calls = new ArrayList<>();
        view.setCountDownTimerListener(new CountDownView.CountDownListener() {
            public void onStart() { calls.add("start"); }
            public void onFinish() { calls.add("finish"); }
        });
        view.setTimeLength(3000);
        // With 1000, the count finishes within 1100 ms, whereas 0 in the earlier test ran the full
        // 3000 ms.
        view.startCountDown(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(List.of("start", "finish"), calls);
    }
}
