/*
 * Holds one batch of due tracking records for upload: the record list, a count kept separately
 * from it, and a flag marking the final batch.
 */
package com.xiaomi.onetrack.cleanup.upload;

import com.xiaomi.onetrack.cleanup.model.TrackRecord;

import java.util.ArrayList;

/**
 * 一批到期待请求的监测链接，以及是否为最后一批
 */
public class UploadBatch {
    public final int count;
    public final ArrayList<TrackRecord> records;
    public final boolean isLast;

    public UploadBatch(int count, ArrayList<TrackRecord> records, boolean isLast) {
        this.count = count;
        this.records = records;
        this.isLast = isLast;
    }
}
