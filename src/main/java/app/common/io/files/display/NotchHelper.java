/*
 * By default reports no notch and builds status-bar insets that follow display rotation;
 * subclasses may override hasNotch and getStatusBarRect. getStatusBarRect reads a status bar
 * height resource and hands it to getRotatedRect, which places it on one edge of a Rect.
 */
package app.common.io.files.display;

import kotlin.jvm.internal.Intrinsics;
import app.core.text.codec.strings.PrimaryStrings;
import app.core.text.codec.strings.SecondaryStrings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;

public class NotchHelper {
    // Places the inset on the edge that matches the current display rotation.
    public final Rect getRotatedRect(Context context, int inset) {
        Intrinsics.checkNotNullParameter(context, SecondaryStrings.decode(new byte[0], 108));
        Object systemService = context.getSystemService(PrimaryStrings.decode(new byte[0], 27));
        if (systemService == null) {
            throw new NullPointerException(PrimaryStrings.decode(new byte[0], 44));
        }
        Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
        Intrinsics.checkNotNullExpressionValue(defaultDisplay, PrimaryStrings.decode(new byte[0], 232));
        int rotation = defaultDisplay.getRotation();
        // Rotation 0 puts the inset on top, 90 on the left and 270 on the right; 180 yields all
        // zeros. For example, an inset of 72 at rotation 90 gives Rect(72, 0, 0, 0).
        return rotation != Surface.ROTATION_0 ? rotation != Surface.ROTATION_90 ? rotation != Surface.ROTATION_270 ? new Rect(0, 0, 0, 0) : new Rect(0, 0, inset, 0) : new Rect(inset, 0, 0, 0) : new Rect(0, inset, 0, 0);
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getStatusBarRect(Context context) {
        Intrinsics.checkNotNullParameter(context, SecondaryStrings.decode(new byte[0], 124));
        int identifier = context.getResources().getIdentifier(SecondaryStrings.decode(new byte[0], 153), PrimaryStrings.decode(new byte[0], 194), SecondaryStrings.decode(new byte[0], 129));
        // getIdentifier returns 0 when no such resource exists, and the inset then falls back to
        // 0.
        return getRotatedRect(context, identifier > 0 ? context.getResources().getDimensionPixelOffset(identifier) : 0);
    }

    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(context, PrimaryStrings.decode(new byte[0], 199));
        return false;
    }
}
