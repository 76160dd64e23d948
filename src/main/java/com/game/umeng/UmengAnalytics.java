/*
 * Adapts the app's analytics facade to the Umeng SDK. Game economy and level calls go to
 * UMGameAgent, while page, session, profile and custom-event calls go to MobclickAgent.
 * applicationOnCreate runs UMConfigure.preInit, and init then runs Analytics.init once and sets
 * the inited flag. The activity pause, resume and destroy hooks do nothing until that flag is set.
 * Every custom event passes through the three-argument event method, which converts the map, may
 * rewrite one entry as an integer and sends the result with onEventObject.
 */
package com.game.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.facade.AbstractAnalytics;
import plugin.core.analytics.helper.Analytics;
import app.common.io.files.utils.AppUtils;
import sdk.core.widget.util.common.Logger;
import plugin.shared.text.codec.impl.StringDecoder;
import plugin.shared.text.codec.impl.StringDecoder2;

public class UmengAnalytics extends AbstractAnalytics {
    private static final String TAG = null;
    /**
     * Set by init and never cleared in this class; it gates the three activity lifecycle hooks so
     * MobclickAgent session calls are skipped before init.
     */
    private boolean inited = false;

    @Override
    public void pay(double money, double coin, int payType) {
        UMGameAgent.pay(money, coin, convertPayType(payType));
    }

    @Override
    public void pay(double money, String item, int amount, double price, int payType) {
        UMGameAgent.pay(money, item, amount, price, convertPayType(payType));
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonus(String item, int amount, double price, int trigger) {
        UMGameAgent.bonus(item, amount, price, trigger);
    }

    @Override
    public void bonus(double coin, int trigger) {
        UMGameAgent.bonus(coin, trigger);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    /**
     * Only the level name is forwarded; failTag is not passed to UMGameAgent, and the same holds
     * in failLevel.
     */
    @Override
    public void finishLevel(String level, String failTag) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String failTag) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void onPageStart(String viewName) {
        MobclickAgent.onPageStart(viewName);
    }

    @Override
    public void onPageEnd(String viewName) {
        MobclickAgent.onPageEnd(viewName);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) return;
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) return;
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) return;
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public boolean init(Context context) {
        // Analytics.init runs only on the first call; later calls just return true, and the method
        // has no path that returns false.
        if (!inited) {
            Analytics.init(context);
        }
        inited = true;
        return true;
    }

    /**
     * This override and the other empty ones below mean that debug mode, attachBaseContext,
     * activity creation, activity results and the GL context have no effect on this adapter.
     */
    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void applicationAttachBaseContext(Application base) {
    }

    @Override
    public void applicationOnCreate(Application instance) {
        // Pre-initialises Umeng with the value AppUtils.getMetaData returns for a decoded key,
        // plus DeviceInfo's market package; it does not set inited, so the lifecycle hooks still
        // wait for init.
        UMConfigure.preInit(instance, AppUtils.getMetaData(instance, StringDecoder.decode(new byte[]{}, 0)), DeviceInfo.getMarketPackage());
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void profileSignIn(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    @Override
    public void profileSignIn(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider, id);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);
    }

    @Override
    public void eventValue(Context context, String event, HashMap<String, String> map, int duration) {
        MobclickAgent.onEventValue(context, event, map, duration);
    }

    @Override
    public void event(Context context, String event) {
        // Delegates with a null map, so what gets sent depends on how Analytics.toEventParams
        // handles null.
        event(context, event, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String event, String data) {
        // The single entry is keyed by the event name itself, so event "x" with data "y" sends
        // {x=y}.
        HashMap<String, String> params = new HashMap<>();
        params.put(event, data);
        event(context, event, params);
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> map) {
        HashMap params = Analytics.toEventParams(map);
        Logger.i(StringDecoder.decode(new byte[] {},235), StringDecoder2.decode(new byte[]{},235) + event + StringDecoder2.decode(new byte[]{},202) + params);
        // The rewrite applies only when the event has one specific decoded name and the converted
        // params contain a specific decoded key.
        boolean canDo = TextUtils.equals(event, StringDecoder2.decode(new byte[] {}, 149)) && params
                .containsKey(StringDecoder2.decode(new byte[]{},227));
        if (canDo) {
            // The value is read and cast to String, then one key is removed, then the parsed int
            // is stored under another key. If Integer.parseInt throws, for example on "abc", the
            // removal has already happened but no int is added; a failed cast throws before
            // anything changes. Either way the Throwable is only printed and the event is still
            // sent.
            try {
                String seq = (String) params.get(StringDecoder2.decode(new byte[]{},171));
                params.remove(StringDecoder2.decode(new byte[] {},252));
                params.put(StringDecoder.decode(new byte[]{}, 214), Integer.parseInt(seq));
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        // An empty map is sent as null rather than as an empty object.
        if (params.size() == 0) {
            MobclickAgent.onEventObject(context, event, null);
        } else {
            MobclickAgent.onEventObject(context, event, params);
        }
    }

    // Maps a pay type into the range 1..99 passed to UMGameAgent; anything else becomes 1.
    private static int convertPayType(int type) {
        int convertedPayType = 1;
        // Example: type 5 gives 25 and type 120 gives 70, while 0, 30, 99 or 150 keep the default
        // 1.
        if (type >= 1 && type <= 29) {
            convertedPayType = type + 20;
        } else if (type >= 100 && type < 150) {
            convertedPayType = type + 50 - 100;
        }
        if (convertedPayType <= 0 || convertedPayType >= 100) {
            convertedPayType = 1;
        }
        return convertedPayType;
    }

    /**
     * Returns a two-slot array holding the device id and the MAC from DeviceConfig. A null context
     * leaves both slots null, and an exception leaves the slot where it occurred and any later
     * slot null, because the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

}
