/*
 * Creates an event from its name, app id, category and an extras JSON string, stamping the current
 * time and looking up its priority from ConfigCache.
 */
package com.xiaomi.onetrack.record;

import com.xiaomi.onetrack.cache.ConfigCache;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2;
import u8975u8975u77d8u8975u6b1au77d8u7e92u8975u8975.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u6b1au8975u8070u8975u8070u8975u8975u8975u77d8.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975.u8975u8975u8070u7e92u77d8u7e92u8975u8975;

/*
由事件名、appId、类别与扩展 JSON 构造的事件数据。
 */
public class EventRecord extends EventPayload {
    private static final String TAG = null;

    /**
     * The setters run in order inside one try block. If extras is not valid JSON, the JSONObject
     * constructor throws and the error is logged. Extras then stays null and priority stays 0,
     * while the name, category, app id and timestamp are already set. isValid later returns false
     * for such a record.
     */
    public EventRecord(String eventName, String appId, String category, String extras) {
        try {
            setEventName(eventName);
            setCategory(category);
            setAppId(appId);
            setTimestamp(System.currentTimeMillis());
            setExtras(new JSONObject(extras));
            // The ConfigCache lookup is keyed by event name and category, with 1 passed as the
            // last argument.
            setPriority(ConfigCache.getInstance().getIntValue(eventName, category, u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 146), 1));
        } catch (Exception e) {
            Logger.error(u6b1au8975u8070u8975u8070u8975u8975u8975u77d8_2.襵襵聰纒矘纒襵襵(new byte[]{}, 246), u8975u8975u8070u7e92u77d8u7e92u8975u8975.襵襵聰纒矘纒襵襵(new byte[]{}, 251) + e.toString());
        }
    }
}
