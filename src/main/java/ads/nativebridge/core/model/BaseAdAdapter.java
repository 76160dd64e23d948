/*
 * Base for one ad network's adapter. It routes each request by its type string to whichever of six
 * agents the subclass has set, and skips a null agent. loadAD holds requests back until the init
 * agent reports it is initialised, or for a configured delay. openAD, closeAD and clearTimeOutAd
 * route their own sets of types the same way. A type that matches no branch is reported back on
 * the request. The lifecycle hooks do nothing here.
 */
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
import app.ui.view.layout.NativeAdData;
import sdk.core.widget.util.common.DelayedRunner;
import sdk.core.widget.util.common.Logger;

public abstract class BaseAdAdapter{
    /**
     * Set by the subclass; an agent left null makes its request types do nothing.
     */
    public BannerAgent baseBannerAgent;
    public IntersitialAgent baseIntersitialAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public MsgAgent baseMsgAgent;
    public SplashAgent baseSplashAgent;
    public InitAgent baseInitAgent;
    /**
     * Initialised by calling the overridable getLogTag during field setup, so an override runs
     * before the subclass's own fields are assigned and sees them at default values.
     */
    public String TAG = getLogTag();
    /**
     * Seconds to wait before routing a load; loadAD multiplies it by 1000.
     */
    private int delayLoadAdTime=0;

    public abstract  void checkAD(AdRequest request);

    public abstract String getName();

    public boolean init(Activity activity) {
        return true;
    }

    public void loadAD(AdRequest request) {
        Logger.i(TAG, StringDecoder.decode(new byte[]{}, 41) + request.getType());
        String type = request.getType();
        // Two cases defer the load. An init agent that is not yet inited reruns the whole loadAD
        // after 2000 ms, so it keeps polling until initialisation finishes. Otherwise a nonzero
        // delay routes the request once after delayLoadAdTime seconds: for example, 3 gives 3000
        // ms. The routed type is the one read before the wait.
        if ((baseInitAgent!=null&&!baseInitAgent.inited)||delayLoadAdTime!=0){
            //如果未初始化 则合适时间再加载广告 如果初始化未设置延时
            Logger.i(TAG,request.getAdKey()+ StringDecoder.decode(new byte[]{}, 197)+request.getType());

            DelayedRunner.postDelayed(baseInitAgent!=null&&!baseInitAgent.inited?new  Runnable(){
                @Override
                public void run() {
                    loadAD( request );
                }
            }:new  Runnable(){
                @Override
                public void run() {
                    checkAdSource(type,request);
                }
            },baseInitAgent!=null&&!baseInitAgent.inited?2*1000:delayLoadAdTime*1000);
        }else {
            checkAdSource(type,request);
        }
    }

    public void loadAdSource(AdSourceConfig config){
        // Starts initialisation only when an init agent exists and is not yet inited, and passes
        // an empty callbacks object.
        if(baseInitAgent!=null&&!baseInitAgent.inited){
            baseInitAgent.initAd(config,new InitAgent.AdCallbacks(){ });
        }
    }
    /**
     * Maps load-side types to agent calls. Several types reach the message agent with different
     * calls, and two of them both lead to loadAd. type must be non-null because equals is called
     * on it.
     */
    private void checkAdSource(String type, AdRequest request){
        if (type.equals(StringDecoder2.decode(new byte[]{}, 181))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.showAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 108))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.fetchAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 36))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadAd(request);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 175))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.loadAd(request);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 4))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.checkAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 244))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.showAd(request);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 237))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.loadAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 203))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.destroyAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 238))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.checkAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 200))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.loadAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 205))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.checkAd(request);
            }
        } else {
            // An unknown type is reported on the request with an empty first argument instead of
            // being thrown.
            request.report("", StringDecoder2.decode(new byte[]{}, 108));
        }
    }
    public void loadAndShowAD(AdRequest request) {
    }
    /**
     * Hands the init agent to the splash agent before starting it, so the splash agent can see the
     * init state. Without a splash agent, only an error is logged.
     */
    public void openSplash(String appkey,String type,String adKey,String tag){
        if(baseSplashAgent!=null){
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.start(appkey,type,adKey,tag);
        }else {
            Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 19));
        }
    }
    /**
     * Routes show-side types. The banner and splash agents also receive the holder. One matched
     * type does nothing, so it is not reported as unknown.
     */
    public void openAD(AdRequest request,ActivityHolder holder) {
        Logger.i(TAG, StringDecoder.decode(new byte[]{}, 33) + request.getType());
        String type = request.getType();
        if (type.equals(StringDecoder.decode(new byte[]{}, 242))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.openAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 54))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.openAd(request,holder);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 250))) {
            // this type needs no action here
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 126))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.showAd(request);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 13))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.destroyAd(request);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 222))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.openAd(request,holder);
            }
        } else {
            request.report("", StringDecoder2.decode(new byte[]{}, 82));
        }
    }

    public void closeAD(AdRequest request) {
        Logger.i(TAG, StringDecoder.decode(new byte[]{}, 170) + request.getType());
        String type = request.getType();
        // The splash agent's closeAd takes no request; the other agents get the request.
        if (type.equals(StringDecoder2.decode(new byte[]{}, 239))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.loadAd(request);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 217))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.closeAd(request);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 28))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.closeAd();
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 196))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.closeAd(request);
            }
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 43))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.closeAd(request);
            }
        } else {
            request.report("", StringDecoder2.decode(new byte[]{}, 191));
        }
    }

    /**
     * Picks the agent that owns the request's type, then clears that agent's timed-out ad by the
     * request's ad tag. Eight types map to the message agent. An unknown type is reported and
     * returns before the null check, while a known type whose agent is null returns silently.
     */
    public void clearTimeOutAd(AdRequest request) {
        Logger.i(TAG, StringDecoder.decode(new byte[]{}, 10) + request.getType());
        String type = request.getType();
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
            request.report("", StringDecoder2.decode(new byte[]{}, 240));
            return;
        }
        if (agent == null) {
            return;
        }
        agent.clearTimeOutAd(request.getAdTag());
    }

    /**
     * Returns null by default; an adapter with native ads overrides it.
     */
    public NativeAdData getNativeAd(AdRequest request) {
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
    /**
     * Read only once, when TAG is initialised.
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }
}
