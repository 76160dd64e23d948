/*
 * Singleton SQLite store for tracking records that wait for upload. postEvent hands each event to
 * the background worker as a PostEventTask, and loadDueRecords reads records back in batches of at
 * most MAX_BATCH_SIZE, keeping only rows whose retry wait has passed. After an upload, deleteByIds
 * removes the listed rows, and markFailed runs one statement per failed id inside a transaction.
 * deleteExhaustedRecords deletes rows matching a selection bound to MAX_RETRY_LEVEL. The reading
 * and writing methods synchronize on helper, so they run one at a time.
 */
package com.xiaomi.onetrack.cleanup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.cache.UploadGate;
import com.xiaomi.onetrack.cleanup.model.TrackRecord;
import com.xiaomi.onetrack.cleanup.thread.BackgroundWorker;
import com.xiaomi.onetrack.cleanup.upload.UploadBatch;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import stringguard.runtime.internal.text.codec.StringDecoder;
import stringguard.runtime.internal.text.codec.StringDecoder2;

public class TrackRecordDatabase {
    private static final String LOG_TAG = null;
    /**
     * volatile lets double-checked init publish a fully built instance.
     */
    private static volatile TrackRecordDatabase instance;
    /**
     * Besides opening the database, helper is the lock object for every synchronized block here.
     */
    private final OpenHelper helper;
    private static final int KEEP_DAYS = 7;
    private static final int MAX_CACHE_SIZE = 200 * 1024;
    /**
     * Upper bound on the records in one UploadBatch.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static final int EXPIRE_SECONDS = 5 * 60;
    /**
     * Retry counts at or above 4 are never due, and this value is also bound into
     * deleteExhaustedRecords' selection.
     */
    private static final int MAX_RETRY_LEVEL = 4;

    private TrackRecordDatabase() {
        Context context = AppContext.getContext();
        helper = new OpenHelper(context);
        // Cleanup is posted as soon as the singleton exists, so it runs on the background worker
        // and not on the caller's thread.
        scheduleCleanup();
    }

    /**
     * Schema helper at version 1. onCreate runs one decoded statement when the database file is
     * first created, and onUpgrade is empty.
     */
    public static class OpenHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;

        public static final String COLUMN_ID = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_RETRY_COUNT = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_FLAG = null;
        
