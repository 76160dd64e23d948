package app.common.io.files.decoder;

import app.common.io.files.display.NotchHelper;

/** The notch helper for Xiaomi devices; their vendor notch API is absent here, so it keeps the default answers. */
public class XiaomiNotchHelper extends NotchHelper {
}
