/*
 * Carries one upload batch: a JSON array of event contents, a count, their database row ids, and a
 * flag for the last batch.
 */
package com.xiaomi.onetrack.database;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 一批待上传的事件：内容数组、条数、行 id，以及是否为最后一批
 */
public class EventBatch {
    public final JSONArray content;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public EventBatch(JSONArray content, int count, ArrayList<Long> ids, boolean isLast) {
        this.content = content;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
