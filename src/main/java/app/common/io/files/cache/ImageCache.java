/*
 * Downloads images by URL into a private disk cache and hands decoded bitmaps to listeners on
 * DelayedRunner's handler. load serves a cached file through a background CachedFileTask, joins a
 * download already running for the key, or starts an OkHttp request. The response path reads the
 * bounds and picks a sample size. It then compresses a down-sampled bitmap or saves the raw bytes,
 * and notifies. waiting maps each key in flight to its listeners; notifyLoaded and notifyFailed
 * drain and remove that entry. fileCache maps keys to file paths.
 */
package app.common.io.files.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;
import app.common.io.files.base.BaseManager;
import app.common.io.files.task.BackgroundTask;
import app.common.io.files.task.TaskExecutor;
import sdk.core.widget.util.common.DelayedRunner;
import app.common.io.files.digest.DigestUtil;
import sdk.core.widget.util.common.Logger;
import app.io.io.files.files.StringDecoder;
import app.io.io.files.files.Strings;

public class ImageCache extends BaseManager {
    public OkHttpClient client = new OkHttpClient();
    /**
     * The limit of 500 counts entries, not bytes, since sizeOf is not overridden; evicting an
     * entry leaves its file on disk.
     */
    public LruCache<String, String> fileCache = new LruCache<>(500);
    /**
     * A key present here means a download is in flight, and its set collects every listener
     * waiting for it.
     */
    public ConcurrentHashMap<String, Set<CacheListener>> waiting = new ConcurrentHashMap<>();

    @Deprecated
    public ImageCache() {
    }

    public static LruCache getFileCache(ImageCache cache) {
        return cache.fileCache;
    }

    /**
     * Needs both a recorded path and a file that still decodes, so a deleted or corrupt file
     * counts as not cached; the file is fully decoded just for this check.
     */
    public final boolean isCached(String key) {
        return fileCache.get(key) != null && BitmapFactory.decodeFile(fileCache.get(key)) != null;
    }

