/*
 * Runnable that deletes the cached row for one key through the cache's shared helper. Any failure
 * is printed and swallowed, so the caller gets no signal.
 */
package com.xiaomi.onetrack.cache;

import android.database.sqlite.SQLiteDatabase;

import guard.runtime.strings.codec.impl.StringDecoder2;

public class RecordDeleteTask implements Runnable {
    public final String key;
    public final ConfigCache cache;

    public RecordDeleteTask(ConfigCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void run() {
        SQLiteDatabase db;
        try {
            db = ConfigCache.getDbHelper(this.cache).getWritableDatabase();
            String whereClause = StringDecoder2.decode(new byte[]{}, 30);
            // The key is passed as a bound selection argument, not spliced into the where clause.
            db.delete(StringDecoder2.decode(new byte[]{}, 180), whereClause, new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
