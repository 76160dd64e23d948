/*
 * Opens the SQLite database that backs the config cache, at schema version 1. onCreate runs one
 * statement to build the schema and logs it. onUpgrade does nothing, so raising the version would
 * leave existing tables as they are.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import guard.runtime.strings.codec.impl.StringDecoder;
import guard.runtime.strings.codec.impl.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = null;
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_CACHE = null;
    public static final String COLUMN_KEY = null;
    public static final String COLUMN_VALUE = null;
    public static final String COLUMN_EXTRA = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_STATE = null;
    public static final String COLUMN_COUNT = null;

    public DatabaseHelper(Context context) {
        // The null factory selects the default cursor factory, and the version is the literal 1,
        // which matches DATABASE_VERSION.
        super(context, StringDecoder.decode(new byte[]{}, 56), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database file does not yet exist, so this
        // statement runs once per database file.
        db.execSQL(StringDecoder.decode(new byte[]{}, 209));
        Log.d(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 147));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
