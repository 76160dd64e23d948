package app.common.io.files.base;

/** Base of the area's static helper classes (util.AdManager); it has no members of its own. */
public class AnalyticsService {
}
