package ads.nativebridge.core.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ads.common.text.codec.impl.StringDecoder;
import ads.common.text.codec.impl.StringDecoder2;
import ads.nativebridge.core.agent.BannerAgent;
import ads.nativebridge.core.agent.BaseAgent;
import ads.nativebridge.core.agent.InitAgent;
import ads.nativebridge.core.agent.IntersitialAgent;
import ads.nativebridge.core.agent.MsgAgent;
import ads.nativebridge.core.agent.RewardVideoAgent;
import ads.nativebridge.core.agent.SplashAgent;
import app.ui.view.layout.AdSlotCache;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger2;

public abstract class AdEntry{
    public BannerAgent baseBannerAgent;
    public IntersitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public MsgAgent baseMsgAgent;
    public SplashAgent baseSplashAgent;
    public InitAgent baseInitAgent;
    public String TAG = getLogTag();
    private int delayLoadAdTime=0;

    public abstract  void checkAD(AdEntry2 AdConfig2);

    public abstract String getName();

    public boolean init(Activity activity) {
        return true;
    }

    public void loadAD(AdEntry2 timer) {
        Logger2.i2(TAG, StringDecoder.decode(new byte[]{}, 41) + timer.getType());
        String type = timer.getType();
        if ((baseInitAgent!=null&&!baseInitAgent.inited)||delayLoadAdTime!=0){
            //如果未初始化 则合适时间再加载广告 如果初始化未设置延时
            Logger2.i2(TAG,timer.getAdKey()+ StringDecoder.decode(new byte[]{}, 197)+timer.getType());

            DelayedRunner.postDelayed(baseInitAgent!=null&&!baseInitAgent.inited?new  Runnable(){
                @Override
                public void run() {
                    loadAD( timer );
                }
            }:new  Runnable(){
                @Override
                public void run() {
                    checkAdSource(type,timer);
                }
            },baseInitAgent!=null&&!baseInitAgent.inited?2*1000:delayLoadAdTime*1000);
        }else {
            checkAdSource(type,timer);
        }
    }

    public void loadAdSource(ActivityHook activity){
        if(baseInitAgent!=null&&!baseInitAgent.inited){
            baseInitAgent.initAd(activity,new InitAgent.AdCallbacks(){ });
        }
    }
    private void checkAdSource(String type, AdEntry2 AdConfig2){
        if (type.equals(StringDecoder2.decode(new byte[]{}, 181))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 108))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.fetchAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 36))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 175))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 4))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.checkAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 244))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.showAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 237))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.loadAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 203))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.destroyAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 238))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.checkAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 200))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.loadAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 205))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.checkAd(AdConfig2);
            }
        } else {
            AdConfig2.report("", StringDecoder2.decode(new byte[]{}, 108));
        }
    }
    public void loadAndShowAD(AdEntry2 AdConfig2) {
    }
    public void openSplash(String appkey,String type,String adKey,String tag){
        if(baseSplashAgent!=null){
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.start(appkey,type,adKey,tag);
        }else {
            Logger2.e(TAG, StringDecoder2.decode(new byte[]{}, 19));
        }
    }
    public void openAD(AdEntry2 adKeyTag,ActivityHolder activity) {
        Logger2.i2(TAG, StringDecoder.decode(new byte[]{}, 33) + adKeyTag.getType());
        String type = adKeyTag.getType();
        if (type.equals(StringDecoder.decode(new byte[]{}, 242))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.openAd(adKeyTag);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 54))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.openAd(adKeyTag,activity);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 250))) {
            // this type needs no action here
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 126))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.showAd(adKeyTag);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 13))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.destroyAd(adKeyTag);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 222))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.openAd(adKeyTag,activity);
            }
        } else {
            adKeyTag.report("", StringDecoder2.decode(new byte[]{}, 82));
        }
    }

    public void closeAD(AdEntry2 AdConfig2) {
        Logger2.i2(TAG, StringDecoder.decode(new byte[]{}, 170) + AdConfig2.getType());
        String type = AdConfig2.getType();
        if (type.equals(StringDecoder2.decode(new byte[]{}, 239))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.loadAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 217))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 28))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.closeAd();
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 196))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.closeAd(AdConfig2);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 43))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.closeAd(AdConfig2);
            }
        } else {
            AdConfig2.report("", StringDecoder2.decode(new byte[]{}, 191));
        }
    }

    public void clearTimeOutAd(AdEntry2 AdConfig2) {
        Logger2.i2(TAG, StringDecoder.decode(new byte[]{}, 10) + AdConfig2.getType());
        String type = AdConfig2.getType();
        BaseAgent agent;
        if (type.equals(StringDecoder2.decode(new byte[]{}, 29))
                || type.equals(StringDecoder2.decode(new byte[]{}, 149))
                || type.equals(StringDecoder2.decode(new byte[]{}, 55))
                || type.equals(StringDecoder.decode(new byte[]{}, 119))
                || type.equals(StringDecoder2.decode(new byte[]{}, 28))
                || type.equals(StringDecoder2.decode(new byte[]{}, 221))
                || type.equals(StringDecoder.decode(new byte[]{}, 125))
                || type.equals(StringDecoder.decode(new byte[]{}, 100))) {
            agent = baseMsgAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 244))) {
            agent = baseBannerAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 116))
                || type.equals(StringDecoder2.decode(new byte[]{}, 58))) {
            agent = baseIntersitialAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 226))) {
            agent = baseSplashAgent;
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 215))) {
            agent = baseRewardVideoAgent;
        } else {
            AdConfig2.report("", StringDecoder2.decode(new byte[]{}, 240));
            return;
        }
        if (agent == null) {
            return;
        }
        agent.clearTimeOutAd(AdConfig2.getAdTag());
    }

    public AdSlotCache getNativeAd(AdEntry2 AdConfig2) {
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }
    public String getLogTag() {
        return AdEntry.class.getSimpleName();
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public void applicationAttachBaseContext(Application application, Context paramContext) {
    }

    public void applicationOnCreate(Application paramApplication) {
    }
}
