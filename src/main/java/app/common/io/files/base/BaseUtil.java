package app.common.io.files.base;

/** Base of the area's static helper classes (util.AssetUtil); it has no members of its own. */
public class BaseUtil {
}
