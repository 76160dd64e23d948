/*
 * Runnable that hands a batch of records to ConfigCache.flushEntries, logging the batch first when
 * debug logging is on.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import guard.runtime.strings.codec.impl.StringDecoder2;

public class RecordFlushTask implements Runnable {
    public final ArrayList records;
    public final ConfigCache cache;

    public RecordFlushTask(ConfigCache cache, ArrayList records) {
        this.cache = cache;
        this.records = records;
    }

    @Override
    public void run() {
        if (Logger.DEBUG) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 230) + this.records);
        }
        // The list is stored by reference, so changes the caller makes to it after construction
        // are seen here.
        ConfigCache.flushEntries(this.cache, this.records);
    }
}
