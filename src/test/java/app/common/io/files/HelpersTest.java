/*
 * Exercises the app's log, file and device helpers under Robolectric. It covers log filtering and
 * splitting, listener fan-out on the main handler, toasts and Base64 text, and screen and resource
 * lookups. It also covers the cutout safe area, assets, storage wipes and version checks. Shared
 * singletons a test changes are put back at its end.
 */
package app.common.io.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.yh.jywo.mi.R;

import app.common.io.files.log.LogDispatcher;
import app.common.io.files.prefs.LogUtil;
import app.common.io.files.prefs.Base64Text;
import app.common.io.files.sdk.version.VersionChecker;
import app.common.io.files.util.AssetUtil;
import app.common.io.files.util.StorageCleaner;
import app.common.io.files.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    /**
     * Matches by suffix, so a tag still matches if the logger puts something in front of it.
     */
    private static List<ShadowLog.LogItem> logsEndingWith(String tag) {
        return ShadowLog.getLogs().stream().filter(l -> l.tag.endsWith(tag)).collect(Collectors.toList());
    }

    @Test
    public void logDispatcherFiltersByDebugAndWhitelistAndSplitsLongMessages() {
        LogDispatcher log = LogDispatcher.getInstance();
        log.setDebug(false);
        // With debug off and the tag not whitelisted, the message never reaches Log.
        log.log(3, "quietTag", "hidden", null);
        assertTrue(logsEndingWith("quietTag").isEmpty());

        LogUtil.printAll(List.of("keptTag"));
        // A 7000-character error on a whitelisted tag is split into two ERROR entries; only their
        // endings are checked, 3000 and 4000 x's.
        LogUtil.error("keptTag", "x".repeat(7000), null);
        List<ShadowLog.LogItem> kept = logsEndingWith("keptTag");
        assertEquals(2, kept.size());
        assertEquals(Log.ERROR, kept.get(0).type);
        assertTrue(kept.get(0).msg.endsWith("x".repeat(3000)));
        assertTrue(kept.get(1).msg.endsWith("x".repeat(4000)));
        LogUtil.warn("keptTag", "w");
        assertEquals(Log.WARN, logsEndingWith("keptTag").get(2).type);
        // Puts the shared dispatcher's debug flag back for other tests.
        log.setDebug(true);
    }

    @Test
    public void messagesFanOutToListenersNewestFirst() {
        MainHandler handler = MainHandler.getInstance();
        List<String> seen = new ArrayList<>();
        handler.listeners.add(msg -> seen.add("old" + msg.what));
        // Listeners are added oldest first but receive the message newest first.
        handler.listeners.add(msg -> seen.add("new" + msg.what));
        handler.sendMessage(Message.obtain(handler, 5));
        // Delivery happens on the main looper, so it must be idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("new5", "old5"), seen);
        // Clearing keeps these listeners out of later tests, since the handler is shared.
        handler.listeners.clear();
    }

    @Test
    public void toastAndCodecAndDeviceFacts() {
        app.common.io.files.Plugin.ToastUtil.showToast(ctx, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        String encoded = Base64Text.encode("héllo 1");
        // The encoded text no longer holds the plain letters, and a non-ASCII character such as é
        // survives the round trip.
        assertFalse(encoded.contains("h"));
        assertEquals("héllo 1", Base64Text.decodeString(encoded));
        // Text that is not Base64 decodes to empty text instead of throwing.
        assertEquals("", Base64Text.decodeString("not base64!"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setFullScreen(activity);
        assertEquals(0x1706, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(R.layout.j16, AppUtils.findResourceId(ctx, "j16", "layout"));
        assertFalse(AppUtils.isTablet(ctx));
        // A meta-data key missing from the test manifest reads as empty text.
        assertEquals("", AppUtils.getMetaData(ctx, "CHANNEL"));
        // divide rounds instead of truncating: 10/3 = 3.333 gives 3.33, and 2/3 = 0.666 gives
        // 0.67.
        assertEquals(3.33, AppUtils.divide(10, 3, 2), 0);
        assertEquals(0.67, AppUtils.divide(2, 3, 2), 0);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreensAreTablets() {
        // The xlarge qualifier alone makes isTablet true, where the default screen above did not.
        assertTrue(AppUtils.isTablet(ctx));
    }

    @Test
    public void safeAreaIsTheVisibleFrameWithoutCutout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no display cutout, the safe area equals the window's visible display frame.
        assertFalse(app.common.io.files.decoder.CutoutHelper.hasCutout(activity));
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame, app.common.io.files.decoder.CutoutHelper.getSafeArea(activity));
    }

    @Test
    public void assetsAreCheckedAndRead() {
        assertFalse(AssetUtil.isAssetExists("missing.cfg", ctx));
        // An empty name counts as missing, and reading a missing asset gives empty text instead of
        // an exception.
        assertFalse(AssetUtil.isAssetExists("", ctx));
        assertEquals("", AssetUtil.readAssetText("missing.cfg", ctx));
    }

    @Test
    public void clearAllWipesCacheFilesAndGivenDirs() throws Exception {
        File cached = new File(ctx.getCacheDir(), "a/b.txt");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        File saved = new File(ctx.getFilesDir(), "c.txt");
        new FileOutputStream(saved).close();
        // getDir makes separate app directories, so one can be passed to clearAll and the other
        // left out.
        File extra = new File(ctx.getDir("extra", 0), "d.txt");
        new FileOutputStream(extra).close();
        File kept = new File(ctx.getDir("kept", 0), "e.txt");
        new FileOutputStream(kept).close();

        // clearAll empties the cache directory (nested files included), the files directory and
        // each directory passed in; the directory left out keeps its file.
        StorageCleaner.clearAll(ctx, extra.getParent());

        assertFalse(cached.exists());
        assertFalse(saved.exists());
        assertFalse(extra.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void versionIsReadFromThePackageAndFirstRunIsReported() {
        // On a first run the version counts as changed, and code 1 and name "1.0" come from the
        // test package.
        assertTrue(VersionChecker.isVersionChanged(ctx));
        assertEquals(1, VersionChecker.getVersionCode(ctx));
        assertEquals("1.0", VersionChecker.versionName);
    }
}
