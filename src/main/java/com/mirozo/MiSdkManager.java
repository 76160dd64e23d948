/*
 * Connects a channel controller to the Xiaomi game platform (MiCommplatform) for login, payment,
 * exit and a floating banner. isAvailable drives setup: it reads and trims two config values,
 * registers the exit and rejection handlers, starts a 200 ms polling task whose listener triggers
 * login when ParamSigner reports logged in, and schedules the banner after 2 s. A successful login
 * stores uid and session, sets paymentReady, hides the banner and posts the session to requestUrl
 * on a new thread; startPay either buys at once or logs in first. The flags exitRequested,
 * paymentReady, sdkAvailable and sdkInitialized are plain fields written from SDK callbacks,
 * scheduler threads and delayed runnables.
 */
package com.mirozo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.loading.dots.DotLoadingDrawable;
import app.cache.monitor.ParamSigner;
import com.config.RemoteConfig;
import com.d.ads.ChannelController;
import com.device.info.DeviceInfo;
import com.milevio.agent.AnalyticsAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import sdk.base.base.util.util.StringDecoder;
import sdk.base.base.util.util.StringDecoder2;
import sdk.core.widget.util.ContextHolder;
import sdk.core.widget.util.common.Logger;
import sdk.core.widget.util.common.DelayedRunner;
import app.cache.monitor.HeartbeatTask;
import app.cache.monitor.Listener;
import sdk.core.task.entry.ChannelSdkHooks;
import sdk.core.task.entry.ChannelSdkEntry;
import sdk.core.task.entry.PayRequest;
import sdk.core.task.user.UserInfo;
import sdk.core.task.user.UserManager;
import sdk.core.util.base.FloatingContainer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 小米游戏SDK管理器，负责登录、支付、浮标管理
 */
public class MiSdkManager extends ChannelController {

    static {
        // Both decode results are discarded, so these calls have effect only through
        // StringDecoder2 itself, and they run once, when the class loads.
        StringDecoder2.decode(new byte[]{}, 161);
        StringDecoder2.decode(new byte[]{}, 172);
    }

    // ========== 回调接口 ==========
    public interface ResultCallback {
        /**
         * login always delivers an empty string here, not the uid; the uid is kept in the userId
         * field instead.
         */
        void onSuccess(String userId);
        /**
         * login gives the SDK result code and a decoded prefix followed by that code, and at most
         * one such call is pending at a time because of the sdkInitialized guard.
         */
        void onError(int code, String msg);
    }

    // ========== 状态字段 ==========
    public FrameLayout bannerLayout;
    /**
     * Single thread for the 200 ms polling of clickable, scheduled in isAvailable.
     */
    public ScheduledExecutorService pollScheduler = Executors.newScheduledThreadPool(1);
    /**
     * Separate single thread for heartbeatTask. stopHeartbeat shuts it down with shutdownNow and
     * nothing recreates it, so a later scheduleWithFixedDelay on it throws
     * RejectedExecutionException.
     */
    public ScheduledExecutorService heartbeatScheduler = Executors.newScheduledThreadPool(1);
    /**
     * Despite the name, login uses this only to let one delayed onError be pending at a time; the
     * delayed runnable clears it.
     */
    public boolean sdkInitialized = false;
    /**
     * Set while an miAppExit dialog is in flight so repeated exit requests return early; cleared
     * by the exit callback, onStart and showBannerOnTimer.
     */
    public boolean exitRequested;
    /**
     * Filled from MiAccountInfo on login result 0 and read by reportSessionAsync.
     */
    public String userId = null;
    public String sessionId = null;
    /**
     * Becomes true after a successful login; startPay then buys directly instead of logging in,
     * and exitCallback uses the SDK exit dialog instead of killing the process.
     */
    public boolean paymentReady = false;
    /**
     * Written by the poll listener and verifyPackageLocal; when false, scheduleBannerInit does
     * nothing.
     */
    public boolean sdkAvailable = true;
    /**
     * Read from config in isAvailable; apiBaseUrl goes into the session request map and serverUrl
     * is the second argument to ParamSigner.sign.
     */
    public String apiBaseUrl = null;
    public String serverUrl = null;
    /**
     * Created lazily by startBannerTimer and stopped by stopHeartbeat.
     */
    public HeartbeatTask heartbeatTask;

