package com.priledor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.yh.jywo.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void ratioLayoutDerivesOneSideFromTheOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatioFrameLayout layout = new RatioFrameLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.v5_, "1.6").addAttribute(R.attr.wwa, "1").build());
        activity.setContentView(layout);
        layout.measure(exactly(320), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(200, layout.getMeasuredHeight());

        layout.setScreenOrientation(0);
        layout.setRatio(2f);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), exactly(150));
        assertEquals(300, layout.getMeasuredWidth());
    }
}
