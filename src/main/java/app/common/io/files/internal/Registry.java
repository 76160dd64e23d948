package app.common.io.files.internal;

import app.common.io.files.sdk.version.AnalyticsService;
import app.common.io.files.sdk.contract.Call;
import app.common.io.files.internal.service.TaskRunner;
import app.common.io.files.digest.DigestUtil;
import app.common.io.files.util.AssetUtil;
import app.common.io.files.internal.service.ConfigFlag;
import app.common.io.files.sdk.contract.AdEvent;
import app.common.io.files.internal.service.HttpClientBuilder;
import app.common.io.files.prefs.SdkManager2;
import app.common.io.files.internal.ads.ChildViewCloseListener;
import app.common.io.files.internal.service.ProductManager;
import app.common.io.files.prefs.PrefsStore;
import app.common.io.files.sdk.contract.Request;
import app.common.io.files.internal.service.ContextActions;
import app.common.io.files.sdk.contract.AdConfig;
import app.common.io.files.lifecycle.monitor.ActivityHook;
import app.common.io.files.utils.AppUtils;
import app.common.io.files.prefs.AdEntry;
import app.common.io.files.config.AssetConfig;
import app.common.io.files.sdk.contract.ContextListener;
import sdk.core.widget.util.common.DelayedRunner;
import app.common.io.files.lifecycle.monitor.AdManager2;
import app.common.io.files.sdk.contract.EmptyMarker;
import app.common.io.files.internal.service.ViewSize;
import app.common.io.files.sdk.contract.ContextCallback;
import app.common.io.files.prefs.Logger2;
import app.common.io.files.internal.service.ButtonConfig;
import app.common.io.files.internal.service.UrlList;
import com.welnofen.ServiceRegistry;
import app.common.io.files.prefs.ResponseBody;

/**
 * Holds one shared instance per service type, each obtained by passing that type's class to
 * AdLoadMode.changed.register. The fields are public, static and not final, so any code can
 * replace an instance later, and readers see whatever was assigned last.
 */
public class Registry {
    /**
     * All fields are assigned once, the first time Registry is initialized, in the order written
     * here. A registration that depends on an earlier one must stay below it. AdLoadMode.changed
     * must already be set at that point; if it is null, the first call throws
     * NullPointerException.
     */
    public static AnalyticsService timer =
            AdLoadMode.changed.register(AnalyticsService.class);
    public static Call call = AdLoadMode.changed.register(Call.class);
    public static TaskRunner enabled2 =
            AdLoadMode.changed.register(TaskRunner.class);
    public static DigestUtil adInfoMap =
            AdLoadMode.changed.register(DigestUtil.class);
    public static AssetUtil activeId =
            AdLoadMode.changed.register(AssetUtil.class);
    public static ConfigFlag enabled = AdLoadMode.changed.register(ConfigFlag.class);
    public static AdEvent initBaseContext =
            AdLoadMode.changed.register(AdEvent.class);
    public static HttpClientBuilder dataStore =
            AdLoadMode.changed.register(HttpClientBuilder.class);
    public static SdkManager2 errorCode =
            AdLoadMode.changed.register(SdkManager2.class);
    public static ChildViewCloseListener adIds =
            AdLoadMode.changed.register(ChildViewCloseListener.class);
    public static ProductManager backgroundImage =
            AdLoadMode.changed.register(ProductManager.class);
    public static PrefsStore actionView =
            AdLoadMode.changed.register(PrefsStore.class);
    public static Request downloadButton =
            AdLoadMode.changed.register(Request.class);
    public static ContextActions getIconView =
            AdLoadMode.changed.register(ContextActions.class);
    public static AdConfig mediaView = AdLoadMode.changed.register(AdConfig.class);
    public static ActivityHook getBackgroundBitmap =
            AdLoadMode.changed.register(ActivityHook.class);
    public static AppUtils defaultWidth =
            AdLoadMode.changed.register(AppUtils.class);
    public static AdEntry clickable = AdLoadMode.changed.register(AdEntry.class);
    public static AssetConfig coverBitmap =
            AdLoadMode.changed.register(AssetConfig.class);
    public static ContextListener getCoverBitmap =
            AdLoadMode.changed.register(ContextListener.class);
    public static DelayedRunner layoutId =
            AdLoadMode.changed.register(DelayedRunner.class);
    public static AdManager2 fallbackText =
            AdLoadMode.changed.register(AdManager2.class);
    public static EmptyMarker initLayoutId =
            AdLoadMode.changed.register(EmptyMarker.class);
    public static ViewSize adWidth = AdLoadMode.changed.register(ViewSize.class);
    public static ContextCallback adHeight =
            AdLoadMode.changed.register(ContextCallback.class);
    public static Logger2 leftOffset = AdLoadMode.changed.register(Logger2.class);
    public static ButtonConfig buttonMode =
            AdLoadMode.changed.register(ButtonConfig.class);
    public static UrlList urlList = AdLoadMode.changed.register(UrlList.class);
    public static ServiceRegistry loaded =
            AdLoadMode.changed.register(ServiceRegistry.class);
    /**
     * If any register call throws, Registry's initialization fails with
     * ExceptionInInitializerError. Every later use of Registry then throws NoClassDefFoundError,
     * so even fields whose registration succeeded can't be reached.
     */
    public static ResponseBody hidden =
            AdLoadMode.changed.register(ResponseBody.class);
}
