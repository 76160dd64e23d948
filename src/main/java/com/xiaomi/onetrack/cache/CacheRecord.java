/*
 * Plain data holder for one cached configuration row, filled field by field by the query task and
 * printed by toString as a brace-closed list of its five fields.
 */
package com.xiaomi.onetrack.cache;

import org.json.JSONObject;

import guard.runtime.strings.codec.impl.StringDecoder;
import guard.runtime.strings.codec.impl.StringDecoder2;

public class CacheRecord {
    public String key;
    public long sampleRate;
    public long expireTime;
    public String type;
    public JSONObject extras;

    @Override
    public String toString() {
        // Built by plain string concatenation, so a null key, type or extras prints as null.
        return StringDecoder.decode(new byte[]{}, 65) + this.key + '\'' + StringDecoder2.decode(new byte[]{}, 144) + this.sampleRate + StringDecoder2.decode(new byte[]{}, 164) + this.expireTime + StringDecoder.decode(new byte[]{}, 185) + this.type + '\'' + StringDecoder.decode(new byte[]{}, 235) + this.extras + '\'' + '}';
    }
}
