/*
 * Produces and keeps a device identifier. getDeviceId reads the stored id; when none is stored and
 * SdkState is ready, it retries through saveId once more than 1.5 s have passed since its first
 * call. saveId keeps a stored id that is already valid, otherwise it hashes a valid supplied id
 * into a name-based UUID, or falls back to generateId, which tries device sources in turn. The id
 * and a source tag are written to MMKV through PrefsStore, and getAppId returns the tag
 * Base64-encoded.
 */
package app.core.sdk.sdk.device;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceInfo;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.sdk.sdk.common.DeviceIdSwitch;
import app.common.io.files.prefs.Base64Codec;
import app.common.io.files.prefs.PrefsStore;
import sdk.core.widget.util.common.Logger;
import app.sdk.sdk.common.common.StringTable;
import app.sdk.sdk.common.common.Strings;

public class DeviceIdManager {
    public static DeviceIdManager instance;
    public String deviceId;
    public String sourceTag;
    /**
     * Raised by getDeviceId on every retry and by saveId when it skips an empty id; saveId skips
     * an empty id only while this is 0 or less.
     */
    public int retryCount;
    /**
     * 0 means getDeviceId has not yet been called without a stored id; it is never reset
     * afterwards.
     */
    public long firstCallTime;

    public static DeviceIdManager getInstance() {
        if (null == instance) {
            instance = new DeviceIdManager();
        }
        return instance;
    }
    public String getDeviceId() {
        deviceId = PrefsStore.getString(Strings.decode(new byte[]{}, 13), "");
        if (TextUtils.isEmpty(deviceId)) {
            if (DeviceIdSwitch.getInstance().enabled()) {
                // Example: the first call at t = 1000 ms only records the time and returns the
                // empty stored value. A call at 2000 ms does nothing. A call at 2600 ms (1600 ms
                // later) calls saveId, and so does every later call while nothing is stored.
                long first = firstCallTime;
                long now = System.currentTimeMillis();
                if (first == 0) {
                    firstCallTime = now;
                } else if (now - firstCallTime > 1500) {
                    retryCount++;
                    // Passes force = true so that generateId can run even when getConfig() returns
                    // null.
                    saveId(DeviceInfo.getCachedId(), true);
                }
            }
        }
        // Returns the field, which saveId may have just filled from storage or from a new
        // derivation.
        return deviceId;
    }
    public void updateId(String oid) {
        saveId(oid, false);
    }
    // An id is valid when it is non-empty and does not match the placeholder pattern
    public boolean isValidId(String oid) {
        if (TextUtils.isEmpty(oid)) return false;
        // The decoded pattern is compiled on every call, and matches() needs the whole id to
        // match.
        String string = StringTable.decode(new byte[]{}, 18);
        Pattern pattern = Pattern.compile(string);
        Matcher matcher = pattern.matcher(oid);
        boolean matches = matcher.matches();
        return !matches;
    }

    public String getAppId() {
        // The assignment inside the condition runs only when the in-memory tag is empty, loading
        // it from MMKV; a decoded constant is used when both are empty.
        if (TextUtils.isEmpty(sourceTag)
                && TextUtils.isEmpty(sourceTag = PrefsStore.getMMKV().getString(Strings.decode(new byte[]{}, 230), ""))) {
            sourceTag = StringTable.decode(new byte[]{}, 193);
        }
        // getBytes uses the platform default charset, and the log line shows the same encoded
        // value that is returned.
        String encoded = Base64Codec.encode(sourceTag.getBytes());
        String logStr = StringTable.decode(new byte[]{}, 74) + encoded;
        Logger.e(StringTable.decode(new byte[]{}, 149), logStr);
        return encoded;
    }

    public void saveId(String oid, boolean force) {
        // Reloads the stored id into deviceId first; if it is already valid, nothing else happens
        // and the oid argument is ignored.
        if (!isValidId(deviceId = PrefsStore.getString(StringTable.decode(new byte[]{}, 60), ""))) {
            // The first attempt with an empty oid only raises retryCount, so a later empty attempt
            // can reach generateId.
            if (retryCount <= 0 && TextUtils.isEmpty(oid)) {
                retryCount++;
            } else {
                String logStr = StringTable.decode(new byte[]{}, 144) + oid;
                Logger.e(Strings.decode(new byte[]{}, 43), logStr);
                if (isValidId(oid)) {
                    sourceTag = Strings.decode(new byte[]{}, 65);
                    // nameUUIDFromBytes makes a name-based (type 3) UUID, so the same oid always
                    // gives the same id.
                    deviceId = UUID.nameUUIDFromBytes(oid.getBytes()).toString();
                    MMKV mmkv = PrefsStore.getMMKV();
                    mmkv.putString(Strings.decode(new byte[]{}, 233), deviceId);
                    MMKV mmkv1 = PrefsStore.getMMKV();
                    mmkv1.putString(Strings.decode(new byte[]{}, 159), sourceTag);
                } else if (DeviceIdSwitch.getInstance().getConfig() != null || force) {
                    generateId();
                }
            }
        }
    }