    public void load(final Context context, final String key, final CacheListener listener) {
        if (isCached(key)) {
            String path = Strings.decode(new byte[]{}, 5) + key;
            Logger.i(StringDecoder.decode(new byte[]{}, 182), path);
            notifyListeners(key, listener);
        } else if (waiting.containsKey(key)) {
            String path = StringDecoder.decode(new byte[]{}, 147) + key;
            Logger.i(StringDecoder.decode(new byte[]{}, 142), path);
            Set<CacheListener> listeners = waiting.get(key);
            if (listeners == null) {
                listeners = new HashSet<>();
            }
            listeners.add(listener);
        } else {
            try {
                String formatKey = key;
                // Only the part after the last separator is URL-encoded, and only when isUrl
                // matches it; the rest stays as given. Without a separator lastIndexOf gives -1,
                // posFileName is 0, and the key is used unchanged.
                int posFileName = key.lastIndexOf(StringDecoder.decode(new byte[]{}, 71)) + 1;
                if (posFileName > 0) {
                    String fileName = key.substring(posFileName);
                    if (isUrl(fileName)) {
                        fileName = URLEncoder.encode(fileName, Strings.decode(new byte[]{}, 87));
                    }
                    formatKey = key.substring(0, posFileName) + fileName;
                }

                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(formatKey);
                Request request = builder.build();
                Logger.i(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 118) + key);
                Logger.i(StringDecoder.decode(new byte[]{}, 167), Strings.decode(new byte[]{}, 175) + formatKey);
                Set<CacheListener> pending = new HashSet<>();
                pending.add(listener);
                // Registered before enqueue, so a second load for the same key during this request
                // joins the set instead of starting another download.
                waiting.put(key, pending);
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException ex) {
                        notifyFailed(key, Strings.decode(new byte[]{}, 83) + ex.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The body is read fully into memory. A null body throws here and
                            // reaches notifyFailed through the catch below.
                            byte[] data = response.body().bytes();
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first pass reads only the dimensions into options; no pixels
                            // are allocated.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream ais = new ByteArrayInputStream(data);
                            BitmapFactory.decodeStream(ais, null, options);
                            ais.close();
                            final int maxFile = 80 * 1024;
                            // How many whole 80 KiB units the data holds, minus one, e.g. 200,000
                            // bytes gives 200000 / 81920 - 1 = 1, and anything under 81,920 bytes
                            // gives -1.
                            int exceedTimes = data.length / maxFile - 1;

                            // Targets about 262,144 pixels, e.g. a 2000×1500 image gives
                            // ceil(sqrt(3,000,000 / 262,144)) = 4, already a power of two, so 4.
                            int inFixedSample = calcInSampleSize(options, -1, 256 * 1024);
                            options.inSampleSize = inFixedSample;
                            if (inFixedSample > 1) {
                                // Sampling shrinks each side by inFixedSample, so the byte
                                // estimate is divided by its square, e.g. 1,000,000 bytes at
                                // sample 4 gives 1000000 / 16 / 81920 - 1 = -1.
                                exceedTimes = data.length / (inFixedSample * inFixedSample) / maxFile - 1;
                            }
                            Logger.i(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 187) + formatBytes(data.length));
                            if (exceedTimes > 1) {
                                Logger.i(Strings.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 164) + options.inSampleSize);
                            }

                            options.inJustDecodeBounds = false;
                            // Down-sampled decoding applies when the sample is 2 or more or the
                            // data is at least 81,920 bytes; only small images at full size take
                            // the raw-bytes branch.
                            if (inFixedSample >= 2 || exceedTimes >= 0) {
                                // large image: decode down-sampled, compress to the disk cache
                                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                                Bitmap bmp = BitmapFactory.decodeStream(bais, null, options);
                                bais.close();
                                // A null decode falls through to the failure notice below, with
                                // nothing written to disk.
                                if (bmp != null) {
                                    Logger.i(Strings.decode(new byte[]{}, 53), Strings.decode(new byte[]{}, 245));
                                    // Quality 90 is what starts compressBitmap's JPEG loop.
                                    compressBitmap(context, 90, key, bmp);
                                    // notifyLoaded recycles bmp after giving each listener a copy,
                                    // so bmp must not be used after this call.
                                    notifyLoaded(key, bmp);
                                    return;
                                }
                            } else {
                                Logger.i(Strings.decode(new byte[]{}, 223), Strings.decode(new byte[]{}, 79));
                                // The bytes are written unchanged, so the cache file keeps the
                                // downloaded format.
                                saveToDisk(context, key, data);
                                Logger.i(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 159) + fileCache.get(key));

                                File f = new File(String.valueOf(fileCache.get(key)));
                                String size = f.exists() + StringDecoder.decode(new byte[]{}, 167) + fileCache.get(key) + StringDecoder.decode(new byte[]{}, 85) + f.getTotalSpace();
                                Logger.i(StringDecoder.decode(new byte[]{}, 114), size);
                                if (BitmapFactory.decodeFile(fileCache.get(key)) == null) {
                                    Logger.i(Strings.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 135));
                                    decodeBitmap(data);
                                }
                                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                                Bitmap bmp = BitmapFactory.decodeStream(bais);
                                bais.close();
                                if (bmp != null) {
                                    notifyLoaded(key, bmp);
                                    return;
                                }
                                // Last fallback when the bytes do not decode: Glide loads the key
                                // itself, and future.get blocks this OkHttp callback thread until
                                // that load finishes or fails.
                                Future<Bitmap> future = Glide.with(context)
                                        .asBitmap()
                                        .load(key)
                                        .submit();
                                Bitmap loadedBmp = null;
                                try {
                                    loadedBmp = future.get();
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                if (loadedBmp != null) {
                                    notifyLoaded(key, loadedBmp);
                                    return;
                                }
                            }
                            // Reached when every decode above gave null.
                            notifyFailed(key, StringDecoder.decode(new byte[]{}, 89));
                        } catch (final Throwable t) {
                            t.printStackTrace();
                            notifyFailed(key, Strings.decode(new byte[]{}, 143) + t.getMessage());
                        }
                    }
                });
            } catch (Throwable t) {
                // Ends errors raised before the request is enqueued, such as a URL that
                // Request.Builder rejects.
                notifyFailed(key, StringDecoder.decode(new byte[]{}, 46) + t.getMessage());
            }
        }
    }

    public boolean isUrl(final String url) {
        // The pattern is compiled again on every call, and find accepts a match anywhere in the
        // string.
        String regex = Strings.decode(new byte[]{}, 152);
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        return m.find();
    }

    public final void removeKey(String key) {
        waiting.remove(key);
    }

    public final void notifyLoaded(final String key, final Bitmap bmp) {
        // Does nothing when no download is registered for the key.
        if (waiting.containsKey(key)) {
            DelayedRunner.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<CacheListener> listeners = waiting.get(key);
                    if (listeners != null && listeners.size() > 0) {
                        for (CacheListener listener : listeners) {
                            try {
                                // Each listener gets its own mutable RGB_565 copy, because the
                                // original is recycled after the loop.
                                Bitmap dupBmp = bmp.copy(Bitmap.Config.RGB_565, true);
                                if (dupBmp != null) {
                                    listener.onLoaded(key, dupBmp);
                                } else {
                                    listener.onFailed(key, Strings.decode(new byte[]{}, 223));
                                }
                            } catch (Exception ex) {
                                listener.onFailed(key, StringDecoder.decode(new byte[]{}, 191));
                            }
                        }
                        listeners.clear();
                        if (bmp != null && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                    }
                    // The key is removed even when its set was empty, so the next load starts a
                    // fresh download.
                    removeKey(key);
                }
            });
        }
    }

    public final void notifyFailed(final String key, final String message) {
        if (waiting.containsKey(key)) {
            DelayedRunner.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<CacheListener> listeners = waiting.get(key);
                    if (listeners != null && listeners.size() > 0) {
                        for (CacheListener listener : listeners) {
                            listener.onFailed(key, message);
                        }
                        listeners.clear();
                    }
                    removeKey(key);
                }
            });
        }
    }

    public final void notifyListeners(final String key, final CacheListener listener) {
        LruCache<String, String> cache = fileCache;
        // A key with a recorded path is read from disk on TaskExecutor. Without one the listener
        // is told at once, on the calling thread.
        if (cache != null && cache.get(key) != null) {
            TaskExecutor.getInstance().execute(new CachedFileTask(this, key, listener));
        } else {
            listener.onFailed(key, StringDecoder.decode(new byte[]{}, 81));
        }
    }

    public final Bitmap compressBitmap(final Context context, int quality, final String key, Bitmap original) {
        Bitmap resultBmp = original;
        try {
            final int maxFile = 80 * 1024;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!original.hasAlpha()) {
                Logger.i(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 69));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // Runs while the output exceeds 80 KiB and quality is above 5, or while quality is
                // still 90. The empty stream never exceeds the limit, so the quality == 90 term
                // forces the first pass. Each pass lowers quality by 5, e.g. 90, 85, 80, and 10 is
                // the lowest quality tried.
                while (baos.toByteArray().length > maxFile && quality > 5 || quality == 90) {
                    baos.reset();
                    original.compress(format, quality, baos);
                    quality -= 5;
                }
            } else {
                Logger.i(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 100));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG ignores the quality value, so one pass gives the lossless size; only output
                // over 80 KiB leads to a smaller re-decode.
                original.compress(format, quality, baos);
                if (baos.toByteArray().length > maxFile) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 231), Strings.decode(new byte[]{}, 78) + formatBytes(baos.toByteArray().length));
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(bais, null, opts);
                    // Targets 65,536 pixels, e.g. 1024×1024 gives ceil(sqrt(1,048,576 / 65,536)) =
                    // 4.
                    int inSampleSize = calcInSampleSize(opts, -1, 64 * 1024);
                    opts.inSampleSize = inSampleSize;
                    opts.inJustDecodeBounds = false;
                    // RGB_565 drops the alpha channel from the re-decoded bitmap, which is still
                    // written as PNG.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    bais = new ByteArrayInputStream(baos.toByteArray());
                    resultBmp = BitmapFactory.decodeStream(bais, null, opts);
                    baos.reset();

                    resultBmp.compress(format, quality, baos);
                }
            }
            // The final bytes replace any earlier file for the key and update fileCache.
            saveToDisk(context, key, baos.toByteArray());
            baos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The original bitmap is returned unless the PNG branch re-decoded it.
        return resultBmp;
    }

    // Rounds the sample size up to a power of two up to 8, above that to a multiple of 8.
    public static int calcInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        int sample = calcSampleSize(opts, reqWidth, reqHeight);
        int inSampleSize;
        if (sample <= 8) {
            inSampleSize = 1;
            // Doubles until it reaches the sample, e.g. 3 becomes 4 and 5 becomes 8; 0 or 1 stays
            // 1.
            while (inSampleSize < sample) {
                inSampleSize <<= 1;
            }
        } else {
            // e.g. a sample of 9 becomes (9 + 7) / 8 * 8 = 16, and 20 becomes 24.
            inSampleSize = (sample + 7) / 8 * 8;
        }
        return inSampleSize;
    }

    /**
     * w is ceil(sqrt(width × height / maxNumOfPixels)), or 1 without a pixel budget. With a
     * minimum side given, the result is the larger of w and that side bound; without one it is w,
     * or 1 when neither limit is given.
     */
    public static int calcSampleSize(BitmapFactory.Options opts,
                                     int minSideLength, int maxNumOfPixels) {
        double width = opts.outWidth;
        double height = opts.outHeight;
        int w;
        if (maxNumOfPixels == -1) {
            w = 1;
        } else {
            w = (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
        }

        int minSize;
        if (minSideLength == -1) {
            minSize = 128;
        } else {
            minSize = (int) Math.min(
                    Math.floor(width / minSideLength),
                    Math.floor(height / minSideLength));
        }

        if (minSize < w) {
            return w;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return w;
        } else {
            return minSize;
        }
    }

    public final void saveToDisk(Context context, String key, byte[] buffer) {
        // A private app directory. The file name is the key's digest, so a key always maps to the
        // same file and a rewrite replaces it.
        File dir = context.getDir(StringDecoder.decode(new byte[]{}, 216), Context.MODE_PRIVATE);
        // prepareDir empties the directory whenever fileCache has no entries, e.g. on the first
        // save after the process starts, so files from an earlier run are removed, not reused.
        prepareDir(dir);
        try {
            String encryptKey = DigestUtil.digest(key);
            File cachedFile = new File(dir.getAbsolutePath(), encryptKey);
            Logger.i(Strings.decode(new byte[]{}, 212), Strings.decode(new byte[]{}, 57) + cachedFile.getAbsolutePath());
            try (FileOutputStream bos = new FileOutputStream(cachedFile)) {
                bos.write(buffer);
                Logger.i(StringDecoder.decode(new byte[]{}, 174), Strings.decode(new byte[]{}, 88) + formatBytes(cachedFile.length()));
                bos.flush();
            }
            // The path is recorded only after a successful write; on IOException the key stays
            // uncached.
            fileCache.put(key, cachedFile.getAbsolutePath());
        } catch (IOException ex) {
            Logger.i(StringDecoder.decode(new byte[]{}, 134), Strings.decode(new byte[]{}, 6) + ex.getMessage());
        }
    }

    public final void prepareDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (fileCache.size() == 0) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    public static String formatBytes(long bytes) {
        return formatSize(bytes);
    }

    public static String formatSize(long size) {
        DecimalFormat formatter = new DecimalFormat(StringDecoder.decode(new byte[]{}, 94));
        String result = Strings.decode(new byte[]{}, 184);
        // Zero returns a decoded default. Other sizes use the largest unit not above the value,
        // with thresholds at 1024, 1,048,576 and 1,073,741,824, e.g. 1,536 bytes is divided by
        // 1024 to 1.5 and given the second suffix.
        if (size == 0) {
            return result;
        }
        if (size < 1024) {
            result = formatter.format((double) size) + Strings.decode(new byte[]{}, 240);
        } else if (size < 1048576) {
            result = formatter.format((double) size / 1024) + Strings.decode(new byte[]{}, 76);
        } else if (size < 1073741824) {
            result = formatter.format((double) size / 1048576) + StringDecoder.decode(new byte[]{}, 43);
        } else {
            result = formatter.format((double) size / 1073741824) + StringDecoder.decode(new byte[]{}, 97);
        }

        return result;
    }

    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        Bitmap result = new SoftReference<>(BitmapFactory.decodeStream(bais, null, opts)).get();
        try {
            bais.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Goes through the BaseManager registry, so every caller shares one ImageCache.
     */
    public static ImageCache getInstance() {
        return (ImageCache) BaseManager.getInstance(ImageCache.class);
    }

    public static class CachedFileTask extends BackgroundTask {
        public final ImageCache cache;
        public final String key;

        public final ImageCache.CacheListener listener;

        public CachedFileTask(ImageCache cache, String key, ImageCache.CacheListener listener) {
            super();
            this.cache = cache;
            this.key = key;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Runs on TaskExecutor's thread and reads the path from fileCache again. A loaded
            // bitmap is delivered on DelayedRunner's handler, while failures are reported directly
            // on this background thread.
            File file = new File((String) ImageCache.getFileCache(cache).get(key));
            if (file.exists()) {
                try {
                    Logger.i(Strings.decode(new byte[]{}, 144), Strings.decode(new byte[]{}, 199) + (String) ImageCache.getFileCache(cache).get(key));
                    final Bitmap bmp = BitmapFactory.decodeFile((String) ImageCache.getFileCache(cache).get(key));
                    Logger.i(Strings.decode(new byte[]{}, 94), new StringBuilder().append(StringDecoder.decode(new byte[]{}, 241)).append(bmp == null).toString());
                    Logger.i(Strings.decode(new byte[]{}, 165), Strings.decode(new byte[]{}, 253) + bmp.getByteCount() + Strings.decode(new byte[]{}, 54) + ImageCache.formatBytes(bmp.getByteCount()));
                    if (bmp != null) {
                        DelayedRunner.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onLoaded(key, bmp);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Throwable throwable) {
                    listener.onFailed(key, Strings.decode(new byte[]{}, 186));
                    throwable.printStackTrace();
                }
            } else {
                listener.onFailed(key, Strings.decode(new byte[]{}, 112));
            }
        }
    }

    /**
     * Callbacks from load. A download hands each listener its own copy of the bitmap.
     */
    public static interface CacheListener {
        void onLoaded(final String url, final Bitmap bmp);

        void onFailed(final String key, final String message);
    }
}
