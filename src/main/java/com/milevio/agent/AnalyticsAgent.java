/*
 * Forwards app, activity, level, purchase and custom-event analytics calls to a list of plugin
 * objects, and sends some of them to SessionTracker as well. applicationAttachBaseContext fills
 * that list: it reads config documents, takes the text of the first matching element in each as a
 * class name, and creates one instance of each distinct name that is an AbstractAnalytics subtype.
 * Every other public method loops over the same list, so calls made before loading reach no
 * plugin. init runs once per instance and fires its startup events through the same event path.
 */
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

/**
 * Obtained as a shared instance through BaseManager.getInstance; nothing here synchronizes access
 * to the plugin list or the flags.
 */
public class AnalyticsAgent extends BaseManager {

    /**
     * Filled only by instantiatePlugin during loadPlugins, in the order the distinct class names
     * were found; never cleared.
     */
    private final List<AbstractAnalytics> plugins = new ArrayList<AbstractAnalytics>();
    /**
     * Three states: -1 means SessionTracker has not been tried, 0 means trying it threw, 1 means
     * it is usable. Once it is 0 it stays 0, so SessionTracker is never tried again.
     */
    private int trackerState = -1;
    private boolean initialized = false;

    // Collects plugin class names from the config XML documents and instantiates them.
    private void loadPlugins(Context context) {
        // Kept free of duplicates, so a class named in several documents yields one plugin
        // instance.
        List<String> pluginClassNames = new ArrayList<String>();
        try {
            List<String> results = ConfigFileLoader.loadConfigs(context,
                    ConfigPaths.getInstance().resolve(StringDecoder.decode(new byte[]{}, 72)));
            // A null or empty result returns before any plugin is created, so the list stays empty
            // and every forwarding method does nothing.
            if (results == null || results.size() == 0)
                return;
            for (String result : results) {
                DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
                // getBytes uses the platform default charset, so the bytes the parser sees depend
                // on the device encoding.
                Document doc = docBuilder.parse(new ByteArrayInputStream(result.getBytes()));
                Element root = doc.getDocumentElement();
                if (root == null)
                    continue;
                // Only the first matching element per document counts; any later ones in the same
                // document are ignored.
                NodeList list = root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 233));
                if (list.item(0) != null) {
                    Element classElement = (Element) list.item(0);
                    if (classElement != null && !pluginClassNames.contains(classElement.getTextContent())) {
                        pluginClassNames.add(classElement.getTextContent());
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

        for (String p : pluginClassNames) {
            instantiatePlugin(p, context);
        }
    }

    private void instantiatePlugin(String clsname, Context context) {
        if (clsname == null)
            return;
        // Names are resolved with this class's own loader.
        ClassLoader cl = getClass().getClassLoader();
        try {
            Class<AbstractAnalytics> abstractClass = AbstractAnalytics.class;
            Class cls = cl.loadClass(clsname);
            // A class that is not an AbstractAnalytics subtype is skipped silently.
            if (abstractClass.isAssignableFrom(cls)) {
                // newInstance needs an accessible no-argument constructor. Any exception from
                // loading or constructing, including one thrown inside the constructor, is
                // swallowed, so that plugin is simply left out.
                AbstractAnalytics inst = (AbstractAnalytics) cls.newInstance();
                plugins.add(inst);
            }
        } catch (Exception e) {
        }
    }

    public static AnalyticsAgent getInstance() {
        return (AnalyticsAgent) BaseManager.getInstance(AnalyticsAgent.class);
    }

    /**
     * Sends the event to SessionTracker only when obtaining it has worked. The first call tries it
     * once and caches the outcome in trackerState.
     */
    public void recordBehavior(String eventId, HashMap<String, String> map) {
        if (trackerState == -1) {
            // Setting 0 before the attempt means a throw leaves the state at "unusable" rather
            // than "untried".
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

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode,
                                         Intent data) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnCreate(Activity activity) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // Plugins are loaded here and nowhere else. A second call appends another instance of
        // every configured plugin, because neither loadPlugins nor instantiatePlugin checks the
        // existing list.
        loadPlugins(application);

        for (AbstractAnalytics plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    /**
     * Like most forwarding methods here, this reaches plugins only and does not call
     * recordBehavior.
     */
    public void bonus(double coin, int trigger) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.bonus(coin, trigger);
        }

    }

    public void bonus(String item, int number, double price, int trigger) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.bonus(item, number, price, trigger);
        }
    }

