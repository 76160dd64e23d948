/*
 * Hands downloads to the system DownloadManager. A Request collects a URL, a title and a file
 * name. enqueue turns it into a system request that saves the file under the app's external files
 * Downloads folder and returns the system's download id.
 */
package sdk.support.internal.base.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads files through the system's DownloadManager, into the app's download folder. */
public final class Downloader {
    private static Downloader instance;

    private final Context context;

    private Downloader(Context context) {
        // Keeps the application context, so the shared instance holds no Activity; the first
        // caller's context wins.
        this.context = context.getApplicationContext();
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    /** Queues the download; its progress and end show as a notification. */
    public long enqueue(Request request) {
        DownloadManager.Request download = new DownloadManager.Request(Uri.parse(request.url))
                .setTitle(request.title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, request.fileName);
        // The returned id is what DownloadManager uses to query or remove this download later.
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(download);
    }

    public static class Request {
        private final String url;
        private String title;
        private String fileName;

        public Request(String url) {
            this.url = url;
        }

        public Request setTitle(String title) {
            this.title = title;
            return this;
        }

        public Request setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
    }
}
