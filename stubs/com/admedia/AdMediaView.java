// Stand-in for the ad SDK's media view (not part of this repository): a plain FrameLayout that the
// ad's image or video view is put into.
package com.admedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdMediaView extends FrameLayout {
    public AdMediaView(Context context) {
        super(context);
    }

    public AdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
