/*
 * Static checks that decide whether cached data may be uploaded and how long to wait before a
 * retry. isDataValid needs both credentials present and the tag not blocked by ConfigChecker.
 * canUpload only tests network connectivity. The database-empty flag is shared state read and
 * written under the class lock.
 */
package com.xiaomi.onetrack.cache;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.CredentialManager;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ConfigChecker;

import guard.runtime.strings.codec.impl.StringDecoder;
import guard.runtime.strings.codec.impl.StringDecoder2;

public class UploadGate {
    private static String tag = StringDecoder2.decode(new byte[]{}, 49);
    private static volatile boolean databaseEmpty = false;
    private static volatile boolean ready = true;

    public static boolean isDataValid() {
        boolean valid = false;
        try {
            String[] credentials = CredentialManager.getInstance().getCredentials();
            // This assumes getCredentials returns at least two entries. A shorter array throws,
            // the exception is caught, and the result is false.
            boolean credentialsReady = !TextUtils.isEmpty(credentials[0]) && !TextUtils.isEmpty(credentials[1]);
            boolean blocked = ConfigChecker.check(tag);
            if (credentialsReady && !blocked) {
                valid = true;
            }
        } catch (Exception e) {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 198), e);
        }
        return valid;
    }

    public static synchronized boolean isDatabaseEmpty() {
        return databaseEmpty;
    }

    public static boolean canUpload() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getRetryDelay(int retryCount) {
        if (Logger.TEST_MODE) {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 72));
            return 0;
        }
        // The 60000 ms default is kept when intervals has no Integer at retryCount + 1. For
        // example, retryCount 0 reads index 1.
        int delayTime = 60000;
        try {
            delayTime = (Integer) ConfigManager.getIntervals().get(retryCount + 1);
        } catch (Exception e) {
            // keep the default delay
        }
        Logger.log(tag, StringDecoder.decode(new byte[]{}, 99) + delayTime);
        return delayTime;
    }

    public static synchronized void setDatabaseEmpty(boolean empty) {
        databaseEmpty = empty;
    }
}
