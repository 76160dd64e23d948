package app.common.io.files.decoder;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import app.core.text.codec.impl.StringCodec;
import app.core.text.codec.impl.StringCodec2;
import app.common.io.files.display.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public final class StringDecoder {
    public static final StringDecoder timer = new StringDecoder();

    public static final boolean hasCutout(Activity activity0) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(activity0, StringCodec.decode(new byte[]{}, 235));
        int v1 = Build.VERSION.SDK_INT;
        return v1 >= 28 ? StringDecoder.timer.getDisplayCutout(activity0) != null : v1 >= 26 ? StringDecoder.timer.helperForBrand().hasNotch(activity0) : false;
    }

    public static final Rect getSafeArea(Activity activity0) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(activity0, StringCodec2.decode(new byte[]{}, 110));
        Rect rect0 = StringDecoder.timer.getVisibleFrame(activity0);
        StringDecoder stringDecoder0 = StringDecoder.timer;
        Rect rect1 = Build.VERSION.SDK_INT < 28 ? (Build.VERSION.SDK_INT >= 26 ? stringDecoder0.getBrandInsets(activity0) : new Rect(0, 0, 0, 0)) : stringDecoder0.getCutoutInsets(activity0);
        rect0.left += rect1.left;
        rect0.top += rect1.top;
        rect0.right -= rect1.right;
        rect0.bottom -= rect1.bottom;
        return rect0;
    }

    public final String getBrand() {
        String s = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(s, StringCodec2.decode(new byte[]{}, 42));
        return s;
    }

    // Picks a vendor-specific notch helper by the device brand.
    @RequiresApi(26)
    public final StringDecoder2 helperForBrand() {
        String s = this.getBrand();
        Locale locale0 = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale0, StringCodec2.decode(new byte[]{}, 236));
        if(s == null) {
            throw new NullPointerException(StringCodec2.decode(new byte[]{}, 99));
        }
        String s1 = s.toUpperCase(locale0);
        Intrinsics.checkNotNullExpressionValue(s1, StringCodec.decode(new byte[]{}, 137));
        switch(s1.hashCode()) {
            case -1706170181: {
                return s1.equals(StringCodec.decode(new byte[]{}, 230)) ? new AdConfig() : new StringDecoder2();
            }
            case 2432928: {
                return s1.equals(StringCodec.decode(new byte[]{}, 23)) ? new AdEvent() : new StringDecoder2();
            }
            case 2634924: {
                return s1.equals(StringCodec2.decode(new byte[]{}, 113)) ? new SdkManager2() : new StringDecoder2();
            }
            case 2141820391: {
                return s1.equals(StringCodec2.decode(new byte[]{}, 55)) ? new AdLoadMode() : new StringDecoder2();
            }
            default: {
                return new StringDecoder2();
            }
        }
    }

    @RequiresApi(26)
    public final Rect getBrandInsets(Activity activity0) throws IllegalAccessException, InvocationTargetException {
        StringDecoder2 stringDecoder20 = this.helperForBrand();
        return stringDecoder20.hasNotch(activity0) ? stringDecoder20.getStatusBarRect(activity0) : new Rect();
    }

    @RequiresApi(28)
    public final Rect getCutoutInsets(Activity activity0) {
        DisplayCutout displayCutout0 = this.getDisplayCutout(activity0);
        return displayCutout0 == null ? new Rect() : new Rect(displayCutout0.getSafeInsetLeft(), displayCutout0.getSafeInsetTop(), displayCutout0.getSafeInsetRight(), displayCutout0.getSafeInsetBottom());
    }

    public final Rect getVisibleFrame(Activity activity0) {
        Rect rect0 = new Rect();
        Window window0 = activity0.getWindow();
        Intrinsics.checkNotNullExpressionValue(window0, StringCodec.decode(new byte[]{}, 174));
        window0.getDecorView().getWindowVisibleDisplayFrame(rect0);
        return rect0;
    }

    @RequiresApi(28)
    public final DisplayCutout getDisplayCutout(Activity activity0) {
        Window window0 = activity0.getWindow();
        Intrinsics.checkNotNullExpressionValue(window0, StringCodec2.decode(new byte[]{}, 176));
        View view0 = window0.getDecorView();
        Intrinsics.checkNotNullExpressionValue(view0, StringCodec.decode(new byte[]{}, 222));
        WindowInsets windowInsets0 = view0.getRootWindowInsets();
        if(windowInsets0 == null) {
            throw new NullPointerException(StringCodec2.decode(new byte[]{}, 73));
        }
        return windowInsets0.getDisplayCutout();
    }
}
