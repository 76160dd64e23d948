/*
 * Callable that reads the cached row for one key and turns it into a CacheRecord, or returns null
 * when no row matches or reading fails. The query goes through the cache's shared database helper.
 * The sample rate is not read from a column but worked out from the parsed extras by
 * ConfigCache.getRate. Every exit path closes the cursor, and close errors are logged but
 * otherwise ignored.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import guard.runtime.strings.codec.impl.StringDecoder;
import guard.runtime.strings.codec.impl.StringDecoder2;

public class RecordQueryTask implements Callable {
    public final String key;
    public final ConfigCache cache;

    public RecordQueryTask(ConfigCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    public CacheRecord queryRecord() throws Exception {
        Cursor cursor = null;
        try {
            String[] selectionArgs = {this.key};
            // The key is a bound selection argument, and the null projection returns all columns.
            // No ordering is given and only the first row is read, so other rows with the same key
            // are ignored.
            cursor = ConfigCache.getDbHelper(this.cache).getWritableDatabase().query(StringDecoder2.decode(new byte[]{}, 47), null, StringDecoder.decode(new byte[]{}, 33), selectionArgs, null, null, null);
            int keyIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 183));
            int valueIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 196));
            int typeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 218));
            int timeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 230));
            if (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.key = cursor.getString(keyIndex);
                String extra = cursor.getString(valueIndex);
                // A null or empty value column leaves extras null, and getRate then receives null.
                if (!TextUtils.isEmpty(extra)) {
                    // Malformed JSON throws here, and the Exception handler below turns that into
                    // a null result.
                    record.extras = new JSONObject(extra);
                }
                record.sampleRate = ConfigCache.getRate(record.extras);
                record.type = cursor.getString(typeIndex);
                record.expireTime = cursor.getLong(timeIndex);
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.log(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 30));
                    }
                }
                return record;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 62));
                }
            }
            return null;
        } catch (Exception e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 196), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 129));
                }
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 13));
                }
            }
            throw th;
        }
    }

    @Override
    public Object call() throws Exception {
        // Lets the task be submitted to an executor, whose Future then yields a CacheRecord or
        // null.
        return queryRecord();
    }
}