        public OpenHelper(Context context) {
            // The file name comes from the decoded string, and the null factory selects the
            // default cursor factory.
            super(context, StringDecoder2.decode(new byte[]{}, 2), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(new byte[]{}, 56));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void scheduleCleanup() {
        BackgroundWorker.post(new OldRecordCleaner(this));
    }

    /**
     * A null where clause makes SQLiteDatabase.delete remove every row. Only loadDueRecords calls
     * this, and failures are printed instead of rethrown.
     */
    private void clear() {
        try {
            OpenHelper helper = getHelper(this);
            SQLiteDatabase database = helper.getWritableDatabase();
            database.delete(StringDecoder.decode(new byte[]{}, 208), null, null);
            Logger.info(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 12));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query and the delete use the same selection, with MAX_RETRY_LEVEL as its argument. The
     * query's empty projection only tests whether any row matches, and the delete runs only when
     * one does.
     */
    public void deleteExhaustedRecords() {
        Cursor cursor = null;
        synchronized (helper) {
            try {
                OpenHelper helper = getHelper(this);
                SQLiteDatabase database = helper.getWritableDatabase();
                String selection = StringDecoder.decode(new byte[]{}, 253);
                String[] selectionArgs = new String[]{
                        Long.toString(MAX_RETRY_LEVEL)
                };
                cursor = database.query(StringDecoder.decode(new byte[]{}, 213), new String[]{
                }, selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 232));
                if (cursor.getCount() != 0) {
                    int deleted = database.delete(StringDecoder.decode(new byte[]{}, 95), selection, selectionArgs);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 148) + deleted);
                }
                if (Logger.DEBUG) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 234) + count());
                }
            } catch (Exception e) {
                Logger.severe(StringDecoder.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 88) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Not synchronized itself, though the callers shown invoke it inside their locks for debug
     * logging.
     */
    public long count() {
        OpenHelper helper = getHelper(this);
        SQLiteDatabase database = helper.getReadableDatabase();
        String sql = StringDecoder.decode(new byte[]{}, 168);
        // queryNumEntries takes a table name, so the decoded string names the table being counted.
        return DatabaseUtils.queryNumEntries(database, sql);
    }

    public static OpenHelper getHelper(TrackRecordDatabase database) {
        return database.helper;
    }

    /**
     * Builds the singleton on first use from AppContext.
     */
    public static TrackRecordDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance is built, and
     * the second check stops two threads from both constructing it. The constructor reads
     * AppContext itself, so the argument is not used.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (TrackRecordDatabase.class) {
                if (instance == null) {
                    instance = new TrackRecordDatabase();
                }
            }
        }
    }

    /**
     * Returns at once. If posting fails, the error is logged and the event is dropped.
     */
    public void postEvent(EventPayload event) {
        try {
            BackgroundWorker.post(new PostEventTask(this, event));
        } catch (Throwable e) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 246) + e.getMessage());
        }
    }

    /**
     * Returns the new row id, or -1 for an invalid record, a failed insert or any throwable.
     */
    private long insertRecord(TrackRecord record) {
        long rc = -1;
        SQLiteDatabase db;
        synchronized (helper) {
            try {
                // Invalid records are logged with their category and never written.
                if (!record.isValid()) {
                    String tag = StringDecoder2.decode(new byte[]{}, 135);
                    String msg = StringDecoder2.decode(new byte[]{}, 71) + record.getCategory();
                    Logger.debug(tag, msg);
                    return -1;
                }
                OpenHelper helper = getHelper(this);
                db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder2.decode(new byte[]{}, 175), record.getEventName());
                values.put(StringDecoder2.decode(new byte[]{}, 27), record.getAppId());
                values.put(StringDecoder.decode(new byte[]{}, 165), record.getCategory());
                values.put(StringDecoder2.decode(new byte[]{}, 15), record.getTimestamp());
                values.put(StringDecoder.decode(new byte[]{}, 192), record.getUrl());
                // SQLiteDatabase.insert returns -1 on failure instead of throwing.
                rc = db.insert(StringDecoder2.decode(new byte[]{}, 212), null, values);
                Logger.info(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 133) + rc);
                if (Logger.DEBUG) {
                    String tag = StringDecoder2.decode(new byte[]{}, 163);
                    String msg = StringDecoder.decode(new byte[]{}, 201) + count();
                    Logger.info(tag, msg);
                }
            } catch (Throwable e) {
                Logger.info(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 244) + e.getMessage());
                return -1;
            }
            return rc;
        }
    }

    /**
     * A first attempt (count 0 or less) is always due, and a count at or beyond MAX_RETRY_LEVEL is
     * never due. Between those, a record waits UploadGate.getRetryDelay(retryCount - 1) from its
     * event time. For example, retryCount 2 uses the delay at index 1, and the row becomes due
     * once the gap between now and eventTime reaches that delay.
     */
    public boolean isRetryDue(long currentTime, long eventTime, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount >= MAX_RETRY_LEVEL) {
            return false;
        }
        int retryDelay = UploadGate.getRetryDelay(retryCount - 1);
        long timeDiff = Math.abs(currentTime - eventTime);
        if (timeDiff < retryDelay) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns null on any read error. Otherwise it returns a batch, which is empty when nothing is
     * due.
     */
    public UploadBatch loadDueRecords() {
        Cursor cursor = null;
        synchronized (helper) {
            try {
                OpenHelper helper = getHelper(this);
                SQLiteDatabase db = helper.getReadableDatabase();
                // Rows arrive in the decoded sort order, and the batch keeps that order.
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 201), null, null, null, null, null, StringDecoder2.decode(new byte[]{}, 32));
                int idIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 126));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 5));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 20));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 244));
                int timeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 18));
                int urlIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 78));
                int retryIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 38));
                int count = 0;
                ArrayList<TrackRecord> records = new ArrayList<TrackRecord>();
                // The flag stays true when nothing was collected, so an empty batch counts as the
                // last one.
                boolean isLastBatch = true;
                // A single timestamp serves the whole scan, so every row is judged against the
                // same moment.
                long currentTime = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryIndex);
                    long eventTime = cursor.getLong(timeIndex);
                    // Rows that are not yet due are passed over and do not count toward the limit.
                    if (isRetryDue(currentTime, eventTime, retryCount)) {
                        int id = cursor.getInt(idIndex);
                        String url = cursor.getString(urlIndex);
                        TrackRecord record = new TrackRecord();
                        record.setUrl(url);
                        record.setId(id);
                        record.setTimestamp(eventTime);
                        record.setRetryCount(retryCount);
                        records.add(record);
                        count++;
                        // For example, 250 due rows give 100 records now, and the early break
                        // leaves isLastBatch false.
                        if (count >= MAX_BATCH_SIZE) {
                            break;
                        }
                    }
                }
                if (records.size() > 0) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 222) + records.size());
                    // After a full scan the cursor is past the last row. After the break it still
                    // sits on the hundredth row, so the flag is false and more rows may remain.
                    isLastBatch = cursor.isAfterLast();
                    if (isLastBatch) {
                        Logger.info(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 38));
                    }
                }
                return new UploadBatch(count, records, isLastBatch);
            } catch (SQLiteBlobTooBigException e) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 157), e);
                // Clearing the table drops every pending record, not only the row that was too
                // large.
                clear();
                return null;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 190), "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Deletes all listed rows in one statement and returns how many were removed. Null or empty
     * input returns 0 before the database is opened, and any failure also returns 0.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (helper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            int rc = 0;
            try {
                OpenHelper helper = getHelper(this);
                SQLiteDatabase db = helper.getWritableDatabase();
                // This is only a capacity hint sized from the first id's digits. For ids 12, 345
                // and 6 it gives 3 * (2 + 1) + 16 = 25, and the builder grows if needed.
                int bufferLength = ids.size() * (Long.toString(ids.get(0)).length() + 1) + 16;
                StringBuilder bufferBuilder = new StringBuilder(bufferLength);
                // The selection is built from two decoded prefix pieces, the first id, each later
                // id after a decoded separator, and a decoded suffix.
                bufferBuilder.append(StringDecoder.decode(new byte[]{}, 214));
                bufferBuilder.append(StringDecoder.decode(new byte[]{}, 235));
                bufferBuilder.append(ids.get(0));
                for (int index = 1; index < ids.size(); ++index) {
                    bufferBuilder.append(StringDecoder.decode(new byte[]{}, 254));
                    bufferBuilder.append(ids.get(index));
                }
                bufferBuilder.append(StringDecoder.decode(new byte[]{}, 140));
                String selection = bufferBuilder.toString();
                // The ids are written into the selection text itself, so no selectionArgs are
                // passed.
                rc = db.delete(StringDecoder2.decode(new byte[]{}, 29), selection, null);
                Logger.info(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 44) + rc);
                if (Logger.DEBUG) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 95) + count());
                }
            } catch (Exception e) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 23) + e);
                rc = 0;
            }
            return rc;
        }
    }

    /**
     * All statements run inside one transaction, so the updates for the whole list either commit
     * together or roll back together.
     */
    public void markFailed(ArrayList<Integer> ids) {
        synchronized (helper) {
            try {
                // A null or empty list returns before the database is opened.
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                String sql = StringDecoder2.decode(new byte[]{}, 105);
                SQLiteDatabase db = null;
                // 0: aborted by a throwable, 1: committed, 2: failed with an exception
                int outcome = 0;
                try {
                    OpenHelper helper = getHelper(this);
                    db = helper.getWritableDatabase();
                    db.beginTransaction();
                    Iterator id = ids.iterator();
                    while (id.hasNext()) {
                        // Each id is formatted into the statement along with four decoded
                        // arguments.
                        int currentId = (int) id.next();
                        String sqlFormat = StringDecoder2.decode(new byte[]{}, 159);
                        Object[] sqlArgs = new Object[]{
                                StringDecoder.decode(new byte[]{}, 90),
                                StringDecoder2.decode(new byte[]{
                                        0x4d, 0x6c, 0x63, 0x35, 0x58, 0x51, 0x4a, 0x68, 0x44, 0x6e, 0x73, 0x56, 0x59, 0x51, 0x3d, 0x3d, 0xa
                                }, 65),
                                StringDecoder.decode(new byte[]{}, 215),
                                StringDecoder.decode(new byte[]{}, 32), currentId
                        };
                        sql = String.format(sqlFormat, sqlArgs);
                        db.execSQL(sql);
                    }
                    // Marking the transaction successful is what makes endTransaction commit. An
                    // exception skips this line, so endTransaction rolls back every statement.
                    db.setTransactionSuccessful();
                    outcome = 1;
                } catch (Exception e) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 25) + e.getMessage());
                    outcome = 2;
                } finally {
                    if (db != null) {
                        try {
                            // endTransaction runs in finally whether or not the loop failed, and
                            // close follows it.
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            // A failure while ending or closing is logged with a message chosen by
                            // the earlier outcome.
                            if (outcome == 1) {
                                Logger.warn(StringDecoder2.decode(new byte[]{
                                        0x31, 0x37, 0x50, 0x2b, 0x6b, 0x66, 0x2b, 0x57, 0x34, 0x6f, 0x33, 0x2f, 0x73, 0x74, 0x4f, 0x39,
                                        0x33, 0x4c, 0x76, 0x65, 0x72, 0x41, 0x3d, 0x3d, 0xa
                                }, 150), StringDecoder2.decode(new byte[]{}, 86) + e.getMessage());
                            } else if (outcome == 2) {
                                Logger.warn(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 38) + e.getMessage());
                            } else {
                                Logger.warn(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 12) + e.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // The outer catch takes any Throwable, so markFailed never throws to its caller.
                Logger.info(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 235) + e.getMessage());
            }
        }
    }

    /**
     * Static bridge that lets PostEventTask reach the private insertRecord.
     */
    public static long insertRecord(TrackRecordDatabase database, TrackRecord record) {
        return database.insertRecord(record);
    }
}
