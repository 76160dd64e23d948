/*
 * Keeps analytics events in a local SQLite table behind a lazily created singleton, storing each
 * event's extras JSON as an AES-encrypted blob whose key comes from a digest of a device key seed.
 * Events reach the table either through enqueueEvent, which queues a task on TaskExecutor, or
 * directly through saveEvent, and insertEvent writes them while holding a lock on the helper.
 * queryEvents later reads rows back, decrypts them and packs them into an EventBatch, and
 * deleteEvents removes rows by id. Both inserting and deleting update UploadGate's empty flag.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cache.UploadGate;
import com.xiaomi.onetrack.config.AesCrypto;
import com.xiaomi.onetrack.config.DeviceInfo;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.AccountInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.StringDecoder2;

public class EventDatabase {
    /**
     * Volatile, so the double-checked locking in init hands other threads a fully constructed
     * instance.
     */
    private static volatile EventDatabase instance;
    /**
     * Created in the static block and registered once, when the first instance is built.
     */
    private static BroadcastReceiver connectionReceiver;
    private static final String TAG;
    private static final String LOG_TAG;
    private static final boolean DEBUG = false;
    private DatabaseHelper dbHelper;
    /**
     * Limit in bytes on one encrypted extras blob; insertEvent drops larger events instead of
     * storing them.
     */
    private static final int MAX_BLOB_SIZE = 204800;
    /**
     * queryEvents stops adding rows once the summed length of the decrypted JSON strings reaches
     * this, so a batch can overshoot by one event: 300000 plus a 10000-character row gives 310000
     * and stops there.
     */
    private static final int MAX_BATCH_SIZE = 307200;
    private static final int MAX_QUERY_COUNT = 300;
    private static final int RETENTION_DAYS = 7;

    /**
     * SQLiteOpenHelper opens the file lazily on the first get*Database call, so construction
     * itself does no database work; the cleanup only gets queued on TaskExecutor.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * Hands out the helper; code that locks on it shares the monitor that insertEvent and
     * deleteEvents use.
     */
    public static DatabaseHelper getHelper(final EventDatabase eventDatabase) {
        return eventDatabase.dbHelper;
    }

    /**
     * Static bridge to the private insertEvent, which runs on the calling thread, unlike
     * enqueueEvent.
     */
    public static void saveEvent(final EventDatabase eventDatabase, final EventPayload eventPayload) {
        eventDatabase.insertEvent(eventPayload);
    }

    public static EventDatabase getInstance() {
        // Fast path without a lock; init repeats the check while synchronized.
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    private void insertEvent(final EventPayload eventPayload) {
        // The whole insert holds the helper lock so it cannot interleave with deleteEvents and its
        // recount.
        synchronized (this.dbHelper) {
            if (!eventPayload.isValid()) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 62) + eventPayload.getCategory());
                return;
            }
            final SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder2.decode(new byte[]{}, 236), eventPayload.getEventName());
            contentValues.put(StringDecoder.decode(new byte[]{}, 20), eventPayload.getAppId());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 150), eventPayload.getCategory());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 192), eventPayload.getPriority());
            // The stored time is the moment of insertion, not a time taken from the payload.
            contentValues.put(StringDecoder.decode(new byte[]{}, 5), System.currentTimeMillis());
            // The size check applies to the ciphertext, so a blob of 210000 bytes exceeds 204800
            // and the event is dropped without a row.
            final byte[] encrypted = encrypt(eventPayload.getExtras().toString());
            if (encrypted.length > MAX_BLOB_SIZE) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 174));
                return;
            }
            contentValues.put(StringDecoder.decode(new byte[]{}, 93), encrypted);
            final long rowId = writableDatabase.insert(StringDecoder2.decode(new byte[]{}, 103), null, contentValues);
            Logger.info(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 209) + rowId);
            // insert returns -1 on failure, so only a stored row touches AccountInfo and
            // UploadGate.
            if (rowId != -1L) {
                if (Logger.DEBUG) {
                    // count() runs a full row count, which is why it only runs in debug logging.
                    Logger.info(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 52) + this.count());
                }
                final long currentTimeMillis = System.currentTimeMillis();
                // Only events whose category equals this one constant record their insert time in
                // AccountInfo.
                if (StringDecoder2.decode(new byte[]{}, 253).equals(eventPayload.getCategory())) {
                    AccountInfo.setLastEventTime(currentTimeMillis);
                }
                UploadGate.setDatabaseEmpty(false);
            }
        }
    }

    // Collects stored events into a batch until the total size limit is reached;
    // returns null when nothing is read or the first event is above maxPriority.
    public EventBatch queryEvents(final int maxPriority) {
        Cursor query = null;
        try {
            // Rows arrive in the order given by the orderBy argument; the priority gate below
            // relies on it, because only the first row's priority is compared.
            query = this.dbHelper.getReadableDatabase().query(StringDecoder.decode(new byte[]{}, 86), null, null, null, null, null, StringDecoder2.decode(new byte[]{}, 80));
            final int idIndex = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 238));
            final int columnIndex2 = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 215));
            query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 128));
            query.getColumnIndex(StringDecoder.decode(new byte[]{}, 221));
            final int priorityIndex = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 44));
            final int blobColumnIndex = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 132));
            final int columnIndex4 = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 49));
            int eventCount = 0;
            // Used as a flag: nonzero only until the first row has passed the priority check.
            int firstRow = 1;
            int totalLength = 0;
            final JSONArray jsonArray = new JSONArray();
            final ArrayList<Long> ids = new ArrayList<Long>();
            while (query.moveToNext()) {
                final long id = query.getLong(idIndex);
                query.getLong(columnIndex4);
                query.getString(columnIndex2);
                final byte[] blob = query.getBlob(blobColumnIndex);
                String decrypt = null;
                // A null blob leaves decrypt null; the JSON parse below then throws, the catch
                // swallows it, and the row is skipped.
                if (blob != null) {
                    decrypt = decrypt(blob);
                }
                if (firstRow != 0) {
                    final int priority = query.getInt(priorityIndex);
                    // A first row above maxPriority cancels the whole read: with maxPriority 1 and
                    // a first row of priority 2, null is returned even if later rows qualify.
                    if (priority > maxPriority) {
                        Logger.info(StringDecoder2.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 83) + maxPriority + StringDecoder.decode(new byte[]{}, 201) + priority);
                        return null;
                    }
                    firstRow = 0;
                }
                // A row that fails to parse is left out of ids, so deleting this batch's ids does
                // not remove it and it remains in the table.
                try {
                    final JSONObject jsonObject = new JSONObject(decrypt);
                    jsonArray.put(jsonObject);
                    ids.add(id);
                    ++eventCount;
                    totalLength += decrypt.length();
                }
                catch (Exception ex) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 209), ex);
                }
                // Checked after every row, including skipped ones, whose length adds nothing.
                if (totalLength >= MAX_BATCH_SIZE) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 106) + totalLength);
                    break;
                }
            }
            // Null when the table is empty or no row parsed.
            if (ids.size() <= 0) {
                return null;
            }
            boolean isLast;
            // isAfterLast holds only when the loop ran out of rows; after a break the cursor still
            // sits on the row just added, so the else branch compares that row's priority.
            if (query.isAfterLast()) {
                Logger.info(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 215));
                isLast = true;
            }
            else {
                isLast = (query.getInt(priorityIndex) > maxPriority);
            }
            return new EventBatch(jsonArray, eventCount, ids, isLast);
        }
        catch (SQLiteBlobTooBigException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 50), e);
            this.clearTable();
        }
        catch (Exception e) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 216), "", e);
        }
        finally {
            // Runs on every path, including the early returns inside the try.
            if (query != null) {
                query.close();
            }
        }
        return null;
    }


    private void clearTable() {
        try {
            // With no WHERE clause, every row is deleted; failures are only printed.
            this.dbHelper.getWritableDatabase().delete(StringDecoder2.decode(new byte[]{}, 109), null, null);
            Logger.info(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 51));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The context is used only to register the receiver, and that happens only together with the
     * first instance, so once per process.
     */
    public static void init(final Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                    registerReceiver(context);
                }
            }
        }
    }

    private static void registerReceiver(final Context context) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 194));
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 26));
        // The receiver is registered for two actions.
        context.registerReceiver(EventDatabase.connectionReceiver, intentFilter);
    }

    /**
     * Returns once SaveEventTask is queued; the synchronized modifier guards only the submission,
     * not the later write.
     */
    public synchronized void enqueueEvent(final EventPayload eventPayload) {
        TaskExecutor.execute(new SaveEventTask(this, eventPayload));
    }

    public void scheduleCleanup() {
        TaskExecutor.execute(new ExpiredRecordCleaner(this));
    }

    /**
     * Builds one WHERE clause listing every id, separated by a constant, and deletes them in a
     * single statement.
     */
    public int deleteEvents(final ArrayList<Long> ids) {
        synchronized (this.dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                final SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                // Only the initial StringBuilder capacity: first id's digits plus one separator,
                // times the count, plus 16. For three ids starting with 12345 that is (5+1)*3+16 =
                // 34; longer ids just grow the builder.
                final int capacity = (Long.toString(ids.get(0).longValue()).length() + 1) * ids.size() + 16;
                final StringBuilder where = new StringBuilder(capacity);
                where.append(StringDecoder.decode(new byte[]{}, 88));
                where.append(StringDecoder.decode(new byte[]{}, 37));
                where.append(ids.get(0));
                final int size = ids.size();
                for (int i = 1; i < size; i++) {
                    where.append(StringDecoder.decode(new byte[]{}, 226));
                    where.append(ids.get(i));
                }
                where.append(StringDecoder.decode(new byte[]{}, 165));
                final int deleted = writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 191), where.toString(), null);
                Logger.info(StringDecoder.decode(new byte[]{126, 8, 109, 3, 119, 58, 91, 53, 84, 51, 86, 36}, 59), StringDecoder2.decode(new byte[]{}, 147) + deleted);
                // Recounting under the helper lock keeps UploadGate's empty flag in step with the
                // table, since insertEvent cannot add rows in between.
                final long count = getInstance().count();
                UploadGate.setDatabaseEmpty(count == 0L);
                Logger.info(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 255) + count);
                return deleted;
            }
            catch (Exception ex) {
                // Failures are logged and reported as 0 deleted, the same as for empty input.
                Logger.error(StringDecoder.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 112) + ex);
            }
            return 0;
        }
    }

    public long count() {
        // DatabaseUtils.queryNumEntries runs a COUNT over the whole table.
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, 161));
    }

    public static byte[] encrypt(final String text) {
        // The key is derived the same way in decrypt, so stored rows stay readable only while the
        // device key seed yields the same digest.
        final String key = DigestUtils.digest(DeviceInfo.getKeySeed(), true);
        return AesCrypto.encrypt(text.getBytes(), key.getBytes());
    }

    public static String decrypt(final byte[] bytes) {
        final byte[] decrypted = AesCrypto.decrypt(bytes, DigestUtils.digest(DeviceInfo.getKeySeed(), true).getBytes());
        // A null result from AesCrypto.decrypt passes through as null, which queryEvents then
        // skips.
        return decrypted == null ? null : new String(decrypted);
    }

    static {
        connectionReceiver = new ConnectionReceiver();
        TAG = StringDecoder.decode(new byte[]{}, 181);
        LOG_TAG = StringDecoder.decode(new byte[]{}, 25);
    }

    /**
     * Opens the database at version 1; onCreate runs a single schema statement, and upgrades
     * change nothing.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper
    {
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_NAME = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_STATUS = null;

        public DatabaseHelper(final Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 227), null, 1);
        }

        @Override
        public void onCreate(final SQLiteDatabase sqLiteDatabase) {
            // SQLiteOpenHelper calls this only when the database file is first created.
            sqLiteDatabase.execSQL(StringDecoder.decode(new byte[]{}, 192));
        }

        @Override
        public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        }
    }
}
