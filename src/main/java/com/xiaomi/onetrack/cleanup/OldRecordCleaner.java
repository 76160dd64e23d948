package com.xiaomi.onetrack.cleanup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import strguard.runtime.core.text.decoder.StringDecoder;
import strguard.runtime.core.text.decoder.StringDecoder2;

/**
 * 数据库老数据清理任务：删除七天前零点之前的记录
 */
public class OldRecordCleaner implements Runnable {
    public final EventDatabase dbHelper;

    public OldRecordCleaner(EventDatabase helper) {
        this.dbHelper = helper;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(this.dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(this.dbHelper).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(6, calendar.get(6) - 7);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                long startTime = calendar.getTimeInMillis();
                String selection = StringDecoder2.decode(new byte[]{}, 20);
                String[] selectionArgs = new String[]{Long.toString(startTime)};
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 56), new String[]{}, selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 244));
                if (cursor.getCount() != 0) {
                    int deleteLine = db.delete(StringDecoder.decode(new byte[]{}, 235), selection, selectionArgs);
                    Logger2.info(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 13) + deleteLine);
                }
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 127) + this.dbHelper.count());
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 22) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
