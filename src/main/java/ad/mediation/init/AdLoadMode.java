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
import ads.nativebridge.core.model.ActivityHook;
import sdk.core.widget.util.common.Logger2;
import ad.core.base.util.tools.TaskRunner;

public class AdLoadMode extends InitAgent {
    public static AdLoadMode adInfoMap;
    public String tag=TextDecoder.decode(new byte[]{}, 170);
    public int retryCount;
    public boolean initialized=false;

    public static AdLoadMode getInstance() {
        if (adInfoMap==null){
            adInfoMap=new AdLoadMode();

        }
        return adInfoMap;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(final String appId, final StringDecoder callback){
        if (initialized){
            if (callback!=null){
                callback.onSuccess();
            }
            Logger2.log(StringCipher.decode(new byte[]{}, 24)
                    ,tag+TextDecoder.decode(new byte[]{}, 43));
            return;
        }

        String stagingStr=sdk.core.widget.util.ContextHolder.getInstance()
                .getApplication().getPackageName();
        boolean isStaging = TextUtils.equals(stagingStr
                , StringCipher.decode(new byte[]{}, 119));

        final String appName = getAppName();
        boolean debug = DeviceInfo.getStoredCount() == 1;

        final MIMOAdSdkConfig adSdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(debug)
                .setStaging(isStaging).build();
        try {
            BaseAction data  = new BaseAction.Builder(sdk.core.widget.util.ContextHolder.getInstance()
                    .getApplication())
                    .action(TextDecoder.decode(new byte[]{}, 238))
                    .tagId("").triggerId("").build();
            String serverTemp = data.mContent.optString(StringCipher.decode(new byte[]{}, 209));
            Logger2.log(StringCipher.decode(new byte[]{}, 177), tag+TextDecoder.decode(new byte[]{}, 134)+serverTemp);
        }catch(Exception e){
        }
        retryCount=0;
        MiMoNewSdk.init(sdk.core.widget.util.ContextHolder.getInstance()
                .getApplication(),appId,appName,adSdkConfig,new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Logger2.log(StringCipher.decode(new byte[]{}, 217)
                        ,tag+StringCipher.decode(new byte[]{}, 121));
                // only the first result is delivered to the callback
                if (retryCount==0){
                    retryCount++;
                    initialized=true;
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
                Logger2.log(TextDecoder.decode(new byte[]{}, 62)
                        ,tag+TextDecoder.decode(new byte[]{}, 234)+reason);
                if (retryCount==0){
                    retryCount++;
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
    public void initAd(ActivityHook hook, AdCallbacks callback) {
        init(hook.getApplication(), () -> inited = initialized);
    }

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

    public interface StringDecoder{
        void onSuccess();
    }

}
