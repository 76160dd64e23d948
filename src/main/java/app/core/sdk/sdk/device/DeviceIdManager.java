package app.core.sdk.sdk.device;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.sdk.sdk.common.AdLoadMode;
import app.common.io.files.prefs.Base64Codec;
import app.common.io.files.prefs.PrefsStore;
import sdk.core.widget.util.common.Logger2;
import app.sdk.sdk.common.common.StringTable;
import app.sdk.sdk.common.common.Strings;

public class StringDecoder2 {
    public static StringDecoder2 activeId;
    public String timer;
    public String application;
    public int enabled2;
    public long adInfoMap;

    public static StringDecoder2 getInstance() {
        if (null == activeId) {
            activeId = new StringDecoder2();
        }
        return activeId;
    }
    public String getDeviceId() {
        timer = PrefsStore.getString(Strings.decode(new byte[]{}, 13), "");
        if (TextUtils.isEmpty(timer)) {
            if (AdLoadMode.configJson().enabled()) {
                long one2 = adInfoMap;
                long two2 = System.currentTimeMillis();
                if (one2 == 0) {
                    adInfoMap = two2;
                } else if (two2 - adInfoMap > 1500) {
                    enabled2++;
                    saveId(DeviceInfo.getCachedId(), true);
                }
            }
        }
        return timer;
    }
    public void updateId(String oid) {
        saveId(oid, false);
    }
    // An id is valid when it is non-empty and does not match the placeholder pattern
    public boolean isValidId(String oid) {
        if (TextUtils.isEmpty(oid)) return false;
        String string = StringTable.decode(new byte[]{}, 18);
        Pattern pattern = Pattern.compile(string);
        Matcher matcher = pattern.matcher(oid);
        boolean matches = matcher.matches();
        return !matches;
    }

    public String getAppId() {
        if (TextUtils.isEmpty(application)
                && TextUtils.isEmpty(application = PrefsStore.getMMKV().getString(Strings.decode(new byte[]{}, 230), ""))) {
            application = StringTable.decode(new byte[]{}, 193);
        }
        String encoded = Base64Codec.encode(application.getBytes());
        String logStr = StringTable.decode(new byte[]{}, 74) + encoded;
        Logger2.e2(StringTable.decode(new byte[]{}, 149), logStr);
        return encoded;
    }

    public void saveId(String oid, boolean force) {
        if (!isValidId(timer = PrefsStore.getString(StringTable.decode(new byte[]{}, 60), ""))) {
            if (enabled2 <= 0 && TextUtils.isEmpty(oid)) {
                enabled2++;
            } else {
                String logStr = StringTable.decode(new byte[]{}, 144) + oid;
                Logger2.e2(Strings.decode(new byte[]{}, 43), logStr);
                if (isValidId(oid)) {
                    application = Strings.decode(new byte[]{}, 65);
                    timer = UUID.nameUUIDFromBytes(oid.getBytes()).toString();
                    MMKV mmkv = PrefsStore.getMMKV();
                    mmkv.putString(Strings.decode(new byte[]{}, 233), timer);
                    MMKV mmkv1 = PrefsStore.getMMKV();
                    mmkv1.putString(Strings.decode(new byte[]{}, 159), application);
                } else if (AdLoadMode.configJson().getConfig() != null || force) {
                    generateId();
                }
            }
        }
    }

    // Derives the id from device sources in turn until one yields a valid id
    public final void generateId() {
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion < Build.VERSION_CODES.O) {
            String channelSource = DeviceInfo.getChannelCode() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(channelSource)) {
                application = DeviceInfo.getHardware() + Strings.decode(new byte[]{}, 183);
                timer = UUID.nameUUIDFromBytes(channelSource.getBytes()).toString();
            }
            String logStr = Strings.decode(new byte[]{}, 12) + channelSource;
            Logger2.e2(Strings.decode(new byte[]{}, 203), logStr);
        }
        if(!isValidId(timer)) {
            String storedSerial = DeviceInfo.getStoredSerial();
            if (!TextUtils.isEmpty(storedSerial)) {
                application = storedSerial + StringTable.decode(new byte[]{}, 157);
                timer = UUID.nameUUIDFromBytes(storedSerial.getBytes()).toString();
            }
            String logStr = StringTable.decode(new byte[]{}, 74) + storedSerial;
            Logger2.e2(StringTable.decode(new byte[]{}, 243), logStr);
        }
        if(!isValidId(timer)) {
            String storedId = DeviceInfo.getStoredId();
            if (!TextUtils.isEmpty(storedId)) {
                application = storedId + StringTable.decode(new byte[]{}, 37);
                timer = UUID.nameUUIDFromBytes(storedId.getBytes()).toString();
            }
            String logStr = Strings.decode(new byte[]{}, 88) + storedId;
            Logger2.e2(StringTable.decode(new byte[]{}, 88), logStr);
        }
        if(!isValidId(timer)) {
            String buildBrand = DeviceInfo.getBrand();
            if (!TextUtils.isEmpty(buildBrand) && (buildBrand.toLowerCase().equals(Strings.decode(new byte[]{}, 171)) || buildBrand.toLowerCase().equals(Strings.decode(new byte[]{}, 121)))) {
                String propertySource = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(propertySource)) {
                    application = DeviceInfo.getHardware() + Strings.decode(new byte[]{}, 5);
                    timer = UUID.nameUUIDFromBytes(propertySource.getBytes()).toString();
                }
                String logStr = StringTable.decode(new byte[]{}, 159) + propertySource;
                Logger2.e2(Strings.decode(new byte[]{}, 176), logStr);
            }
        }
        if(!isValidId(timer) && currentVersion >= Build.VERSION_CODES.O) {
            String serialNumber = DeviceInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber) && !serialNumber.equals(StringTable.decode(new byte[]{}, 85))) {
                String serialSource = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(serialSource)) {
                    application = DeviceInfo.getBuildId() + Strings.decode(new byte[]{}, 159);
                    timer = UUID.nameUUIDFromBytes(serialSource.getBytes()).toString();
                }
                String logStr = StringTable.decode(new byte[]{}, 34) + serialSource;
                Logger2.e2(StringTable.decode(new byte[]{}, 11), logStr);
            }
        }
        if(!isValidId(timer)) {
            String bootSource = DeviceInfo.getBootTime() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(bootSource)) {
                application = DeviceInfo.getHardware() + StringTable.decode(new byte[]{}, 245);
                timer = UUID.nameUUIDFromBytes(bootSource.getBytes()).toString();
            }
            String logStr = StringTable.decode(new byte[]{}, 78) + bootSource;
            Logger2.e2(Strings.decode(new byte[]{}, 41), logStr);
        }
        if(!isValidId(timer)) {
            Logger2.e2(Strings.decode(new byte[]{}, 20), StringTable.decode(new byte[]{}, 27));
            timer = Strings.decode(new byte[]{}, 99);
        }
        if(!timer.equals(Strings.decode(new byte[]{}, 24))) {
            PrefsStore.getMMKV().putString(Strings.decode(new byte[]{}, 204), timer);
            PrefsStore.getMMKV().putString(Strings.decode(new byte[]{}, 201), application);
        }
    }
}
