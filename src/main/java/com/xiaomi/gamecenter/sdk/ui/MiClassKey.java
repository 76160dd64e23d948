/*
 * Holds five public string keys. Each is produced once, at class initialization, by one of the two
 * decoders. The fields are not final, so callers can reassign them.
 */
package com.xiaomi.gamecenter.sdk.ui;

import strguard.runtime.core.text.decode.StringDecoder;
import strguard.runtime.core.text.decode.StringDecoder2;

public final class MiClassKey {
    public static String keyOne =
            StringDecoder.client(new byte[]{}, 237);
    public static String keyTwo =
            StringDecoder2.timer(new byte[]{}, 99);
    public static String keyFour =
            StringDecoder.client(new byte[]{},  1);
    public static String keyThree =
            StringDecoder2.timer(new byte[]{},  75);
    public static String keyFive =
            StringDecoder.client(new byte[]{},  53);
}