    public void buy(String item, int number, double price) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.buy(item, number, price);
        }
    }

    public void event(Context context, String eventId) {
        // For ids with the matched prefix, progress values are added and the map overload takes
        // over. For example, progress 55 stores "40" under one key plus a fixed flag, and "55"
        // under another. Progress 12 stores "12" under a different key and "12" again. A null or
        // empty id goes to the plain branch.
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder.decode(new byte[]{}, 6))) {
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
            // Stores the real, uncapped progress under its own key in both cases.
            String currentNum = "" + progress;
            extra.put(StringDecoder2.decode(new byte[]{}, 188), currentNum);
            // Plugins receive the map variant of event here, not the two-argument call.
            event(context, eventId, extra);
        } else {
            for (AbstractAnalytics plugin : plugins) {
                plugin.event(context, eventId);
            }
            recordBehavior(eventId, null);
        }
    }

    public void event(Context context, String eventId, String value) {
        // A null value falls back to the id-only overload, so the id can still get the progress
        // enrichment above.
        if (value == null) {
            event(context, eventId);
            return;
        }

        for (AbstractAnalytics plugin : plugins) {
            plugin.event(context, eventId, value);
        }
        // The map sent to the tracker uses the event id itself as its single key.
        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put(eventId, value);
        recordBehavior(eventId, map);

    }

    public void event(Context context, String eventId, HashMap<String, String> map) {
        try {
            // A null map makes this constructor throw; the Throwable catch swallows it, so neither
            // plugins nor the tracker see the event. Each plugin and the tracker get their own
            // copy, so a plugin that changes its map cannot affect the others.
            final HashMap<String, String> mapDelivery = new HashMap<String, String>(map);
            for (AbstractAnalytics plugin : plugins) {
                plugin.event(context, eventId, new HashMap<String, String>(mapDelivery));
            }
            recordBehavior(eventId, new HashMap<String, String>(mapDelivery));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The caller's map goes to every plugin as is, without copying, and nothing is recorded.
     */
    public void eventValue(Context context, String eventId,
                           HashMap<String, String> map, int value) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.eventValue(context, eventId, map, value);
        }

    }

    public void failLevel(String level, String reason) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.failLevel(level, reason);
        }
        // The tracker event id is a fixed prefix joined to the level string.
        recordBehavior(StringDecoder.decode(new byte[]{}, 253) + level, null);
    }

    public void finishLevel(String level, String reason) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.finishLevel(level, reason);
        }
        recordBehavior(StringDecoder2.decode(new byte[]{}, 57) + level, null);
    }

    public void init(Context context) {
        // The flag is set before plugins run, so a re-entrant init call during forwarding returns
        // at once.
        if (initialized)
            return;
        initialized = true;
        for (AbstractAnalytics plugin : plugins) {
            plugin.init(context);
        }
        // A stored integer defaulting to 0 decides whether the first-run event fires. The write
        // below stores 1 so later launches skip it.
        int hasInit = PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 139), 0);
        if (hasInit == 0) {
            PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 183), 1);

            event(context, StringDecoder.decode(new byte[]{}, 34));
        }
        // This event fires on the first init of each instance, whatever the stored flag says.
        event(context, StringDecoder.decode(new byte[]{}, 35));
    }

    public void limitedEvent(Context context, String eventId,
                             HashMap<String, String> map) {
        // A caller's non-null map is changed in place, so the caller sees the device entries added
        // here. The same map object goes to every plugin, and nothing is recorded with the
        // tracker.
        if (map == null)
            map = new HashMap<String, String>();

        // HashMap accepts null values, so a null SSID is stored as is rather than failing.
        String wifi_ssid = DeviceInfo.getWifiSsid();
        map.put(StringDecoder.decode(new byte[]{}, 104), wifi_ssid);
        String music_volume = "" + DeviceInfo.getMusicVolume();
        map.put(StringDecoder2.decode(new byte[]{}, 23), music_volume);
        String battery_level = "" + DeviceInfo.getBatteryLevel();
        map.put(StringDecoder2.decode(new byte[]{}, 206), battery_level);
        String battery_status = "" + DeviceInfo.getBatteryStatus();
        map.put(StringDecoder2.decode(new byte[]{}, 15), battery_status);
        for (AbstractAnalytics plugin : plugins) {
            plugin.event(context, eventId, map);
        }

    }

    public void onPageEnd(String page) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onPageEnd(page);
        }

    }

    public void onPageStart(String page) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.onPageStart(page);
        }

    }

    public void pay(double money, double coin, int source) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.pay(money, coin, source);
        }
    }

    public void pay(double money, String item, int number, double price, int source) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.pay(money, item, number, price, source);
        }
    }

    public void profileSignIn(String id) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.profileSignIn(id);
        }
    }

    public void profileSignIn(String provider, String id) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.profileSignIn(provider, id);
        }
    }

    public void profileSignOff() {
        for (AbstractAnalytics plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // The int level is joined to a fixed prefix to form the tracker event id.
        recordBehavior(StringDecoder2.decode(new byte[]{}, 155) + level, null);
    }

    public void startLevel(String level) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.startLevel(level);
        }
        recordBehavior(StringDecoder2.decode(new byte[]{}, 202) + level, null);
    }

    /**
     * The same parameters map is passed to every plugin without copying.
     */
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

    public void use(String item, int number, double price) {
        for (AbstractAnalytics plugin : plugins) {
            plugin.use(item, number, price);
        }
    }

}
