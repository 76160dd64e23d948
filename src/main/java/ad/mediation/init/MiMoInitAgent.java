/*
 * Starts the mediation SDK once per process for an app id and tells a caller when the first result
 * arrives. init builds the SDK config from the package name and a stored device count, then calls
 * MiMoNewSdk.init. Its listener accepts only the first success or failure, sets initialized and
 * runs the callback on the TaskRunner thread. While initialized is true, later init calls skip the
 * SDK and run the callback at once on the caller's thread. initAd is the InitAgent entry point
 * that feeds the config's app id into init.
 */
package ad.mediation.init;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import ad.common.text.encoding.strings.StringCipher;
import ad.common.text.encoding.strings.TextDecoder;
import ads.nativebridge.core.agent.InitAgent;
import ads.nativebridge.core.model.AdSourceConfig;
import sdk.core.widget.util.common.Logger;
import ad.core.base.util.tools.TaskRunner;

public class MiMoInitAgent extends InitAgent {
    /**
     * Created lazily by getInstance; the shown callers all share this one object through it.
     */
    public static MiMoInitAgent instance;
    public String tag=TextDecoder.decode(new byte[]{}, 170);
    /**
     * Counts the results delivered for the current init call; it is reset to 0 just before
     * MiMoNewSdk.init, so the first result of each call wins.
     */
    public int resultCount;
    /**
     * Set only by the SDK listener: true on success, false on failure.
     */
    public boolean initialized=false;

    public static MiMoInitAgent getInstance() {
        if (instance==null){
            instance=new MiMoInitAgent();

        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(final String appId, final InitCallback callback){
        if (initialized){
            // Here the callback runs on the caller's thread, unlike the worker-thread delivery
            // below.
            if (callback!=null){
                callback.onSuccess();
            }
            Logger.log(StringCipher.decode(new byte[]{}, 24)
                    ,tag+TextDecoder.decode(new byte[]{}, 43));
            return;
        }

        String packageName=sdk.core.widget.util.ContextHolder.getInstance()
                .getApplication().getPackageName();
        // Staging is on only when the app's package name equals one fixed string.
        boolean isStaging = TextUtils.equals(packageName
                , StringCipher.decode(new byte[]{}, 119));

        final String appName = getAppName();
        // Debug mode is on only when DeviceInfo's stored count is exactly 1.
        boolean debug = DeviceInfo.getStoredCount() == 1;

        final MIMOAdSdkConfig adSdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(debug)
                .setStaging(isStaging).build();
        // The BaseAction is built only to read one field of its content for the log; any exception
        // is swallowed so the init still goes ahead.
        try {
            BaseAction data  = new BaseAction.Builder(sdk.core.widget.util.ContextHolder.getInstance()
                    .getApplication())
                    .action(TextDecoder.decode(new byte[]{}, 238))
                    .tagId("").triggerId("").build();
            String serverTemp = data.mContent.optString(StringCipher.decode(new byte[]{}, 209));
            Logger.log(StringCipher.decode(new byte[]{}, 177), tag+TextDecoder.decode(new byte[]{}, 134)+serverTemp);
        }catch(Exception e){
        }
        // Resetting here lets a new init call after a failure accept its own first result.
        resultCount=0;
        MiMoNewSdk.init(sdk.core.widget.util.ContextHolder.getInstance()
                .getApplication(),appId,appName,adSdkConfig,new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Logger.log(StringCipher.decode(new byte[]{}, 217)
                        ,tag+StringCipher.decode(new byte[]{}, 121));
                // only the first result is delivered to the callback
                if (resultCount==0){
                    resultCount++;
                    initialized=true;
                    // The callback runs on TaskRunner's single worker thread, queued after any
                    // work already there.
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback!=null){
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int reason) {
                Logger.log(TextDecoder.decode(new byte[]{}, 62)
                        ,tag+TextDecoder.decode(new byte[]{}, 234)+reason);
                if (resultCount==0){
                    resultCount++;
                    // A failure leaves initialized false, so the next init call goes to the SDK
                    // again.
                    initialized=false;
                    TaskRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback!=null){
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /** The init step of the ad source: the app id comes from its config; inited follows the result. */
    @Override
    public void initAd(AdSourceConfig config, AdCallbacks callback) {
        // The lambda is the InitCallback: when it runs, inited copies initialized, so inited stays
        // false until the first result has been handled.
        init(config.getAppId(), () -> inited = initialized);
    }

    /**
     * Reads the app's label from PackageManager; returns an empty string if the app's own package
     * is not found.
     */
    public String getAppName() {
        try {
            Context context = sdk.core.widget.util.ContextHolder.getInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0))
                    .toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public interface InitCallback{
        void onSuccess();
    }

}
