/*
 * Gathers service instances into public static fields so other code reads them directly rather
 * than going through a resolver each time. Every lookup runs during class initialization, which
 * the JVM starts on the first read of any one field, so touching a single field resolves every
 * service listed here. The class has no methods and keeps no other state, and
 * ServiceResolver.instance has to be ready before that first read.
 */
package app.common.io.files.internal;

import app.common.io.files.sdk.version.VersionChecker;
import app.common.io.files.sdk.contract.Call;
import app.common.io.files.internal.service.TaskRunner;
import app.common.io.files.digest.DigestUtil;
import app.common.io.files.util.AssetUtil;
import app.common.io.files.internal.service.ConfigFlag;
import app.common.io.files.sdk.contract.AdEvent;
import app.common.io.files.internal.service.HttpClientBuilder;
import app.common.io.files.prefs.Base64Text;
import app.common.io.files.internal.ads.ChildViewCloseListener;
import app.common.io.files.internal.service.ProductManager;
import app.common.io.files.prefs.PrefsStore;
import app.common.io.files.sdk.contract.Request;
import app.common.io.files.internal.service.ContextActions;
import app.common.io.files.sdk.contract.AdConfig;
import app.common.io.files.lifecycle.monitor.EventReporter;
import app.common.io.files.utils.AppUtils;
import app.common.io.files.prefs.ChannelCheckReporter;
import app.common.io.files.config.AssetConfig;
import app.common.io.files.sdk.contract.ContextListener;
import sdk.core.widget.util.common.DelayedRunner;
import app.common.io.files.lifecycle.monitor.AdManager2;
import app.common.io.files.sdk.contract.EmptyMarker;
import app.common.io.files.internal.service.ViewSize;
import app.common.io.files.sdk.contract.ContextCallback;
import app.common.io.files.prefs.LogUtil;
import app.common.io.files.internal.service.ButtonConfig;
import app.common.io.files.internal.service.UrlList;
import com.welnofen.ServiceRegistry;
import app.common.io.files.prefs.ResponseBody;

/**
 * Holds one shared instance per service type, each obtained by passing that type's class to
 * ServiceResolver.instance.lookup. The fields are public, static and not final, so any code can
 * replace an instance later, and readers see whatever was assigned last.
 */
public class Registry {
    /**
     * All fields are assigned once, the first time Registry is initialized, in the order written
     * here. A registration that depends on an earlier one must stay below it. ServiceResolver.instance
     * must already be set at that point; if it is null, the first call throws
     * NullPointerException.
     */
    public static VersionChecker versionChecker =
            ServiceResolver.instance.lookup(VersionChecker.class);
    /**
     * The initializers run in one pass, and a lookup that throws aborts the pass with
     * ExceptionInInitializerError. Fields below the failing line are never assigned, and every
     * later use of Registry in the same class loader throws NoClassDefFoundError instead of
     * retrying the lookups.
     */
    public static Call call = ServiceResolver.instance.lookup(Call.class);
    public static TaskRunner taskRunner =
            ServiceResolver.instance.lookup(TaskRunner.class);
    public static DigestUtil digestUtil =
            ServiceResolver.instance.lookup(DigestUtil.class);
    public static AssetUtil assetUtil =
            ServiceResolver.instance.lookup(AssetUtil.class);
    /**
     * The JVM holds a lock while a class initializes, so a second thread that reads a field during
     * that time waits until the whole list has been resolved rather than seeing a partly filled
     * set.
     */
    public static ConfigFlag configFlag = ServiceResolver.instance.lookup(ConfigFlag.class);
    public static AdEvent adEvent =
            ServiceResolver.instance.lookup(AdEvent.class);
    public static HttpClientBuilder httpClientBuilder =
            ServiceResolver.instance.lookup(HttpClientBuilder.class);
    public static Base64Text base64Text =
            ServiceResolver.instance.lookup(Base64Text.class);
    public static ChildViewCloseListener childViewCloseListener =
            ServiceResolver.instance.lookup(ChildViewCloseListener.class);
    public static ProductManager productManager =
            ServiceResolver.instance.lookup(ProductManager.class);
    public static PrefsStore prefsStore =
            ServiceResolver.instance.lookup(PrefsStore.class);
    public static Request request =
            ServiceResolver.instance.lookup(Request.class);
    public static ContextActions contextActions =
            ServiceResolver.instance.lookup(ContextActions.class);
    /**
     * Code that copies a field into its own variable keeps the instance it read, so a later
     * assignment here changes only what subsequent reads of Registry return.
     */
    public static AdConfig adConfig = ServiceResolver.instance.lookup(AdConfig.class);
    public static EventReporter eventReporter =
            ServiceResolver.instance.lookup(EventReporter.class);
    public static AppUtils appUtils =
            ServiceResolver.instance.lookup(AppUtils.class);
    public static ChannelCheckReporter channelCheckReporter = ServiceResolver.instance.lookup(ChannelCheckReporter.class);
    public static AssetConfig assetConfig =
            ServiceResolver.instance.lookup(AssetConfig.class);
    public static ContextListener contextListener =
            ServiceResolver.instance.lookup(ContextListener.class);
    /**
     * The fields are not volatile, so a reassignment made on one thread after initialization is
     * guaranteed visible to another thread only when some other synchronization orders the write
     * before the read.
     */
    public static DelayedRunner delayedRunner =
            ServiceResolver.instance.lookup(DelayedRunner.class);
    public static AdManager2 adManager2 =
            ServiceResolver.instance.lookup(AdManager2.class);
    public static EmptyMarker emptyMarker =
            ServiceResolver.instance.lookup(EmptyMarker.class);
    public static ViewSize viewSize = ServiceResolver.instance.lookup(ViewSize.class);
    public static ContextCallback contextCallback =
            ServiceResolver.instance.lookup(ContextCallback.class);
    public static LogUtil logUtil = ServiceResolver.instance.lookup(LogUtil.class);
    public static ButtonConfig buttonConfig =
            ServiceResolver.instance.lookup(ButtonConfig.class);
    public static UrlList urlList = ServiceResolver.instance.lookup(UrlList.class);
    public static ServiceRegistry serviceRegistry =
            ServiceResolver.instance.lookup(ServiceRegistry.class);
    /**
     * A new field appended below this one leaves every existing lookup in its current order, so it
     * cannot change which earlier results any existing lookup runs after.
     */
    public static ResponseBody responseBody =
            ServiceResolver.instance.lookup(ResponseBody.class);
}
