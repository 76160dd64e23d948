/*
 * Uploads stored track records in batches on the caller's thread. upload first requires that the
 * config check passes, the network is connected and the database holds records. It then loops: it
 * purges exhausted records, loads due records, and sends each record's URL through HttpClient.
 * After each batch it deletes the sent ids and marks the failed ones. The loop stops on an empty
 * batch, a batch flagged last, or after 21 rounds, and any Throwable ends the run with a log line.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.cleanup.TrackRecordDatabase;
import com.xiaomi.onetrack.cleanup.model.TrackRecord;
import com.xiaomi.onetrack.cleanup.upload.UploadBatch;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigChecker;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.StringDecoder;
import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.StringDecoder2;

/**
 * 执行一次上传批次（批量读取 -> 逐条上传 -> 删除/标记）。
 */
public class UploadTask {

    private static final String TAG = null;

    public static void upload() {
        try {
            if (!checkPreconditions()) {
                return;
            }
            Logger.log(StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 202),
                    StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 38));
            // With i running from 0 to 20 inclusive, at most 21 batches are processed per call;
            // any records left wait for a later call.
            final byte TIMES = 20;

            for (int i = 0; i <= TIMES; i++) {
                // Runs at the start of every round, before that round's batch is read.
                TrackRecordDatabase.getInstance().deleteExhaustedRecords();
                UploadBatch batch = TrackRecordDatabase.getInstance().loadDueRecords();
                // A null batch, a null list or an empty list all end the run quietly.
                if (null == batch || null == batch.records || batch.records.size() <= 0) {
                    Logger.log(StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 146), StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 30));
                    return;
                }
                
                ArrayList<Integer> sentIds = new ArrayList<>();
                ArrayList<Integer> failedIds = new ArrayList<>();
                // ---------------------------------------- 开始上传
                for (TrackRecord trackRecord : batch.records) {
                    // A false result only puts the id in failedIds and the rest of the batch
                    // continues. An exception thrown here instead ends the whole run through the
                    // outer catch, before this batch's deletes and marks.
                    boolean success = HttpClient.resolveRedirects(trackRecord.getUrl());
                    int id = trackRecord.getId();
                    if (success) {
                        sentIds.add(id);
                    } else {
                        failedIds.add(id);
                    }
                }

                // 删除上传成功的事件
                if (sentIds.size() > 0) {
                    TrackRecordDatabase.getInstance().deleteByIds(sentIds);
                }
                // 标记发送失败的事件
                if (failedIds.size() > 0) {
                    TrackRecordDatabase.getInstance().markFailed(failedIds);
                }
                // ---------------------------------------- 结束上传
                if (batch.isLast) {
                    Logger.log(StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 42),
                            StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 249));
                    return;
                }
            }
        } catch (Throwable e) {
            Logger.log(StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 251), StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 235) + e.getMessage());
        }
    }

    /**
     * Checks run in order and the first failing one returns false, so the count query only runs
     * once the config and network checks pass.
     */
    private static boolean checkPreconditions() {
        if (ConfigChecker.isDisabled(StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 25))) {
            Logger.log(StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 154),
                    StringDecoder2.襵襵聰纒矘纒襵襵(new byte[]{}, 55));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.log(StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 106), StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 64));
            return false;
        }
        if (TrackRecordDatabase.getInstance().count() == 0L) {
            Logger.log(StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 49), StringDecoder.襵襵聰纒矘纒襵襵(new byte[]{}, 246));
            return false;
        }
        return true;
    }

}
