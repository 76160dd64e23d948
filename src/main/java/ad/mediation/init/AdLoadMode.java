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
import ad.core.base.app.context.AppGlobals;
import ad.core.base.util.tools.Logger;
import ad.core.base.util.tools.TaskRunner;

public class AdLoadMode {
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
            Logger.log(StringCipher.decode(new byte[]{}, 24)
                    ,tag+TextDecoder.decode(new byte[]{}, 43));
            return;
        }

        String stagingStr=AppGlobals.getInstance()
                .getApplication().getPackageName();
        boolean isStaging = TextUtils.equals(stagingStr
                , StringCipher.decode(new byte[]{}, 119));

        final String appName = getAppName();
        boolean debug = DeviceInfo.getStoredCount() == 1;

        final MIMOAdSdkConfig adSdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(debug)
                .setStaging(isStaging).build();
        try {
            BaseAction data  = new BaseAction.Builder(AppGlobals.getInstance()
                    .getApplication())
                    .action(TextDecoder.decode(new byte[]{}, 238))
                    .tagId("").triggerId("").build();
            String serverTemp = data.mContent.optString(StringCipher.decode(new byte[]{}, 209));
            Logger.log(StringCipher.decode(new byte[]{}, 177), tag+TextDecoder.decode(new byte[]{}, 134)+serverTemp);
        }catch(Exception e){
        }
        MiMoNewSdk.init(AppGlobals.getInstance()
                .getApplication(),appId,appName,adSdkConfig,new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Logger.log(StringCipher.decode(new byte[]{}, 217)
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
                Logger.log(TextDecoder.decode(new byte[]{}, 62)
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

    public String getAppName() {
        try {
            Context context = AppGlobals.getInstance().getApplication();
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
