/*
 * Background step of TrackRecordDatabase.postEvent. Only a TrackRecordBatch is handled: its
 * records are inserted one by one, and a single upload is requested after the loop.
 */
package com.xiaomi.onetrack.cleanup;

import com.xiaomi.onetrack.cleanup.model.TrackRecord;
import com.xiaomi.onetrack.cleanup.model.TrackRecordBatch;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.upload.UploadScheduler;

import java.util.List;

/**
 * 把事件里的监测链接逐条存入链接库，然后安排上传
 */
public class PostEventTask implements Runnable {
    public final TrackRecordDatabase database;
    public final EventPayload event;

    public PostEventTask(TrackRecordDatabase database, EventPayload event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        if (!(event instanceof TrackRecordBatch)) {
            return;
        }
        List<TrackRecord> records = ((TrackRecordBatch) event).getRecords();
        // A null or empty batch returns before any upload is requested.
        if (records == null || records.isEmpty()) {
            return;
        }
        for (TrackRecord record : records) {
            // The -1 returned on a failed insert is not checked, so the loop goes on with the next
            // record.
            TrackRecordDatabase.insertRecord(database, record);
        }
        UploadScheduler.getInstance().requestUpload();
    }
}
