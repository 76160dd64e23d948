/*
 * Keeps configuration records in a process-wide singleton that pairs an in-memory
 * ConcurrentHashMap with a SQLite store reached through DatabaseHelper. Writes go through
 * WorkHandler: addEntries posts a RecordFlushTask and returns, while writeEntries updates or
 * inserts each record in one transaction and marks its key for reload. Reads go through getEntry
 * or findJsonItem, which call loadEntry when a key is absent from memory or marked. loadEntry then
 * blocks for up to five seconds on a RecordQueryTask posted to WorkHandler. The typed getters find
 * a sub-item by id inside a record's extras and fall back to the caller's default on any miss or
 * exception.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.database.WorkHandler;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2;
import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975;

/**
 * 缓存
 */
public class ConfigCache {

    /**
     * Returned by getDesc when no record exists, and by getExtra when there is no record or no
     * extras.
     */
    private static final String EMPTY_TAG = "";

    /**
     * In-memory copy of records by key. Only loadEntry puts into it and only removeEntry removes
     * from it, so a record stored by writeEntries appears here only after a later load.
     */
    private ConcurrentHashMap<String, CacheRecord> entries = new ConcurrentHashMap();
    /**
     * Per-key reload marker. writeEntries and a failed loadEntry set it to true; a started load
     * sets it to false. Readers that see true reload before answering, while a key with no marker
     * is loaded only when absent from entries.
     */
    private ConcurrentHashMap<String, Boolean> reloadFlags = new ConcurrentHashMap();
    /**
     * Built once in the constructor from the application context, then used by writeEntries and
     * exposed through getDbHelper.
     */
    private DatabaseHelper dbHelper;

    // 默认采样率
    private static final int DEFAULT_RATE = 100;

    private ConfigCache() {
        dbHelper = new DatabaseHelper(AppContext.getContext());
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the single ConfigCache,
     * on the first getInstance call. Class initialisation ensures the instance is created exactly
     * once, even under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final ConfigCache instance = new ConfigCache();

        private InstanceHolder() {
        }

        public static ConfigCache getInstance() {
            return instance;
        }
    }

    public static ConfigCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static accessor that hands the private helper of the given instance to code outside this
     * class.
     */
    public static DatabaseHelper getDbHelper(ConfigCache cache) {
        return cache.dbHelper;
    }

    /**
     * Static route into the private writeEntries for the given instance. It runs on the caller's
     * thread, without posting or waiting.
     */
    public static void flushEntries(ConfigCache cache, ArrayList list) {
        cache.writeEntries(list);
    }

    /**
     * 异步写入数据
     */
    public void addEntries(ArrayList<CacheRecord> entries) {
        // Returns without waiting for the write, and entries is not changed here.
        WorkHandler.postTask(new RecordFlushTask(this, entries));
    }


