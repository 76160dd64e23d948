/*
 * Keeps events in encrypted text files, one record per line, under the app's files directory with
 * one file per formatted date, and replays them later. recordEventAsync or writeEvent append a
 * record through appendEventLine. sendCachedEvents checks canSend and a flag file, raises the
 * sending flag and queues a CacheSendTask, which reads today's file with readCachedEvents,
 * forwards the records, calls clearCache(true) and lowers the flag. The volatile cacheAvailable
 * flag tracks whether the cache may hold anything: successful writes and non-empty reads set it,
 * and a missing or emptied directory clears it.
 */
package com.xiaomi.onetrack.database;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder2;
import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.config.DeviceInfo;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.HexUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

public class EventCache {

    public static final long LEVEL_NONE = 0L;
    public static final long LEVEL_LOW  = 1L;
    public static final long LEVEL_HIGH = 2L;

    /**
     * Filled with the current time formatted by dateFormat, so the fields that pattern keeps
     * decide when records start going to a new file.
     */
    private static String cacheFileFormat = StringDecoder.client(new byte[]{}, 154);
    /**
     * Shared SimpleDateFormat; each use shown here is inside a method synchronized on
     * EventCache.class.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder2.timer(new byte[]{}, 140));

    private static boolean enabled = false;
    /**
     * Volatile because it is written under the class lock but read by canSend, which takes no lock
     * of its own.
     */
    private static volatile boolean cacheAvailable = true;
    /**
     * Set by sendCachedEvents before a CacheSendTask is queued and cleared by that task when it
     * ends, blocking further sends meanwhile.
     */
    private static volatile boolean sending = false;

