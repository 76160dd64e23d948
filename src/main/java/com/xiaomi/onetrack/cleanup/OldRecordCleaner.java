/*
 * Deletes stored tracking records timestamped before midnight seven days ago, as a Runnable meant
 * to run off the calling thread. run locks the database helper and computes the cutoff. It queries
 * for matching rows, deletes them only when the query finds any, and logs the deleted and
 * remaining counts. Errors are logged rather than thrown, and the cursor is closed whether or not
 * the work succeeds.
 */
package com.xiaomi.onetrack.cleanup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import strguard.runtime.core.text.decoder.StringDecoder;
import strguard.runtime.core.text.decoder.StringDecoder2;

/**
 * 数据库老数据清理任务：删除七天前零点之前的记录
 */
public class OldRecordCleaner implements Runnable {
    public final TrackRecordDatabase database;

    public OldRecordCleaner(TrackRecordDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        // Locks on the shared helper object so this delete cannot interleave with other code that
        // synchronizes on the same helper.
        synchronized (TrackRecordDatabase.getHelper(this.database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = TrackRecordDatabase.getHelper(this.database).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so early in the year a day below 1 rolls back
                // into the previous year: day 3 minus 7 gives day -4, which becomes late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // Hour, minute and second are zeroed, so the cutoff falls near the start of that
                // day and every record from that whole day is kept.
                long startTime = calendar.getTimeInMillis();
                String selection = StringDecoder2.decode(new byte[]{}, 20);
                String[] selectionArgs = new String[]{Long.toString(startTime)};
                // Uses the same selection and arguments as the delete below, only to learn whether
                // any rows match before deleting.
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 56), new String[]{}, selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 244));
                if (cursor.getCount() != 0) {
                    int deleteLine = db.delete(StringDecoder.decode(new byte[]{}, 235), selection, selectionArgs);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 13) + deleteLine);
                }
                if (Logger.debugEnabled) {
                    // Counts the rows left after deletion, and only when debug logging is on,
                    // which saves a count query otherwise.
                    Logger.info(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 127) + this.database.count());
                }
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 22) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