    /**
     * Endpoint that reportSessionAsync posts to.
     */
    public static String requestUrl = StringDecoder2.decode(new byte[]{}, 249);

    // ========== 各子任务 ==========
    public HeartbeatTask clickable = new HeartbeatTask();

    // ========== 退出回调 ==========
    public Runnable exitCallback = new Runnable() {
        // Installed via ChannelSdkHooks in isAvailable, so it runs when the game asks to exit.
        @Override
        public void run() {
            Logger.log(
                    StringDecoder2.decode(new byte[]{}, 220),
                    StringDecoder.decode(new byte[]{}, 173) + exitRequested);
            // An exit dialog is already open, so a second request is ignored.
            if (exitRequested) {
                return;
            }
            if (paymentReady) {
                exitRequested = true;
                // The listener clears exitRequested before checking the code, so the next request
                // is accepted whatever the result was.
                MiCommplatform.getInstance().miAppExit(
                        ContextHolder.getInstance().getActivity(),
                        new OnExitListner() {
                            @Override
                            public void onExit(int result) {
                                Logger.log(
                                        StringDecoder.decode(new byte[]{}, 123),
                                        StringDecoder2.decode(new byte[]{}, 9) + result
                                                + StringDecoder.decode(new byte[]{}, 42)
                                                + paymentReady);
                                exitRequested = false;
                                // Result 10001 stops the heartbeat and notifies ParamSigner;
                                // -18006 kills the process; any other code only clears the flag.
                                if (result == 10001) {
                                    Logger.log(
                                            StringDecoder.decode(new byte[]{}, 88),
                                            StringDecoder.decode(new byte[]{}, 187));
                                    stopHeartbeat();
                                    ParamSigner.onGameExit(ContextHolder.getInstance().getActivity());
                                } else if (result == -18006) {
                                    exitApp();
                                }
                            }
                        }
                );
            } else {
                // Without a login there is no SDK dialog; the process is ended directly.
                exitApp();
            }
        }
    };

    // ========== SDK拒绝处理 ==========
    public ContextHolder.RejectedTaskHandler rejectedHandler = new ContextHolder.RejectedTaskHandler() {
        // remainingCount is not read; any rejection stops the polling task.
        @Override
        public void onRejected(int remainingCount) {
            Logger.log(
                    StringDecoder2.decode(new byte[]{}, 237),
                    StringDecoder.decode(new byte[]{}, 191));
            // Only a flag is set; the schedule on pollScheduler keeps firing and the task itself
            // sees the flag.
            clickable.setStopped(true);
        }
    };

    // ==================== 内部方法 ====================

