/*
 * Finds the part of an activity's window that content can use without running into a display
 * cutout. On API 28 and up it reads the DisplayCutout from the decor view's root insets. On API 26
 * and 27 it asks a NotchHelper chosen by device brand, which puts the status bar height on the
 * edge set by rotation. Below 26 it reports no cutout and zero insets. The static hasCutout and
 * getSafeArea go through the shared INSTANCE, and getSafeArea shrinks the visible display frame by
 * whichever insets apply.
 */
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
import app.common.io.files.display.NotchHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public final class CutoutHelper {
    public static final CutoutHelper INSTANCE = new CutoutHelper();

    /**
     * On API 28 and up this is true only when a cutout is reported; on 26 and 27 it is the brand
     * helper's hasNotch answer; below 26 it is false.
     */
    public static final boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(activity, StringCodec.decode(new byte[]{}, 235));
        int sdkInt = Build.VERSION.SDK_INT;
        return sdkInt >= Build.VERSION_CODES.P ? CutoutHelper.INSTANCE.getDisplayCutout(activity) != null : sdkInt >= Build.VERSION_CODES.O ? CutoutHelper.INSTANCE.helperForBrand().hasNotch(activity) : false;
    }

    public static final Rect getSafeArea(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(activity, StringCodec2.decode(new byte[]{}, 110));
        // Example: a frame of (0, 0, 1080, 2340) with a top inset of 80 becomes (0, 80, 1080,
        // 2340); below API 26 the insets are zero and the frame comes back unchanged.
        Rect frame = CutoutHelper.INSTANCE.getVisibleFrame(activity);
        CutoutHelper helper = CutoutHelper.INSTANCE;
        Rect insets = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? helper.getBrandInsets(activity) : new Rect(0, 0, 0, 0)) : helper.getCutoutInsets(activity);
        frame.left += insets.left;
        frame.top += insets.top;
        frame.right -= insets.right;
        frame.bottom -= insets.bottom;
        return frame;
    }

    public final String getBrand() {
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, StringCodec2.decode(new byte[]{}, 42));
        return brand;
    }

    // Picks a vendor-specific notch helper by the device brand.
    @RequiresApi(Build.VERSION_CODES.O)
    public final NotchHelper helperForBrand() {
        String brand = this.getBrand();
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, StringCodec2.decode(new byte[]{}, 236));
        if(brand == null) {
            throw new NullPointerException(StringCodec2.decode(new byte[]{}, 99));
        }
        // Locale.ROOT makes the upper-casing independent of the device language, so brand matching
        // gives the same result on every device.
        String upperBrand = brand.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperBrand, StringCodec.decode(new byte[]{}, 137));
        // A string switch picks the case by hashCode and then confirms it with equals, because
        // different strings can share a hash; a mismatch or an unlisted brand falls back to the
        // base NotchHelper.
        switch(upperBrand.hashCode()) {
            case -1706170181: {
                return upperBrand.equals(StringCodec.decode(new byte[]{}, 230)) ? new XiaomiNotchHelper() : new NotchHelper();
            }
            case 2432928: {
                return upperBrand.equals(StringCodec.decode(new byte[]{}, 23)) ? new OppoNotchHelper() : new NotchHelper();
            }
            case 2634924: {
                return upperBrand.equals(StringCodec2.decode(new byte[]{}, 113)) ? new VivoNotchHelper() : new NotchHelper();
            }
            case 2141820391: {
                return upperBrand.equals(StringCodec2.decode(new byte[]{}, 55)) ? new HuaweiNotchHelper() : new NotchHelper();
            }
            default: {
                return new NotchHelper();
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public final Rect getBrandInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
        NotchHelper helper = this.helperForBrand();
        // Without a notch this returns an empty Rect, which leaves the frame in getSafeArea
        // untouched.
        return helper.hasNotch(activity) ? helper.getStatusBarRect(activity) : new Rect();
    }

    @RequiresApi(Build.VERSION_CODES.P)
    public final Rect getCutoutInsets(Activity activity) {
        DisplayCutout cutout = this.getDisplayCutout(activity);
        // Each edge gets the cutout's safe inset, and no cutout gives all zeros.
        return cutout == null ? new Rect() : new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
    }

    public final Rect getVisibleFrame(Activity activity) {
        Rect frame = new Rect();
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, StringCodec.decode(new byte[]{}, 174));
        // Fills the Rect with the window's visible display frame, the area not covered by system
        // windows such as the status bar.
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame;
    }

    @RequiresApi(Build.VERSION_CODES.P)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, StringCodec2.decode(new byte[]{}, 176));
        View decorView = window.getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, StringCodec.decode(new byte[]{}, 222));
        // getRootWindowInsets is null until the decor view is attached, so this must run after
        // attachment or it throws.
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        if(windowInsets == null) {
            throw new NullPointerException(StringCodec2.decode(new byte[]{}, 73));
        }
        return windowInsets.getDisplayCutout();
    }
}