    /**
     * 删除数据
     */
    public void removeEntry(final String key) {
        RecordDeleteTask recordDeleteTask = new RecordDeleteTask(this, key);
        // Wrapping the runnable in a FutureTask with a null result lets this thread block on get
        // until the delete has run on WorkHandler.
        FutureTask future = new FutureTask(recordDeleteTask, null);
        // 异步执行并等待完成
        WorkHandler.postTask(future);

        try {
            // Waits with no timeout. If the task throws, the exception is printed and the
            // in-memory entry is still removed below.
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the cached record is dropped; the key's reload marker is left as it was.
        entries.remove(key);
    }

    /**
     * 写入数据
     */
    private void writeEntries(ArrayList<CacheRecord> cacheRecords) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // All records share one transaction. setTransactionSuccessful is reached only after
            // every record is written; otherwise endTransaction in finally rolls back all of them.
            db.beginTransaction();
            // Selection reused for both the row count and the update, each time bound to the
            // record's key as its only argument.
            String WHERE_CLAUSE = u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 22);
            for (CacheRecord cacheRecord : cacheRecords) {
                // 保存对象到数据库
                ContentValues values = new ContentValues();
                values.put(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 28), cacheRecord.key);
                values.put(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 124), cacheRecord.expireTime);
                // Optional values are put only when set. On the update path, a null extras or type
                // therefore leaves the stored value unchanged instead of clearing it.
                if (null != cacheRecord.extras) {
                    values.put(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 163), cacheRecord.extras.toString());
                }
                if (null != cacheRecord.type) {
                    values.put(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 215), cacheRecord.type);
                }

                // Counts rows matching the key to choose the path. For example, a count of 1
                // updates the existing row, and a count of 0 inserts a new one.
                long count = DatabaseUtils.queryNumEntries(db, u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 222),
                        WHERE_CLAUSE, new String[]{cacheRecord.key});
                if (count > 0) {
                    // 执行数据更新
                    int updateResult = db.update(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 196), values,
                            WHERE_CLAUSE, new String[]{cacheRecord.key});
                    Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 23),
                            u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 86) + updateResult);
                } else {
                    // 执行数据插入
                    long insertResult = db.insert(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 156), null, values);
                    Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 199),
                            u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 201) + insertResult);
                }

                // Marks the key stale, so the next getEntry or findJsonItem reloads it instead of
                // serving the older in-memory record.
                reloadFlags.put(cacheRecord.key, true);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 255),
                    u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 60), e);
        } finally {
            try {
                if (null != db) {
                    // Commits if the transaction was marked successful and rolls back otherwise. A
                    // failure at this step is logged and not rethrown.
                    db.endTransaction();
                }
            } catch (Exception e) {
                Logger.e(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 70),
                        u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 127) + e);
            }
        }
    }

    /**
     * 从总的数据里面，找到相关的子数据
     *
     * @param key    主数据Key
     * @param itemId 子数据Id
     * @return 子数据
     */
    private JSONObject findJsonItem(String key, String itemId) {
        // A null or empty key or item id returns null before any load is attempted.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemId)) {
            return null;
        }

        // Reloads when the key is absent or its marker is true, so a key just stored by
        // writeEntries is refreshed before the lookup.
        try {
            // 如果缓存中不存在或者要重新加载
            if (entries.get(key) == null ||
                    (reloadFlags.containsKey(key) && reloadFlags.get(key))) {
                // 则先加载数据
                loadEntry(key);
            }

            CacheRecord cacheRecord = entries.get(key);
            if (null != cacheRecord) {
                JSONObject rootExtras = cacheRecord.extras;
                if (rootExtras != null) {
                    // The extras must hold a JSON array under a fixed name; a missing or non-array
                    // value gives null.
                    JSONArray subItemArray = rootExtras.optJSONArray(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 243));
                    if (subItemArray == null) {
                        return null;
                    }

                    // 查找Id对应的json结构
                    for (int i = 0; i < subItemArray.length(); i++) {
                        // Linear scan where the first element whose id matches wins, so duplicate
                        // ids resolve to the earliest. An element without an id gives an empty
                        // string and never matches, since itemId is non-empty here. A non-object
                        // element throws, and the catch ends the search with null.
                        JSONObject subItem = subItemArray.getJSONObject(i);
                        String subItemId = subItem.optString(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 224));
                        if (TextUtils.equals(itemId, subItemId)) {
                            if (Logger.debugEnabled) {
                                Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 118),
                                        u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 43) + (subItem != null ? subItem.toString() : ""));
                            }
                            return subItem;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in loading or scanning is logged through android Log and ends in null.
            Log.e(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 186),
                    u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 170) + e.toString());
        }

        return null;
    }

    /**
     * 获取boolean的value
     *
     * @param key          主Key
     * @param itemId       子Id
     * @param name         子Key
     * @param defaultValue 默认值
     * @return 子Value
     */
    public boolean getBooleanValue(String key, String itemId, String name, boolean defaultValue) {
        try {
            JSONObject subItem = findJsonItem(key, itemId);
            if (subItem == null) {
                Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 107),
                        u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 15));
                return defaultValue;
            }

            // getBoolean throws when the name is absent or holds neither a boolean nor a
            // true/false string, and the catch turns that into defaultValue.
            return subItem.getBoolean(name);
        } catch (Exception e) {
            Logger.e(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 68),
                    u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 4) + e.toString());
        }

        return defaultValue;
    }

    /**
     * 获取String的value
     *
     * @param key          主Key
     * @param itemId       子Id
     * @param name         子Key
     * @param defaultValue 默认值
     * @return 子Value
     */
    public String getStringValue(String key, String itemId, String name, String defaultValue) {
        try {
            JSONObject subItem = findJsonItem(key, itemId);
            if (subItem == null) {
                Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 14),
                        u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 35));
                return defaultValue;
            }

            // A missing name makes getString throw, which yields defaultValue through the catch.
            return subItem.getString(name);
        } catch (Exception e) {
            Logger.e(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 7),
                    u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 149) + e.toString());
        }

        return defaultValue;
    }


    /**
     * 获取int值
     *
     * @param key          主Key
     * @param itemId       子Id
     * @param name         子Key
     * @param defaultValue 默认值
     * @return 子Value
     */
    public int getIntValue(String key, String itemId, String name, int defaultValue) {
        try {
            JSONObject subItem = findJsonItem(key, itemId);
            if (subItem == null) {
                Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 221),
                        u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 46));
                return defaultValue;
            }

            // getInt also accepts numeric strings and truncates fractions, so 3.7 gives 3.
            // Anything else throws and yields defaultValue.
            return subItem.getInt(name);
        } catch (Exception e) {
            Logger.e(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 215),
                    u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 173) + e.toString());
        }

        return defaultValue;
    }

    /**
     * 获取Long值
     *
     * @param key          主Key
     * @param itemId       子Id
     * @param name         子Key
     * @param defaultValue 默认值
     * @return 子Value
     */
    public long getLongValue(String key, String itemId, String name, long defaultValue) {
        try {
            JSONObject subItem = findJsonItem(key, itemId);
            if (subItem == null) {
                Logger.i(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 9),
                        u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 42));
                return defaultValue;
            }

            // Same lookup as getIntValue but read as a long, so values beyond the int range are
            // kept.
            return subItem.getLong(name);
        } catch (Exception e) {
            Logger.e(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 175),
                    u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 213) + e.toString());
        }

        return defaultValue;
    }

    /**
     * 获取Double值
     *
     * @param key          主Key
     * @param itemId       子Id
     * @param name         子Key
     * @param defaultValue 默认值
     * @return 子Value
     */
    public double getDoubleValue(String key, String itemId, String name, double defaultValue) {
        try {
            JSONObject subItem = findJsonItem(key, itemId);
            if (subItem == null) {
                Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 74),
                        u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 251));
                return defaultValue;
            }

            // Returns the number as a double; a missing or non-numeric field falls back to
            // defaultValue through the catch.
            return subItem.getDouble(name);
        } catch (Exception e) {
            Logger.e(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 11),
                    u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 205) + e.toString());
        }

        return defaultValue;
    }

    /**
     * 获取采样率，不在0到100之间时取默认采样率
     *
     * @param json 配置数据
     * @return 采样率
     */
    public static int getRate(JSONObject json) {
        // 如果获取不到缓存的值，则设置默认采样率
        int ratePercent = DEFAULT_RATE;
        // A null json throws inside this block and is caught, which leaves the result at
        // DEFAULT_RATE.
        try {
            // optInt gives DEFAULT_RATE when the field is missing or not numeric. Values outside 0
            // to 100 are then replaced: 150 or -5 become 100, while 30 stays 30.
            ratePercent = json.optInt(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 211), DEFAULT_RATE);
            if (ratePercent < 0 || ratePercent > DEFAULT_RATE) {
                ratePercent = DEFAULT_RATE;
            }
        } catch (Exception e) {
            Logger.i(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 53),
                    u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 105) + e.getMessage());
        }

        return ratePercent;
    }

    /**
     * 加载到内存
     */
    public void loadEntry(String key) {
        RecordQueryTask recordQueryTask = new RecordQueryTask(this, key);
        FutureTask future = new FutureTask(recordQueryTask);
        // The marker is cleared before the query is posted. Readers arriving meanwhile reload only
        // if the key is absent from entries. The catch sets it back to true if this load fails.
        reloadFlags.put(key, false);
        // 异步执行，最多等待5秒
        WorkHandler.postTask(future);

        CacheRecord cacheRecord = null;
        try {
            // Waits at most five seconds. A timeout or task failure goes to the catch, which marks
            // the key again so the next read retries.
            cacheRecord = (CacheRecord) future.get(5, TimeUnit.SECONDS);
            // A null result leaves any existing in-memory record in place, with the marker still
            // false.
            if (cacheRecord != null) {
                entries.put(key, cacheRecord);
                if (Logger.debugEnabled) {
                    Logger.i(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 152),
                            u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 204) + key
                                    + u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 121) + cacheRecord.toString());
                }
            }
        } catch (Exception e) {
            reloadFlags.put(key, true);
            Logger.e(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 127),
                    u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 88) + e.toString());
        }
    }

    /**
     * 获取限制的Limit
     */
    public long getLimit(String key, String itemId) {
        // An empty key returns DEFAULT_RATE without touching the cache.
        if (TextUtils.isEmpty(key)) {
            return DEFAULT_RATE;
        }
        try {
            // Loads only when the key is absent. A true reload marker is acted on later, when
            // getIntValue calls findJsonItem.
            if (entries.get(key) == null) {
                loadEntry(key);
            }

            if (entries.get(key) != null) {
                // -1 stands for a missing sub-item, a missing or unreadable field, or a stored
                // value of -1. In each of these cases the record's sampleRate is returned instead;
                // for example, no matching item with a sampleRate of 20 gives 20.
                int limit = getIntValue(key, itemId, u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 190), -1);
                if (limit == -1) {
                    CacheRecord cacheRecord = entries.get(key);
                    if (cacheRecord != null) {
                        Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 42),
                                u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 6) + cacheRecord.sampleRate);
                        return cacheRecord.sampleRate;
                    }
                }
                Logger.i(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 51),
                        u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 65) + limit);
                return limit;
            }

        } catch (Exception e) {
            Logger.e(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 49),
                    u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 217) + e.toString());

        }
        // 如果为空则默认为限制，默认采样率
        Logger.i(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 202),
                u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 128));
        // Reached when the record could not be loaded or an exception was thrown along the way.
        return DEFAULT_RATE;
    }

    /**
     * 读取某个字段的布尔值，不存在时返回false
     */
    public boolean getFlag(String key, String name) {
        try {
            CacheRecord entry = getEntry(key);
            // The has check makes an absent field return false. optBoolean also gives false for
            // values that are neither a boolean nor a true/false string.
            if (entry != null && entry.extras != null && entry.extras.has(name)) {
                return entry.extras.optBoolean(name);
            }
        } catch (Exception e) {
            Logger.e(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 161),
                    u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 195) + e.toString());
        }
        return false;
    }

    public String getDesc(String key) {
        CacheRecord cacheRecord = getEntry(key);
        if (null != cacheRecord) {
            // May return null when the stored record carries no type.
            return cacheRecord.type;
        }
        return EMPTY_TAG;
    }

    public String getExtra(String key) {
        CacheRecord cacheRecord = getEntry(key);
        if (null != cacheRecord && null != cacheRecord.extras) {
            // optString gives an empty string when the field is missing, matching the no-record
            // result.
            return cacheRecord.extras.optString(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 247));
        }
        return EMPTY_TAG;
    }

    public int getVersion(String key) {
        CacheRecord cacheRecord = getEntry(key);
        if (null != cacheRecord && null != cacheRecord.extras) {
            // optInt gives 0 for a missing or non-numeric field, the same as when there is no
            // record.
            return cacheRecord.extras.optInt(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 217));
        }

        return 0;
    }

    public CacheRecord getEntry(String key) {
        Logger.i(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 160),
                u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 133) + key);
        // An empty key returns null without any load.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger.i(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 244),
                u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 4) + reloadFlags
                        + u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 143) + entries.get(key));
        try {
            // Uses the same reload rule as findJsonItem. Exceptions while loading are logged, and
            // whatever entries then holds for the key is returned, possibly null.
            if (entries.get(key) == null ||
                    (reloadFlags.containsKey(key) && reloadFlags.get(key))) {
                loadEntry(key);
            }
        } catch (Exception e) {
            Logger.e(u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 64),
                    u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 147) + e.getMessage());
        }
        return entries.get(key);
    }
}