    /**
     * 初始化浮标
     */
    public final void scheduleBannerInit() {
        Logger.log(
                StringDecoder2.decode(new byte[]{}, 161),
                StringDecoder.decode(new byte[]{}, 107) + sdkAvailable);
        // The poll listener clears sdkAvailable when ParamSigner reports no login; then no banner
        // is built.
        if (!sdkAvailable) {
            return;
        }
        // The container is created once and reused on later calls.
        if (bannerLayout == null) {
            bannerLayout = FloatingContainer.getInstance().create(
                    StringDecoder.decode(new byte[]{}, 240));
        }
        FrameLayout container = bannerLayout;
        // create can return null, and then there is nothing to fill.
        if (container == null) {
            Logger.log(
                    StringDecoder2.decode(new byte[]{}, 223),
                    StringDecoder2.decode(new byte[]{}, 210));
            return;
        }
        // Clearing first keeps exactly one image in the container however often this runs.
        container.removeAllViews();
        ImageView bannerImg = new ImageView(ContextHolder.getInstance().getContext());
        // The image fills the whole container.
        bannerImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // A tap only logs and does nothing else.
        bannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(
                        StringDecoder2.decode(new byte[]{}, 209),
                        StringDecoder.decode(new byte[]{}, 245));
            }
        });
        // The image shows an animated dot-loading drawable built with a decoded argument.
        bannerImg.setImageDrawable(new DotLoadingDrawable(
                ContextHolder.getInstance().getActivity(), StringDecoder.decode(new byte[]{}, 203)));
        Logger.log(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 129));
        bannerLayout.addView(bannerImg);
    }

    /**
     * 隐藏浮标
     */
    public final void hideBanner() {
        // The work is posted with zero delay rather than run inline, and bannerLayout is checked
        // when it runs. The container is emptied and set GONE but kept; scheduleBannerInit refills
        // it without changing its visibility.
        Logger.log(
                StringDecoder.decode(new byte[]{}, 49),
                StringDecoder2.decode(new byte[]{}, 126)
                        + sdkAvailable + StringDecoder.decode(new byte[]{}, 121) + bannerLayout);
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bannerLayout == null) {
                    return;
                }
                Logger.log(
                        StringDecoder2.decode(new byte[]{}, 123),
                        StringDecoder.decode(new byte[]{}, 176));
                bannerLayout.removeAllViews();
                bannerLayout.setVisibility(View.GONE);
            }
        }, 0L);
    }

    /**
     * 停止心跳定时器
     */
    public final void stopHeartbeat() {
        Logger.log(
                StringDecoder.decode(new byte[]{}, 44),
                StringDecoder.decode(new byte[]{}, 164));
        // Guarded by isShutdown, so repeated calls do nothing after the first.
        if (heartbeatScheduler != null && !heartbeatScheduler.isShutdown()) {
            Logger.log(
                    StringDecoder.decode(new byte[]{}, 77),
                    StringDecoder.decode(new byte[]{}, 233));
            if (heartbeatTask != null) {
                // The task's stop flag is set before shutdownNow so a running iteration can see it
                // as well as the interrupt.
                heartbeatTask.setStopped(true);
            }
            heartbeatScheduler.shutdownNow();
        }
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        // The kill runs inside the runnable handed to ChannelSdkEntry.post, and shutdown is called
        // right after it is queued.
        ChannelSdkEntry.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        });
        ChannelSdkEntry.getInstance().shutdown();
    }

    /**
     * 解析应用启动Activity
     */
    public final String resolveLauncherActivity(Context ctx, String packageName) {
        // Returns null when the package is unknown or no activity matches the intent; otherwise
        // the class name of the first match.
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        if (pkgInfo == null) {
            return null;
        }
        // Intent with a decoded action and category, limited to the given package, so only that
        // app's matching activities are returned.
        Intent launchIntent = new Intent(StringDecoder2.decode(new byte[]{}, 12), null);
        launchIntent.addCategory(StringDecoder2.decode(new byte[]{}, 156));
        launchIntent.setPackage(pkgInfo.packageName);
        List<ResolveInfo> resolves = ctx.getPackageManager().queryIntentActivities(launchIntent, 0);
        for (ResolveInfo ri : resolves) {
            Logger.log(
                    StringDecoder2.decode(new byte[]{}, 231),
                    StringDecoder.decode(new byte[]{}, 203) + ri);
        }
        // The first entry in PackageManager's order wins when several activities match.
        ResolveInfo launcherInfo = resolves.isEmpty() ? null : resolves.get(0);
        if (launcherInfo != null) {
            ActivityInfo actInfo = launcherInfo.activityInfo;
            String resolvedPkg = actInfo.packageName;
            return actInfo.name;
        }
        return null;
    }

    /**
     * 开始支付
     */
    public final void startPurchase(final Activity activity, final PayRequest payReq, boolean retryFlag) {
        Logger.log(
                StringDecoder2.decode(new byte[]{}, 60),
                StringDecoder2.decode(new byte[]{}, 48) + payReq);
        String productCode = payReq.getProductCode();
        // A null product code is reported at once with state -3 and never reaches the SDK; an
        // empty string still goes through.
        if (productCode == null) {
            payReq.setPayState(-3);
            notifyResult(payReq);
            return;
        }

        // The value sent as cpUserInfo is device id, a separator, channel code, a separator, then
        // the request's own cpUserInfo.
        String channelCode = DeviceInfo.getDeviceId3()
                + StringDecoder.decode(new byte[]{}, 43)
                + DeviceInfo.getChannelCode()
                + StringDecoder.decode(new byte[]{}, 225)
                + payReq.getCpUserInfo();
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(payReq.getCpOrderId());
        buyInfo.setProductCode(productCode);
        // Each purchase is for exactly one unit.
        buyInfo.setCount(1);
        buyInfo.setCpUserInfo(channelCode);
        Logger.log(StringDecoder2.decode(new byte[]{}, 16),
                StringDecoder.decode(new byte[]{}, 23) + payReq.getCpOrderId());
        Logger.log(StringDecoder.decode(new byte[]{}, 242),
                StringDecoder.decode(new byte[]{}, 121) + channelCode);

        // Always passes true as the flag to the SDK call and its result listener.
        payWithMiUniPay(activity, payReq, buyInfo, true);
    }

    /**
     * 发送Session到服务端
     */
    public final void reportSessionAsync() {
        // Each call starts a new thread and sends one request, with no retry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> requestMap = new HashMap<>();
                requestMap.put(StringDecoder2.decode(new byte[]{}, 152), apiBaseUrl);
                requestMap.put(StringDecoder2.decode(new byte[]{}, 152), userId);
                requestMap.put(StringDecoder.decode(new byte[]{}, 76), sessionId);

                // The body is the query string, a decoded separator, then the signature over the
                // same map keyed by serverUrl.
                String signature = ParamSigner.buildQuery(requestMap);
                try {
                    String encryptedBody = ParamSigner.sign(requestMap, serverUrl);
                    String postData = signature + StringDecoder.decode(new byte[]{}, 242) + encryptedBody;

                    String serverResponse = httpPost(requestUrl, postData);
                    Logger.log(
                            StringDecoder2.decode(new byte[]{}, 13),
                            StringDecoder.decode(new byte[]{}, 13) + serverResponse);
                    // httpPost returns an empty string on a non-200 status or any exception, which
                    // ends the report here.
                    if (TextUtils.isEmpty(serverResponse)) {
                        return;
                    }

                    JSONObject jsonResp = new JSONObject(serverResponse);
                    String resultPrompt = StringDecoder.decode(new byte[]{}, 84);
                    String resultTip = StringDecoder.decode(new byte[]{}, 104);
                    // A missing result code reads as -1 and a missing interval as 0, so the
                    // interval field is left out of the event.
                    int resultCode = jsonResp.optInt(StringDecoder2.decode(new byte[]{}, 87), -1);
                    int trackingInterval = jsonResp.optInt(StringDecoder2.decode(new byte[]{}, 29));
                    Logger.log(
                            StringDecoder.decode(new byte[]{}, 237),
                            StringDecoder2.decode(new byte[]{}, 150) + trackingInterval);

                    // The defaults from the two lines above stay unless the result code is 200 and
                    // the inner code is 407, 408 or 409.
                    if (200 == resultCode) {
                        int serverMsg = jsonResp.optInt(StringDecoder2.decode(new byte[]{}, 172), -1);
                        switch (serverMsg) {
                            case 407:
                                resultPrompt = StringDecoder.decode(new byte[]{}, 104);
                                resultTip = StringDecoder.decode(new byte[]{}, 64);
                                break;
                            case 408:
                                resultPrompt = StringDecoder.decode(new byte[]{}, 70);
                                resultTip = StringDecoder2.decode(new byte[]{}, 1);
                                break;
                            case 409:
                                resultPrompt = StringDecoder.decode(new byte[]{}, 206);
                                resultTip = StringDecoder.decode(new byte[]{}, 14);
                                break;
                            default:
                                break;
                        }
                    }

                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put(StringDecoder2.decode(new byte[]{}, 195), resultPrompt);
                    eventParams.put(StringDecoder.decode(new byte[]{}, 112), resultTip);
                    eventParams.put(StringDecoder2.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 29));
                    // Only a positive interval is added; e.g. 0 or a missing field leaves the key
                    // out.
                    if (trackingInterval > 0) {
                        eventParams.put(StringDecoder.decode(new byte[]{}, 169), String.valueOf(trackingInterval));
                    }

                    Logger.log(
                            StringDecoder.decode(new byte[]{}, 174),
                            StringDecoder.decode(new byte[]{}, 209));
                    AnalyticsAgent.getInstance().event(
                            ContextHolder.getInstance().getContext(),
                            StringDecoder2.decode(new byte[]{}, 6),
                            eventParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // ==================== ChannelController 子类实现 ====================

    @Override
    public int getChannelType() {
        return 106;
    }

    @Override
    public String getChannelId() {
        return StringDecoder.decode(new byte[]{}, 153);
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public boolean isAvailable(Context ctx) {
        // Once ready it returns true with no side effects. Every call while not ready repeats the
        // whole setup, adding another 200 ms schedule to pollScheduler and another delayed banner
        // init.
        if (isReady()) {
            return true;
        } else {
            apiBaseUrl = ChannelSdkEntry.getInstance().getConfig(
                    StringDecoder.decode(new byte[]{}, 180));
            serverUrl = ChannelSdkEntry.getInstance().getConfig(
                    StringDecoder2.decode(new byte[]{}, 126));
            // A decoded substring is removed from each value, only when the value is non-null and
            // non-empty.
            if (apiBaseUrl != null && apiBaseUrl.length() > 0) {
                apiBaseUrl = apiBaseUrl.replace(StringDecoder.decode(new byte[]{}, 177), "");
            }
            if (serverUrl != null && serverUrl.length() > 0) {
                serverUrl = serverUrl.replace(StringDecoder2.decode(new byte[]{}, 232), "");
            }
            // Agreement is reported to the Xiaomi SDK before hooks and tasks start.
            MiCommplatform.getInstance().onUserAgreed(ContextHolder.getInstance().getActivity());
            ChannelSdkHooks.getInstance().setOpenExitGameCallback(exitCallback);
            ContextHolder.getInstance().setRejectedHandler(rejectedHandler);
            startLoginCheckTask();
            // First run immediately, then 200 ms after each run ends; the future is handed to the
            // task so it can cancel itself.
            ScheduledFuture<?> runnable = pollScheduler.scheduleWithFixedDelay(clickable, 0L, 200L, TimeUnit.MILLISECONDS);
            clickable.setFuture(runnable);
            scheduleSessionCheck();
            // The banner is shown right away and true returned only when sdkAvailableCheck passes;
            // the tasks above are started either way.
            if (sdkAvailableCheck(ctx)) {
                showBanner();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Returning to the foreground clears a stuck exit flag so the exit dialog can be requested
        // again.
        if (exitRequested) {
            exitRequested = false;
        }
    }

    @Override
    public void showBannerOnTimer(Activity activity) {
        super.showBannerOnTimer(activity);
        // Same reset as onStart, after the base class shows the banner.
        exitRequested = false;
    }

    @Override
    public void startPay(final Activity activity, final PayRequest payReq) {
        if (!isReady()) {
            Logger.log(
                    StringDecoder2.decode(new byte[]{}, 121),
                    StringDecoder2.decode(new byte[]{}, 151));
            // Not ready: state -2 is reported and no login or purchase is tried.
            payReq.setPayState(-2);
            notifyResult(payReq);
        } else {
            if (paymentReady) {
                Logger.log(
                        StringDecoder2.decode(new byte[]{}, 181),
                        StringDecoder.decode(new byte[]{}, 166));
                startPurchase(activity, payReq, true);
            } else if (!paymentReady) {
                Logger.log(
                        StringDecoder2.decode(new byte[]{}, 69),
                        StringDecoder.decode(new byte[]{}, 142));
                // Logs in first; only on success does the purchase start.
                login(activity, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        startPurchase(activity, payReq, true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // A failed login reports the order with a decoded constant as order id and
                        // state 1.
                        payReq.setCpOrderId(StringDecoder.decode(new byte[]{}, 222));
                        payReq.setPayState(1);
                        notifyResult(payReq);
                    }
                });
            }
        }
    }

    // ==================== 核心功能方法 ====================

    /**
     * 执行登录
     */
    public final void login(final Activity activity, final ResultCallback callback) {
        Logger.log(
                StringDecoder.decode(new byte[]{}, 140),
                StringDecoder2.decode(new byte[]{}, 214));
        // Each login call adds another fixed-delay heartbeat schedule, all sharing the same
        // heartbeatTask.
        startBannerTimer();
        Logger.log(
                StringDecoder2.decode(new byte[]{}, 149),
                StringDecoder.decode(new byte[]{}, 144));
        AnalyticsAgent.getInstance().event(
                ContextHolder.getInstance().getContext(),
                StringDecoder.decode(new byte[]{}, 17));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int result, MiAccountInfo info) {
                Logger.log(
                        StringDecoder.decode(new byte[]{}, 97),
                        StringDecoder2.decode(new byte[]{}, 76) + result);
                // Result -18006 returns with no callback and no delayed error.
                if (result == -18006) {
                    return;
                }
                if (result == 0) {
                    Logger.log(
                            StringDecoder2.decode(new byte[]{}, 82),
                            StringDecoder2.decode(new byte[]{}, 117));
                    // Stored in UserManager only when the account info has a non-empty uid.
                    if (info != null && !TextUtils.isEmpty(info.getUid())) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUid(info.getUid());
                        userInfo.setNickname(info.getNikename());
                        Logger.log(
                                StringDecoder.decode(new byte[]{}, 165),
                                StringDecoder.decode(new byte[]{}, 52) + userInfo.toString());
                        UserManager.getInstance().setUserInfo(userInfo);
                    }
                    hideBanner();
                    Logger.log(
                            StringDecoder.decode(new byte[]{}, 30),
                            StringDecoder2.decode(new byte[]{}, 6));
                    AnalyticsAgent.getInstance().event(
                            ContextHolder.getInstance().getContext(),
                            StringDecoder2.decode(new byte[]{}, 149));
                    // These fields and paymentReady are set before the session report starts,
                    // which reads userId and sessionId from its own thread.
                    userId = info.getUid();
                    sessionId = info.getSessionId();
                    paymentReady = true;
                    // The success callback is moved to the UI thread because the SDK listener may
                    // run elsewhere.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess("");
                            }
                        }
                    });
                    reportSessionAsync();
                } else if (callback != null && !sdkInitialized) {
                    sdkInitialized = true;
                    DelayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sdkInitialized = false;
                            callback.onError(result, StringDecoder2.decode(new byte[]{}, 136) + result);
                        }
                    }, 1000L);
                }
            }
        });
    }

    /**
     * 执行小米支付
     */
    public final void payWithMiUniPay(final Activity activity, final PayRequest payReq,
                                  MiBuyInfo buyInfo, boolean retryFlag) {
        // PayResultListener gets this manager, the request, the flag, the activity and the buy
        // info, and handles the payment result.
        MiCommplatform.getInstance().miUniPay(activity, buyInfo,
                new PayResultListener(this, payReq, retryFlag, activity, buyInfo));
    }

    /**
     * 上报订单信息
     */
    public final void submitOrderReport(String cpOrderId, String errMsg, boolean success) {
        // Sends delivery outcome and error message for an order id to the SDK's order report.
        MiReportOrder reportInfo = new MiReportOrder();
        reportInfo.setCpOrderId(cpOrderId);
        reportInfo.setDelivery(success);
        reportInfo.setErrMsg(errMsg);
        MiCommplatform.getInstance().miReportOrder(reportInfo);
    }

    /**
     * 检查远程配置值
     */
    public final boolean isPlaceholderConfig() {
        // True when the remote value is null, empty or equal to a decoded constant.
        String configVal = RemoteConfig.getConfigValue(StringDecoder2.decode(new byte[]{}, 234));
        Logger.i(StringDecoder2.decode(new byte[]{}, 70),
                StringDecoder.decode(new byte[]{}, 42) + configVal);
        return TextUtils.isEmpty(configVal)
                || configVal.equals(StringDecoder2.decode(new byte[]{}, 117));
    }

    /**
     * 设置轮询任务的回调
     */
    public final void startLoginCheckTask() {
        // This listener runs on each 200 ms tick of the polling task.
        clickable.setListener(new Listener() {
            @Override
            public void run() {
                boolean loggedIn = ParamSigner.isLoggedIn();
                Logger.log(
                        StringDecoder.decode(new byte[]{}, 28),
                        StringDecoder.decode(new byte[]{}, 219) + loggedIn);
                // Logged in leads to verifyPackageLocal and so to login; not logged in disables
                // and hides the banner.
                if (loggedIn) {
                    sdkAvailable = true;
                    Activity activity = ContextHolder.getInstance().getActivity();
                    verifyPackageLocal(activity);
                } else {
                    sdkAvailable = false;
                    hideBanner();
                }
            }
        });
    }

    /**
     * 启动心跳任务
     */
    public final void startBannerTimer() {
        if (heartbeatTask == null) {
            heartbeatTask = new HeartbeatTask();
        }
        // First run after 8 s, then 1 s after each run ends.
        ScheduledFuture<?> future = heartbeatScheduler.scheduleWithFixedDelay(
                heartbeatTask, 8L, 1L, TimeUnit.SECONDS);
        heartbeatTask.setFuture(future);
    }

    /**
     * 延迟初始化浮标
     */
    public final void scheduleSessionCheck() {
        // The banner is built 2000 ms after setup rather than during isAvailable.
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleBannerInit();
            }
        }, 2000L);
    }

    /**
     * 验证包名与Activity
     */
    public final void verifyPackageLocal(final Activity activity) {
        // A missing or finishing activity is skipped so no login starts on it.
        if (activity == null || activity.isFinishing()) {
            Logger.log(
                    StringDecoder.decode(new byte[]{}, 46),
                    StringDecoder2.decode(new byte[]{}, 194));
            return;
        }
        String controllerActivity = app.sdk.ads.ads.bridge.AdController.getInstance().getActivityClassName();
        String callerActivity = activity.getClass().getName();
        String launcherActivity = resolveLauncherActivity(activity, activity.getPackageName());
        Logger.log(
                StringDecoder.decode(new byte[]{}, 31),
                StringDecoder2.decode(new byte[]{}, 138) + controllerActivity
                        + StringDecoder2.decode(new byte[]{}, 112) + callerActivity
                        + StringDecoder.decode(new byte[]{}, 76) + launcherActivity);
        // Login proceeds only when the current activity's class name equals the ad controller's
        // activity or the launcher activity; otherwise the banner is disabled.
        if (!callerActivity.equals(controllerActivity) && !callerActivity.equals(launcherActivity)) {
            Logger.log(
                    StringDecoder.decode(new byte[]{}, 225),
                    StringDecoder2.decode(new byte[]{}, 10));
            sdkAvailable = false;
            hideBanner();
        } else {
            login(activity, new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    Logger.log(
                            StringDecoder.decode(new byte[]{}, 228),
                            StringDecoder2.decode(new byte[]{}, 222) + result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.log(
                            StringDecoder.decode(new byte[]{}, 136),
                            StringDecoder.decode(new byte[]{}, 245));
                    // On a login error this retries itself only when the remote config is empty or
                    // the decoded constant, with each retry spaced by login's 1 s error delay.
                    if (isPlaceholderConfig()) {
                        verifyPackageLocal(activity);
                    }
                }
            });
        }
    }

    /**
     * HTTP POST请求
     */
    public final String httpPost(String urlStr, String body) {
        // Returns the response text, or an empty string on a non-200 status or any exception.
        StringBuilder responseBuilder = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 170));
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 246));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 160));
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 232));
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Connect and read each time out after 10 s, after which the exception path returns an
            // empty string.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // writeBytes writes only the low byte of each char, so the body must be single-byte
            // text.
            dos.writeBytes(body);
            dos.flush();
            dos.close();

            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(), StringDecoder.decode(new byte[]{}, 221));
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    // A decoded separator is appended after every line, including the last.
                    responseBuilder.append(line).append(StringDecoder2.decode(new byte[]{}, 6));
                }
            } else {
                // Any status other than 200 yields an empty result and the body is not read.
                responseBuilder = new StringBuilder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed on both success and failure paths.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseBuilder.toString();
    }
}