    // Derives the id from device sources in turn until one yields a valid id
    public final void generateId() {
        // Each later step runs only while deviceId is still invalid, and deviceId starts as the
        // stored value that saveId just read. sourceTag changes only when a step produces an id,
        // so if every step fails it keeps its earlier value.
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion < Build.VERSION_CODES.O) {
            // Concatenation turns a null part into the text "null", so this check fails only when
            // both parts are empty strings; the same holds for the later concatenated sources.
            String channelSource = DeviceInfo.getChannelCode() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(channelSource)) {
                sourceTag = DeviceInfo.getHardware() + Strings.decode(new byte[]{}, 183);
                deviceId = UUID.nameUUIDFromBytes(channelSource.getBytes()).toString();
            }
            String logStr = Strings.decode(new byte[]{}, 12) + channelSource;
            Logger.e(Strings.decode(new byte[]{}, 203), logStr);
        }
        if(!isValidId(deviceId)) {
            String storedSerial = DeviceInfo.getStoredSerial();
            if (!TextUtils.isEmpty(storedSerial)) {
                // The log line below is written even when the stored serial is empty and no id was
                // derived.
                sourceTag = storedSerial + StringTable.decode(new byte[]{}, 157);
                deviceId = UUID.nameUUIDFromBytes(storedSerial.getBytes()).toString();
            }
            String logStr = StringTable.decode(new byte[]{}, 74) + storedSerial;
            Logger.e(StringTable.decode(new byte[]{}, 243), logStr);
        }
        if(!isValidId(deviceId)) {
            String storedId = DeviceInfo.getStoredId();
            if (!TextUtils.isEmpty(storedId)) {
                sourceTag = storedId + StringTable.decode(new byte[]{}, 37);
                deviceId = UUID.nameUUIDFromBytes(storedId.getBytes()).toString();
            }
            String logStr = Strings.decode(new byte[]{}, 88) + storedId;
            Logger.e(StringTable.decode(new byte[]{}, 88), logStr);
        }
        if(!isValidId(deviceId)) {
            String buildBrand = DeviceInfo.getBrand();
            // The brand is lowercased and compared with two decoded values; other brands skip this
            // source.
            if (!TextUtils.isEmpty(buildBrand) && (buildBrand.toLowerCase().equals(Strings.decode(new byte[]{}, 171)) || buildBrand.toLowerCase().equals(Strings.decode(new byte[]{}, 121)))) {
                String propertySource = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(propertySource)) {
                    sourceTag = DeviceInfo.getHardware() + Strings.decode(new byte[]{}, 5);
                    deviceId = UUID.nameUUIDFromBytes(propertySource.getBytes()).toString();
                }
                String logStr = StringTable.decode(new byte[]{}, 159) + propertySource;
                Logger.e(Strings.decode(new byte[]{}, 176), logStr);
            }
        }
        // The serial-number source is tried only on Android O and later, while the channel source
        // at the top is tried only below O.
        if(!isValidId(deviceId) && currentVersion >= Build.VERSION_CODES.O) {
            String serialNumber = DeviceInfo.getSerialNumber();
            // A serial equal to the decoded sentinel value is treated like an empty one and
            // skipped.
            if (!TextUtils.isEmpty(serialNumber) && !serialNumber.equals(StringTable.decode(new byte[]{}, 85))) {
                String serialSource = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(serialSource)) {
                    sourceTag = DeviceInfo.getBuildId() + Strings.decode(new byte[]{}, 159);
                    deviceId = UUID.nameUUIDFromBytes(serialSource.getBytes()).toString();
                }
                String logStr = StringTable.decode(new byte[]{}, 34) + serialSource;
                Logger.e(StringTable.decode(new byte[]{}, 11), logStr);
            }
        }
        if(!isValidId(deviceId)) {
            String bootSource = DeviceInfo.getBootTime() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(bootSource)) {
                sourceTag = DeviceInfo.getHardware() + StringTable.decode(new byte[]{}, 245);
                deviceId = UUID.nameUUIDFromBytes(bootSource.getBytes()).toString();
            }
            String logStr = StringTable.decode(new byte[]{}, 78) + bootSource;
            Logger.e(Strings.decode(new byte[]{}, 41), logStr);
        }
        if(!isValidId(deviceId)) {
            Logger.e(Strings.decode(new byte[]{}, 20), StringTable.decode(new byte[]{}, 27));
            // Once every source has failed, a decoded constant becomes the id without any validity
            // check.
            deviceId = Strings.decode(new byte[]{}, 99);
        }
        // The id and tag are written only when the id differs from this decoded value.
        if(!deviceId.equals(Strings.decode(new byte[]{}, 24))) {
            PrefsStore.getMMKV().putString(Strings.decode(new byte[]{}, 204), deviceId);
            PrefsStore.getMMKV().putString(Strings.decode(new byte[]{}, 201), sourceTag);
        }
    }
}
