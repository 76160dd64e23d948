package com.milevio.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.text.internal.codec.strings.StringDecoder;
import app.text.internal.codec.strings.StringDecoder2;
import app.cache.SessionTracker;
import app.common.io.files.base.BaseManager;
import app.common.io.files.prefs.GameProgress;
import app.analytics.core.common.util.ConfigFileLoader;
import app.common.io.files.prefs.PrefsStore;
import app.analytics.core.internal.config.ConfigPaths;
import app.analytics.facade.AbstractAnalytics;

public class AnalyticsAgent extends BaseManager {

    private final List<AbstractAnalytics> plugins = new ArrayList<AbstractAnalytics>();
    private int trackerState = -1;
    private boolean initialized = false;

    // Collects plugin class names from the config XML documents and instantiates them.
    private void loadPlugins(Context context) {
        List<String> choosePluginsPath = new ArrayList<String>();
        try {
            List<String> results = ConfigFileLoader.loadConfigs(context,
                    ConfigPaths.getInstance().resolve(StringDecoder.decode(new byte[]{}, 72)));
            if (results == null || results.size() == 0)
                return;
            for (String result : results) {
                DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
                Document doc = docBuilder.parse(new ByteArrayInputStream(result.getBytes()));
                Element root = doc.getDocumentElement();
                if (root == null)
                    continue;
                NodeList list = root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 233));
                if (list.item(0) != null) {
                    Element class_path = (Element) list.item(0);
                    if (class_path != null && !choosePluginsPath.contains(class_path.getTextContent())) {
                        choosePluginsPath.add(class_path.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String p : choosePluginsPath) {
            instantiatePlugin(p, context);
        }
    }

    private void instantiatePlugin(String clsname, Context context) {
        if (clsname == null)
            return;
        ClassLoader cl = getClass().getClassLoader();
        try {
            Class<AbstractAnalytics> abstractClass = AbstractAnalytics.class;
            Class cls = cl.loadClass(clsname);
            if (abstractClass.isAssignableFrom(cls)) {
                AbstractAnalytics inst = (AbstractAnalytics) cls.newInstance();
                plugins.add(inst);
            }
        } catch (Exception e) {
        }
    }

    public static AnalyticsAgent getInstance() {
        return (AnalyticsAgent) BaseManager.getInstance(AnalyticsAgent.class);
    }

    public void recordBehavior(String eventId, HashMap<String, String> map) {
        if (trackerState == -1) {
            trackerState = 0;
            try {
                SessionTracker.getInstance();
                trackerState = 1;

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (trackerState == 1) {
            SessionTracker.getInstance().event(eventId, map);
        }
    }

    public void activityOnActivityResult(Activity arg0, int arg1, int arg2,
                                         Intent arg3) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onActivityResult(arg0, arg1, arg2, arg3);
        }
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnCreate(Activity ObjectAnimator) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onCreate(ObjectAnimator);
        }
    }

    public void activityOnDestroy(Activity ObjectAnimator) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onDestroy(ObjectAnimator);
        }
    }

    public void activityOnPause(Activity ObjectAnimator) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onPause(ObjectAnimator);
        }
    }

    public void activityOnResume(Activity ObjectAnimator) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onResume(ObjectAnimator);
        }
    }

    public void applicationAttachBaseContext(Application arg0, Context arg1) {
        loadPlugins(arg0);

        for (AbstractAnalytics plugin : plugins) {
            plugin.applicationAttachBaseContext(arg0);
        }
    }

    public void applicationOnCreate(Application arg0) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.applicationOnCreate(arg0);
        }
    }

    public void bonus(double arg0, int arg1) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.bonus(arg0, arg1);
        }

    }

    public void bonus(String arg0, int arg1, double arg2, int arg3) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.bonus(arg0, arg1, arg2, arg3);
        }
    }

    public void buy(String arg0, int arg1, double arg2) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.buy(arg0, arg1, arg2);
        }
    }

    public void event(Context arg0, String arg1) {
        if (!TextUtils.isEmpty(arg1) && arg1.startsWith(StringDecoder.decode(new byte[]{}, 6))) {
            HashMap<String, String> extra = new HashMap<String, String>();

            int progress = GameProgress.getInstance().getProgress();
            if (progress > 40) {
                String currentNum = "" + 40;
                extra.put(StringDecoder2.decode(new byte[]{}, 97), currentNum);
                extra.put(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 115));
            } else {
                String currentNum = "" + progress;
                extra.put(StringDecoder2.decode(new byte[]{}, 169), currentNum);
            }
            String currentNum = "" + progress;
            extra.put(StringDecoder2.decode(new byte[]{}, 188), currentNum);
            event(arg0, arg1, extra);
        } else {
            for (AbstractAnalytics plugin : plugins) {
                plugin.event(arg0, arg1);
            }
            recordBehavior(arg1, null);
        }
    }

    public void event(Context arg0, String arg1, String arg2) {
        if (arg2 == null) {
            event(arg0, arg1);
            return;
        }

        for (AbstractAnalytics plugin : plugins) {
            plugin.event(arg0, arg1, arg2);
        }
        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put(arg1, arg2);
        recordBehavior(arg1, map);

    }

    public void event(Context arg0, String arg1, HashMap<String, String> arg2) {
        try {
            final HashMap<String, String> mapDelivery = new HashMap<String, String>(arg2);
            for (AbstractAnalytics plugin : plugins) {
                plugin.event(arg0, arg1, new HashMap<String, String>(mapDelivery));
            }
            recordBehavior(arg1, new HashMap<String, String>(mapDelivery));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void eventValue(Context arg0, String arg1,
                           HashMap<String, String> arg2, int arg3) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.eventValue(arg0, arg1, arg2, arg3);
        }

    }

    public void failLevel(String arg0, String arg1) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.failLevel(arg0, arg1);
        }
        recordBehavior(StringDecoder.decode(new byte[]{}, 253) + arg0, null);
    }

    public void finishLevel(String arg0, String arg1) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.finishLevel(arg0, arg1);
        }
        recordBehavior(StringDecoder2.decode(new byte[]{}, 57) + arg0, null);
    }

    public void init(Context arg0) {
        if (initialized)
            return;
        initialized = true;
        for (AbstractAnalytics plugin : plugins) {
            plugin.init(arg0);
        }
        int hasInit = PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 139), 0);
        if (hasInit == 0) {
            PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 183), 1);

            event(arg0, StringDecoder.decode(new byte[]{}, 34));
        }
        event(arg0, StringDecoder.decode(new byte[]{}, 35));
    }

    public void limitedEvent(Context arg0, String arg1,
                             HashMap<String, String> arg2) {
        if (arg2 == null)
            arg2 = new HashMap<String, String>();

        String wifi_ssid = DeviceInfo.getWifiSsid();
        arg2.put(StringDecoder.decode(new byte[]{}, 104), wifi_ssid);
        String music_volume = "" + DeviceInfo.getMusicVolume();
        arg2.put(StringDecoder2.decode(new byte[]{}, 23), music_volume);
        String battery_level = "" + DeviceInfo.getBatteryLevel();
        arg2.put(StringDecoder2.decode(new byte[]{}, 206), battery_level);
        String battery_status = "" + DeviceInfo.getBatteryStatus();
        arg2.put(StringDecoder2.decode(new byte[]{}, 15), battery_status);
        for (AbstractAnalytics plugin : plugins) {
            plugin.event(arg0, arg1, arg2);
        }

    }

    public void onPageEnd(String arg0) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onPageEnd(arg0);
        }

    }

    public void onPageStart(String arg0) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onPageStart(arg0);
        }

    }

    public void pay(double arg0, double arg1, int arg2) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.pay(arg0, arg1, arg2);
        }
    }

    public void pay(double arg0, String arg1, int arg2, double arg3, int arg4) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.pay(arg0, arg1, arg2, arg3, arg4);
        }
    }

    public void profileSignIn(String arg0) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.profileSignIn(arg0);
        }
    }

    public void profileSignIn(String arg0, String arg1) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.profileSignIn(arg0, arg1);
        }
    }

    public void profileSignOff() {
        for (AbstractAnalytics plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void setAccountId(String arg0) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.setAccountId(arg0);
        }
    }

    public void setFirstLaunchEvent(Context arg0, List<String> arg1) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.setFirstLaunchEvent(arg0, arg1);
        }
    }

    public void setOpenGLContext(GL10 arg0) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.setOpenGLContext(arg0);
        }
    }

    public void setPlayerLevel(int arg0) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.setPlayerLevel(arg0);
        }
        recordBehavior(StringDecoder2.decode(new byte[]{}, 155) + arg0, null);
    }

    public void startLevel(String arg0) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.startLevel(arg0);
        }
        recordBehavior(StringDecoder2.decode(new byte[]{}, 202) + arg0, null);
    }

    public void trackCommonParameter(Map<String, Object> parameters) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.trackCommonParameter(parameters);
        }
    }

    public void trackCustomParameter(String settingId) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.trackCustomParameter(settingId);
        }
    }

    public void use(String arg0, int arg1, double arg2) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.use(arg0, arg1, arg2);
        }
    }

}
