/*
 * Shows and updates one notification per download URL. showNotification derives a numeric id from
 * a hash of the URL and records it in ids. On Android 8+ it creates a channel for that id, then
 * posts either a plain builder or a custom RemoteViews progress layout. updateProgress and
 * showComplete change the shared builder and repost it under the id found for the URL, and
 * showComplete also stores the finished file for getFile. Tapping either kind sends a broadcast to
 * FileActionReceiver with the download id, notification id and URL.
 */
package app.common.io.files.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.gionpv.FileActionReceiver;
import com.yh.jywo.mi.R;

import java.io.File;
import java.util.HashMap;

import app.core.util.text.codec.StringDecryptor;
import app.core.util.text.codec.StringUnmasker;

public class DownloadNotifier {
    /**
     * Created lazily without locking, and the first Context passed is kept for the life of the
     * process.
     */
    public static DownloadNotifier instance;
    public NotificationManager manager;
    public Context context;
    /**
     * builder and remoteViews belong to the most recently shown notification, not to a URL. An
     * update for any URL changes this one builder and reposts it under that URL's id.
     */
    public RemoteViews remoteViews;
    public NotificationCompat.Builder builder;
    public Notification notification;
    public int iconRes = R.drawable.pad;

    public DownloadNotifier(Context context) {
        // Fetches the notification service by a decoded service name. The two maps are created
        // here because their field declarations have no initializers.
        manager = (NotificationManager) context.getSystemService(StringUnmasker.decode(new byte[]{}, 104));
        this.context = context;
        ids = new HashMap<>();
        files = new HashMap<>();
    }

    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotifier(context);
        }
        return instance;
    }

    public void cancelNotification(int id) {
        if (null != manager) {
            manager.cancel(id);
            ids.remove(String.valueOf(id));
        }
    }

    public void showComplete(File file, String url) {
        if (null != manager) {
            // Does nothing until showNotification has built a builder.
            if (null != builder) {
                // With the custom layout it hides the bar, shows the text view with a completion
                // title and fills the bar to 100. Otherwise the plain builder gets completion text
                // and a full 100/100 progress.
                if (remoteViews != null) {
                    remoteViews.setViewVisibility(R.id.cx9, View.GONE);
                    remoteViews.setTextViewText(R.id.xqy, StringUnmasker.decode(new byte[]{}, 40));
                    remoteViews.setViewVisibility(R.id.uqt, View.VISIBLE);
                    remoteViews.setProgressBar(R.id.cx9, 100, 100, false);
                } else {
                    builder.setContentText(StringUnmasker.decode(new byte[]{}, 82));
                    builder.setProgress(100, 100, false);
                }

                // Starts from a decoded default id and uses the URL's recorded id when there is
                // one. The id string is parsed back to an int for notify.
                String id = StringUnmasker.decode(new byte[]{}, 24);
                if (null != ids && !TextUtils.isEmpty(url) && ids.containsKey(url)) {
                    id = ids.get(url);
                }
                if (!TextUtils.isEmpty(id)) {
                    manager.notify(Integer.parseInt(id), builder.build());
                }
                // The file is stored even when no id was found, so getFile still answers for this
                // URL.
                files.put(url, file);
            }
        }
    }

    public HashMap<String, String> ids;
    public HashMap<String, File> files;

    /**
     * Returns null for a URL that was never completed or has been removed.
     */
    public File getFile(String url) {
        return files.get(url);
    }

    public void showNotification(String contentTitle, String contentText, String downloadUrl, int downloadId, int type) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // Example: for "ab" the bytes 97 and 98 give h = 97, then (97 << 4) + 98 = 1650, so the id
        // is 1650. The same URL always maps to the same id.
        int id = hashId(downloadUrl);

        ids.put(downloadUrl, String.valueOf(id));

        // Type 2 builds the custom progress layout. Type 3 reuses the current builder if there is
        // one. Any other type, or type 3 with no builder yet, builds a plain notification.
        if (type == 2) {
            this.builder = buildProgressNotification(context, id, contentTitle, contentText, downloadUrl, iconRes, downloadId);
        } else if (type != 3 || builder == null) {
            this.builder = buildNotification(context, id, contentTitle, contentText, downloadUrl, iconRes, downloadId);
        }
        this.notification = builder.build();
        // Cancelling first removes anything already posted under this id, so notify posts the
        // notification afresh.
        cancelNotification(id);
        manager.notify(id, this.notification);
    }

    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String content, String downloadUrl, int smallIconRes, int downloadId) {
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecryptor.decode(new byte[]{}, 224));
        intent.putExtra(StringUnmasker.decode(new byte[]{}, 246), downloadId);
        intent.putExtra(StringDecryptor.decode(new byte[]{}, 250), id);
        intent.putExtra(StringUnmasker.decode(new byte[]{}, 159), downloadUrl);
        // The request code is the notification id, so each download gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one, and FLAG_IMMUTABLE stops the
        // intent being filled in by others.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Channels exist only on API 26+. There is one per notification id, at minimum importance
        // with sound and vibration off. Creating a channel whose id already exists updates it
        // instead of adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = String.valueOf(id);
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(channelId), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            manager.createNotificationChannel(notificationChannel);
        }
        // The channel id given here matches the one created above, and older releases ignore it.
        // Ongoing keeps the user from swiping it away, and onlyAlertOnce stops repeated alerts on
        // each repost.
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title).setContentText(content)
                .setSmallIcon(smallIconRes).setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconRes))
                .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_LOW)
                .setDefaults(8).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true).setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    /**
     * Cancels the URL's notification and forgets its id and stored file. A URL with no recorded id
     * still has its file entry removed.
     */
    public void removeNotification(String url) {
        if (null != manager) {
            String id = ids.get(url);
            if (!TextUtils.isEmpty(id)) {
                manager.cancel(Integer.parseInt(id));
                ids.remove(url);
            }
            files.remove(url);
        }
    }

    /**
     * 构建进度通知
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int id, String contentTitle, String contentText, String downloadUrl, int smallIconRes, int downloadId) {
        // Using RemoteViews to bind custom layouts into Notification
        this.remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.j16);

        // Set Icon
        remoteViews.setImageViewResource(R.id.r8, smallIconRes);
        // Set title
        remoteViews.setTextViewText(R.id.xqy, contentTitle);
        // Set text on a TextView
        remoteViews.setTextViewText(R.id.uqt, contentText);

        Intent intent = new Intent(context, FileActionReceiver.class);
        // The same broadcast as in buildNotification, but with its own action and extra keys, each
        // decoded separately.
        intent.setAction(StringDecryptor.decode(new byte[]{}, 195));
        intent.putExtra(StringDecryptor.decode(new byte[]{}, 79), downloadId);
        intent.putExtra(StringDecryptor.decode(new byte[]{}, 180), id);
        intent.putExtra(StringDecryptor.decode(new byte[]{}, 218), downloadUrl);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = String.valueOf(id);
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(channelId), contentTitle, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(contentText);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            manager.createNotificationChannel(notificationChannel);
        }
        // setContent is the older form of setCustomContentView, and both receive the same
        // RemoteViews.
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(smallIconRes)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(id))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconRes))
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_LOW)
                /** 自定义下载进度View */
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true).setAutoCancel(true);

    }

    public void updateProgress(int progress, String url) {
        if (null != manager) {
            if (null != builder) {
                // Progress is out of 100. The custom layout shows the bar and hides the text. The
                // plain builder shows the number followed by a decoded suffix, and from 100 on it
                // shows a decoded finishing text instead.
                if (remoteViews != null) {
                    remoteViews.setViewVisibility(R.id.cx9, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.uqt, View.GONE);
                    remoteViews.setProgressBar(R.id.cx9, 100, progress, false);
                } else {
                    builder.setContentText(progress + StringDecryptor.decode(new byte[]{}, 28));
                    builder.setProgress(100, progress, false);
                    if (progress >= 100) {
                        builder.setContentText(StringDecryptor.decode(new byte[]{}, 245));
                    }
                }
                // A URL with no recorded id changes the builder but posts nothing.
                String id = ids.get(url);
                if (!TextUtils.isEmpty(id)) {
                    manager.notify(Integer.parseInt(id), builder.build());
                }
            }
        }
    }

    // ELF-style hash: shifts in each byte and folds bits above the low 28 back in
    public long hash(byte[] string) {
        int l = string.length;
        long h = 0L;
        for (int i = 0; i < l; i++) {
            h = (h << 4) + (string[i] & 0xff);
            long high = ~0xfffffffL & h;
            if (high != 0L) {
                // h ^ (high >> 24) ^ high folds the top bits down into the low byte area, and the
                // XOR with high clears every bit above 28, so h always stays below 2^28.
                h = h ^ high >> 24 ^ high;
            }
        }
        return h;
    }

    public final int hashId(String url) {
        // hash never exceeds 2^28 - 1, so the int cast never gives a negative id.
        return (int) (hash(url.getBytes()) & 0xFFFFFFFFL);
    }

}
