/*
 * Uploads stored analytics events to a server in batches, grouped by priority. uploadBatch
 * repeatedly pulls a batch from EventDatabase and sends its JSON array through uploadData.
 * uploadData gzips the body, encrypts it with a key taken from the current credentials, POSTs it,
 * and reads the status from the reply. Rows are deleted only after a successful reply. A single
 * instance is built lazily through Holder and owns a HandlerThread-backed RetryHandler, and
 * dispatch hands scheduling requests to it.
 */
package com.xiaomi.onetrack.database;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.cache.CloudConfigManager;
import com.xiaomi.onetrack.config.AesCrypto;
import com.xiaomi.onetrack.config.CredentialManager;
import com.xiaomi.onetrack.config.DeviceInfo;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.util.CloudConfig;
import com.xiaomi.onetrack.util.HexUtil;
import com.xiaomi.onetrack.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import textguard.runtime.table.codec.impl.AltStringDecoder;
import textguard.runtime.table.codec.impl.StringDecoder;

public class EventUploader {

    public final static String TAG_UPLOAD = null;
    public final static String TAG_RESPONSE = null;
    public final static String TAG_ERROR = null;
    private final static String TAG_GZIP = null;
    private final static String TAG_CRYPTO = null;
    private final static String TAG_BATCH = null;

    /**
     * Holder uses the initialization-on-demand idiom: the class is not initialized until
     * getInstance first touches it, and the JVM's class-initialization lock ensures the
     * constructor, and with it the worker thread, runs exactly once.
     */
    public static class Holder {
        private static final EventUploader INSTANCE = new EventUploader();

        private Holder() {}

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return Holder.getInstance();
    }

    /**
     * Assigned only in the constructor. dispatch still checks it for null and logs instead of
     * scheduling.
     */
    private RetryHandler worker;

    /**
     * start() must come before getLooper(), because HandlerThread returns a null looper for a
     * thread that has not been started.
     */
    private void initWorker() {
        HandlerThread thread = new HandlerThread(AltStringDecoder.decode(new byte[]{}, 17));
        thread.start();
        worker = new RetryHandler(thread.getLooper());
    }

    private EventUploader() {
        initWorker();
    }

    /**
     * Synchronized so that concurrent callers reach the handler one at a time. Both arguments are
     * forwarded unchanged.
     */
    public synchronized void dispatch(int priority, boolean immediate) {
        if (worker != null) {
            worker.scheduleMessage(priority, immediate);
        } else {
            Logger.error(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 173));
        }
    }

    /**
     * Returns true only for status 0. JSONObject.optInt yields 0 when the key is absent or not
     * numeric, so a reply without the key also counts as success. Status -3 resets credentials and
     * returns false. Any other status, or unparsable JSON, returns false.
     */
    private boolean handleResponse(String response) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt(AltStringDecoder.decode(new byte[]{}, 237));
            switch (status) {
                case 0:
                    Logger.debug(AltStringDecoder.decode(new byte[]{}, 92), AltStringDecoder.decode(new byte[]{}, 214));
                    CloudConfigManager.checkVersions(jsonObject);
                    success = true;
                    break;
                case -3:
                    Logger.error(AltStringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 240));
                    CredentialManager.getInstance().reset();
                    break;
                default:
                    Logger.error(AltStringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 38) + status);
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 109), AltStringDecoder.decode(new byte[]{}, 172), e);
        }
        return success;
    }

    /**
     * Returns false on the first failed upload and leaves that batch's rows in the database. It
     * returns true when no batch remains, when the batch just sent is flagged last, or when a
     * delete removes no rows.
     */
    public boolean uploadBatch(int priority) {

        Logger.debug(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 27));

        // 通过循环上传数据库事件，上传成功后将其删除
        for (; ; ) {
            // 从数据库中取出一批事件
            EventBatch batch = EventDatabase.getInstance().queryEvents(priority);
            if (batch == null) {
                Logger.debug(AltStringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 243) + priority);
                return true;
            }
            ArrayList<Long> ids = batch.ids;
            // Example: a batch with ids [5, 6, 7] that uploads successfully and deletes 3 rows,
            // and is not last, loops back to query the next batch of the same priority.
            boolean uploadSuccess = uploadData(batch.content);
            Logger.debug(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 63) + uploadSuccess);
            if (uploadSuccess) {
                // Zero deleted rows ends the loop, so the same rows are not fetched and sent again
                // in this call.
                if (EventDatabase.getInstance().deleteEvents(ids) == 0) {
                    Logger.error(AltStringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 159), new Throwable());
                    break;
                }
            } else {
                return false;
            }
            if (batch.isLast) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 158), AltStringDecoder.decode(new byte[]{}, 33) + priority);
                return true;
            }
        }
        return true;
    }

    /**
     * Gzip runs before encryption because ciphertext does not compress. An empty or null response
     * skips parsing and yields false. Any exception thrown along the chain is logged and also
     * yields false.
     */
    private boolean uploadData(JSONArray contentArray) {
        boolean result = false;
        try {
            String url = CloudConfig.getInstance().getServerUrl();
            String body = contentArray.toString();
            Logger.debug(StringDecoder.decode(new byte[]{}, 24), AltStringDecoder.decode(new byte[]{}, 178) + body);
            byte[] gzipped = gzip(body);
            byte[] encrypted = encrypt(gzipped);
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 209) + body.length()
                    + AltStringDecoder.decode(new byte[]{}, 138) + encrypted.length);
            String response = HttpClient.post(url, encrypted);
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 82), AltStringDecoder.decode(new byte[]{}, 192) + response);
            if (!TextUtils.isEmpty(response)) {
                result = handleResponse(response);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 10), AltStringDecoder.decode(new byte[]{}, 59), e);
        }
        return result;
    }

    /**
     * The output buffer starts at the encoded body's byte length. finish() must run before
     * toByteArray() so the gzip trailer is included. Returns null if encoding or writing fails.
     */
    private static byte[] gzip(String body) {
        ByteArrayOutputStream bytes = null;
        GZIPOutputStream out = null;
        byte[] result = null;
        try {
            bytes = new ByteArrayOutputStream(body.getBytes(AltStringDecoder.decode(new byte[]{}, 253)).length);
            out = new GZIPOutputStream(bytes);
            out.write(body.getBytes(StringDecoder.decode(new byte[]{}, 180)));
            out.finish();
            result = bytes.toByteArray();
        } catch (Exception e) {
            Logger.error(AltStringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 254) + e.toString());
        } finally {
            HexUtil.closeQuietly(bytes);
            HexUtil.closeQuietly(out);
        }
        return result;
    }

    /**
     * A null from gzip passes through as null. Otherwise the AES key is parsed from the first
     * element of the credentials array.
     */
    private byte[] encrypt(byte[] data) {
        if (data == null) {
            Logger.error(AltStringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 182));
            return null;
        }
        return AesCrypto.encrypt(data, DeviceInfo.parseKey(CredentialManager.getInstance().getCredentials()[0]));
    }

}
