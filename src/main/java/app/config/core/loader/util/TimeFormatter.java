/*
 * Splits a count of seconds into hours, minutes and seconds, and joins them with decoded unit
 * text.
 */
package app.config.core.loader.util;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class TimeFormatter {
    // Formats a number of seconds as hours, minutes and seconds.
    public static String formatDuration(int duration) {
        int hour = 0;
        int minutes = 0;
        int secs = 0;
        // remain holds the seconds past whole hours. For example, 3725 gives hour 1 and remain
        // 125, which splits into 2 minutes and 5 seconds.
        int remain = duration % 3600;
        if (duration >= 3600) {
            hour = duration / 3600;
            if (remain != 0) {
                if (remain >= 60) {
                    minutes = remain / 60;
                    secs = remain % 60;
                    if (secs == 0) {
                        secs = 0;
                    }
                } else {
                    // A remainder under 60 leaves minutes at 0.
                    secs = remain;
                }
            }
        } else {
            // Below one hour, 125 gives 2 minutes and 5 seconds. Negative input gives negative
            // parts, because Java division truncates toward zero.
            minutes = duration / 60;
            secs = duration % 60;
            if (secs == 0) {
                secs = 0;
            }
        }
        return hour + StringDecoder2.decode(new byte[]{}, 120)
                + minutes + StringDecoder.decode(new byte[]{}, 213)
                + secs + StringDecoder2.decode(new byte[]{}, 62);
    }
}
