/*
 * Tracks foreground seconds in three persisted totals (overall, per calendar day, per 24-hour
 * window) plus an in-memory session count. onStart loads the totals and resets the day or window
 * counter once its period has lapsed. markResumed sets a start mark, and saveElapsed (also run by
 * onPause) adds the whole seconds since that mark to each counter whose period still holds. The
 * mark then moves forward.
 */
package app.cache;

import android.text.format.DateUtils;

import com.device.info.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.io.files.prefs.PrefsStore;
import app.text.text.util.util.StringDecoder;
import app.text.text.util.util.util.KeyDecoder;

public class ScreenTimeTracker {

    public long recentSeconds;
    public long storedSeconds;
    /**
     * Zero means no mark yet, so saveElapsed does nothing until markResumed runs.
     */
    public long resumeTimestamp;
    public long todaySeconds;
    public long sessionSeconds;

    public final String currentDate() {
        Locale locale = Locale.CHINA;
        String pattern = StringDecoder.decode(new byte[]{}, 245);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        long currentTimeMillis = System.currentTimeMillis();
        return sdf.format(new Date(currentTimeMillis));
    }

    public boolean isToday() {
        // The empty default never matches a formatted date, so a first onStart writes the date.
        return PrefsStore.getString(StringDecoder.decode(new byte[]{}, 28), "").equals(currentDate());
    }

    // True when the stored timestamp lies within the last 24 hours
    public boolean isRecent() {
        long diff = System.currentTimeMillis() - PrefsStore.getLong(KeyDecoder.decode(new byte[]{}, 5), 0L);
        // diff > 0 rejects a window start in the future, e.g. after the clock moves back.
        return diff > 0 && diff <= DateUtils.DAY_IN_MILLIS;
    }

    // Adds the seconds since the last mark to the counters and persists them
    public void saveElapsed() {
        if (resumeTimestamp > 0) {
            long elapsed = (DeviceInfo.getElapsedRealtime() - resumeTimestamp) / 1000;
            if (elapsed > 0) {
                sessionSeconds += elapsed;
                storedSeconds += elapsed;
                PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 225), storedSeconds);
                // After midnight this is false until onStart rewrites the date, so that time is
                // not added to either day.
                if (isToday()) {
                    todaySeconds += elapsed;
                    PrefsStore.putLong(KeyDecoder.decode(new byte[]{}, 163), todaySeconds);
                }
                if (isRecent()) {
                    recentSeconds += elapsed;
                    PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 3), recentSeconds);
                }
            }
            // Moving the mark forward stops the next save from counting the same interval again.
            resumeTimestamp = DeviceInfo.getElapsedRealtime();
        }
    }

    public void onPause() {
        this.saveElapsed();
    }


    // Loads the stored totals back; a new day or a new 24-hour window starts its counter at 0
    public void onStart() {
        storedSeconds = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 225), 0L);
        if (!isToday()) {
            PrefsStore.putString(StringDecoder.decode(new byte[]{}, 28), currentDate());
            PrefsStore.putLong(KeyDecoder.decode(new byte[]{}, 163), 0L);
        }
        todaySeconds = PrefsStore.getLong(KeyDecoder.decode(new byte[]{}, 163), 0L);
        if (!isRecent()) {
            // The new 24-hour window starts now, with its counter reset to 0.
            PrefsStore.putLong(KeyDecoder.decode(new byte[]{}, 5), System.currentTimeMillis());
            PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 3), 0L);
        }
        recentSeconds = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 3), 0L);
    }

    public void onStop() {

    }

    public void markResumed() {
        resumeTimestamp = DeviceInfo.getElapsedRealtime();
    }
}