    private static final String cacheDirName = StringDecoder2.timer(new byte[]{}, 53);
    private static final String logTag = StringDecoder.client(new byte[]{}, 38);
    public static final String disableFlagFileName = StringDecoder.client(new byte[]{}, 22);
    public static final String enableFlagFileName = StringDecoder.client(new byte[]{}, 107);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        EventCache.enabled = enabled;
    }

    /**
     * Returns false as soon as the named flag file exists in the files directory; with no such
     * file, sending is allowed.
     */
    public static boolean hasNoDisableFlag() {
        //noinspection RedundantIfStatement
        if (new File(AppContext.getContext().getFilesDir(), StringDecoder2.timer(new byte[]{}, 121)).exists()) {
            return false; // disable flag exist
        }
        return true; // default assert enable
    }

    public static boolean canSend() {
        return !sending && cacheAvailable;
    }

    /**
     * Appends on the TaskExecutor instead of the caller's thread; writeEvent does the same append
     * synchronously.
     */
    public static void recordEventAsync(String aidId, String aidInfo) {
        TaskExecutor.execute(new WriteEventTask(aidId, aidInfo));
    }

    public static void writeEvent(String aidId, String aidInfo) {
        appendEventLine(aidId, aidInfo);
    }

    /**
     * Returns its argument unchanged, so a caller can assign or test the new value in one
     * expression.
     */
    public static boolean setSending(boolean sendingCache) {
        sending = sendingCache;
        return sendingCache;
    }

    /**
     * Shares the class lock with readCachedEvents and clearCache, so appends never overlap a read
     * or a delete made through this class.
     */
    private static synchronized void appendEventLine(String aidId, String aidInfo) {
        String date = dateFormat.format(new Date());
        String fileName = String.format(cacheFileFormat, date);
        File file = new File(getCacheDir(), fileName);

        FileWriter fileWriter = null;
        BufferedWriter out = null;
        try {
            // Creates the cache directory on first use; if mkdirs fails, createNewFile throws and
            // the catch below logs it.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    File dir = new File(file.getParentFile().getAbsolutePath());
                    dir.mkdirs();
                    file.createNewFile();
                }
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.client(new byte[]{}, 4), aidId);
            jsonObject.put(StringDecoder.client(new byte[]{}, 176), aidInfo);

            // encrypted writing
            byte[] encBuffer = EventDatabase.encrypt(jsonObject.toString());

            // Append mode keeps the earlier records of the same date's file.
            fileWriter = new FileWriter(file, true);
            out = new BufferedWriter(fileWriter);
            out.write(DeviceInfo.encode(encBuffer));
            out.newLine();

            // A successful write makes canSend true again after clearCache had marked the cache
            // empty.
            cacheAvailable = true;
        } catch (Exception e) {
            // The event is lost and cacheAvailable keeps its previous value.
            Logger.error(StringDecoder.client(new byte[]{}, 151), StringDecoder2.timer(new byte[]{}, 38) + e.toString());
            e.printStackTrace();
        } finally {
            HexUtil.closeQuietly(out);
            HexUtil.closeQuietly(fileWriter);
        }
    }

    private static String getCacheDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.timer(new byte[]{}, 91);
    }

    /**
     * Does nothing while a send is pending, when the cache is marked empty, with a null sender, or
     * when the flag file exists; the lock makes the check and the flag raise one step, so two
     * concurrent callers cannot both queue a task.
     */
    public static synchronized void sendCachedEvents(EventCallback sender) {
        if (!canSend()) return;
        if (sender == null) return;
        if (!hasNoDisableFlag()) return;

        sending = setSending(true);
        TaskExecutor.execute(new CacheSendTask(sender));
    }

    /**
     * Creates the file for the chosen state and deletes the other one; createNewFile leaves an
     * existing file in place.
     */
    public static void setFlagFiles(boolean enable) {
        File enableFile = new File(AppContext.getContext().getFilesDir(), StringDecoder2.timer(new byte[]{}, 51));
        File disableFile = new File(AppContext.getContext().getFilesDir(), StringDecoder.client(new byte[]{}, 96));

        try {
            if (enable) {
                enableFile.createNewFile();
                if (disableFile.exists()) {
                    disableFile.delete();
                }
            } else {
                disableFile.createNewFile();
                if (enableFile.exists()) {
                    enableFile.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder2.timer(new byte[]{}, 117), StringDecoder.client(new byte[]{}, 24) + enable + StringDecoder.client(new byte[]{}, 92), e);
        }
    }

    /**
     * With all false, deletes every regular file except the current date's file, comparing names
     * without regard to case; with all true, deletes every regular file; subdirectories are left
     * in place either way.
     */
    public static synchronized void clearCache(boolean all) {
        try {
            File dir = new File(getCacheDir());
            // No directory means nothing is cached, so canSend stays false until the next write
            // succeeds.
            if (!dir.exists() || !dir.isDirectory()) {
                cacheAvailable = false;
                return;
            }

            String date = dateFormat.format(new Date());
            String fileName = String.format(cacheFileFormat, date);

            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    if (!all) {
                        if (!files[i].getName().equalsIgnoreCase(fileName)) {
                            files[i].delete();
                        }
                    } else {
                        files[i].delete();
                    }
                }
            }
            // Example: after clearCache(true) on a directory holding only files, the listing is
            // empty and sends stop; a leftover subdirectory leaves the flag unchanged.
            if (dir.listFiles().length == 0) {
                cacheAvailable = false;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.client(new byte[]{}, 117), StringDecoder.client(new byte[]{}, 212) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads only the current date's file and returns null when it is missing; otherwise it returns
     * a list in file order, which may be empty.
     */
    public static synchronized List<JSONObject> readCachedEvents() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(cacheFileFormat, date);
        File file = new File(getCacheDir(), fileName);
        if (!file.exists()) {
            return null;
        }

        FileReader fileReader = null;
        BufferedReader in = null;
        List<JSONObject> events = new ArrayList<JSONObject>();
        try {
            fileReader = new FileReader(file);
            in = new BufferedReader(fileReader);

            String line;
            while ((line = in.readLine()) != null) {
                // A line that fails to decode, decrypt or parse is skipped, and the lines after it
                // are still read.
                try {
                    byte[] decBuffer = DeviceInfo.decode(line);
                    String decString = EventDatabase.decrypt(decBuffer);
                    events.add(new JSONObject(decString));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.client(new byte[]{}, 135), StringDecoder.client(new byte[]{}, 2) + e.toString());
            e.printStackTrace();
        } finally {
            HexUtil.closeQuietly(in);
            HexUtil.closeQuietly(fileReader);
        }

        // keep only the newest 100 events
        if (events.size() > 100) {
            // Example: 150 parsed lines give subList(50, 150), the last 100 in file order, as a
            // view backed by the ArrayList.
            events = events.subList(events.size() - 100, events.size());
        }

        // An empty list leaves cacheAvailable unchanged; this method only ever sets it.
        if (events.size() > 0) {
            cacheAvailable = true;
        }

        return events;
    }

}
