/*
 * Deletes records older than a cutoff, then reports to UploadGate whether the event database is
 * empty. The cutoff is the start of the day seven days back. All work runs while holding the
 * database helper's monitor. A query first checks whether any rows match the cutoff selection, and
 * the delete runs only when it finds some. The total count and the gate update happen on every run
 * that does not throw.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.cache.UploadGate;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 清理数据库中七天前的记录
 */
public class ExpiredRecordCleaner implements Runnable {
    public final EventDatabase eventDatabase;

    public ExpiredRecordCleaner(EventDatabase database) {
        this.eventDatabase = database;
    }

    @Override
    public void run() {
        // Holding the helper's monitor keeps the check, the delete and the count from interleaving
        // with other code that locks the same helper.
        synchronized (EventDatabase.getHelper(eventDatabase)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(eventDatabase).getWritableDatabase();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a day-of-year of 3 becomes -4 and rolls back
                // into the last days of the previous year.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                // Milliseconds are not reset, so the cutoff keeps the current millisecond within
                // that second.
                cal.set(Calendar.SECOND, 0);
                long timestamp = cal.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 130);
                String[] selectionArgs = new String[]{Long.toString(timestamp)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 214), new String[]{}, selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 65));
                // The query only tests for matches; the delete reuses the same selection and
                // argument, so both act on the same rows.
                if (cursor.getCount() != 0) {
                    int rows = db.delete(StringDecoder.decode(new byte[]{}, 87), selection, selectionArgs);
                    Logger.log(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 202) + rows);
                }
                // The count comes from the EventDatabase singleton rather than the eventDatabase
                // field.
                long count = EventDatabase.getInstance().count();
                UploadGate.setDatabaseEmpty(count == 0);
                Logger.log(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 28) + count);
            } catch (Exception e) {
                Logger.logFailure(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 185) + e);
            } finally {
                // The cursor is closed even when the query or delete throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
