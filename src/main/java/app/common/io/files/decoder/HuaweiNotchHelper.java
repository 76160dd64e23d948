package app.common.io.files.decoder;

import app.common.io.files.display.NotchHelper;

/** The notch helper for Huawei devices; their vendor notch API is absent here, so it keeps the default answers. */
public class HuaweiNotchHelper extends NotchHelper {
}
