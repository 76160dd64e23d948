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

public class StringDecoder2 {
    public static StringDecoder2 errorCode;
    public NotificationManager timer;
    public Context enabled;
    public RemoteViews initBaseContext;
    public NotificationCompat.Builder adInfoMap;
    public Notification activeId;
    public int dataStore = R.drawable.pad;

    public StringDecoder2(Context context) {
        timer = (NotificationManager) context.getSystemService(StringUnmasker.decode(new byte[]{}, 104));
        enabled = context;
        application = new HashMap<>();
        enabled2 = new HashMap<>();
    }

    public static StringDecoder2 getInstance(Context context) {
        if (errorCode == null) {
            errorCode = new StringDecoder2(context);
        }
        return errorCode;
    }

    public void cancelNotification(int id) {
        if (null != timer) {
            timer.cancel(id);
            application.remove(String.valueOf(id));
        }
    }

    public void showComplete(File file, String url) {
        if (null != timer) {
            if (null != adInfoMap) {
                if (initBaseContext != null) {
                    initBaseContext.setViewVisibility(R.id.cx9, View.GONE);
                    initBaseContext.setTextViewText(R.id.xqy, StringUnmasker.decode(new byte[]{}, 40));
                    initBaseContext.setViewVisibility(R.id.uqt, View.VISIBLE);
                    initBaseContext.setProgressBar(R.id.cx9, 100, 100, false);
                } else {
                    adInfoMap.setContentText(StringUnmasker.decode(new byte[]{}, 82));
                    adInfoMap.setProgress(100, 100, false);
                }

                String id = StringUnmasker.decode(new byte[]{}, 24);
                if (null != application && !TextUtils.isEmpty(url) && application.containsKey(url)) {
                    id = application.get(url);
                }
                if (!TextUtils.isEmpty(id)) {
                    timer.notify(Integer.parseInt(id), adInfoMap.build());
                }
                enabled2.put(url, file);
            }
        }
    }

    public HashMap<String, String> application;
    public HashMap<String, File> enabled2;

    public File getFile(String url) {
        return enabled2.get(url);
    }

    public void showNotification(String contentTitle, String contentText, String downloadUrl, int downloadId, int type) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        int id = hashId(downloadUrl);

        application.put(downloadUrl, String.valueOf(id));

        if (type == 2) {
            this.adInfoMap = buildProgressNotification(enabled, id, contentTitle, contentText, downloadUrl, dataStore, downloadId);
        } else if (type != 3 || adInfoMap == null) {
            this.adInfoMap = buildNotification(enabled, id, contentTitle, contentText, downloadUrl, dataStore, downloadId);
        }
        this.activeId = adInfoMap.build();
        cancelNotification(id);
        timer.notify(id, this.activeId);
    }

    public final NotificationCompat.Builder buildNotification(Context context, int id, String title, String content, String downloadUrl, int smallIconRes, int downloadId) {
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecryptor.decode(new byte[]{}, 224));
        intent.putExtra(StringUnmasker.decode(new byte[]{}, 246), downloadId);
        intent.putExtra(StringDecryptor.decode(new byte[]{}, 250), id);
        intent.putExtra(StringUnmasker.decode(new byte[]{}, 159), downloadUrl);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = String.valueOf(id);
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(channelId), title, NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription(content);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            timer.createNotificationChannel(notificationChannel);
        }
        return new NotificationCompat.Builder(context, String.valueOf(id))
                .setContentTitle(title).setContentText(content)
                .setSmallIcon(smallIconRes).setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconRes))
                .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_LOW)
                .setDefaults(8).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true).setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public void removeNotification(String url) {
        if (null != timer) {
            String id = application.get(url);
            if (!TextUtils.isEmpty(id)) {
                timer.cancel(Integer.parseInt(id));
                application.remove(url);
            }
            enabled2.remove(url);
        }
    }

    /**
     * 构建进度通知
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int id, String contentTitle, String contentText, String downloadUrl, int smallIconRes, int downloadId) {
        // Using RemoteViews to bind custom layouts into Notification
        this.initBaseContext = new RemoteViews(context.getPackageName(),
                R.layout.j16);

        // Set Icon
        initBaseContext.setImageViewResource(R.id.r8, smallIconRes);
        // Set title
        initBaseContext.setTextViewText(R.id.xqy, contentTitle);
        // Set text on a TextView
        initBaseContext.setTextViewText(R.id.uqt, contentText);

        Intent intent = new Intent(context, FileActionReceiver.class);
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
            timer.createNotificationChannel(notificationChannel);
        }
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
                .setCustomContentView(initBaseContext)
                .setContent(initBaseContext)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true).setAutoCancel(true);

    }

    public void updateProgress(int progress, String url) {
        if (null != timer) {
            if (null != adInfoMap) {
                if (initBaseContext != null) {
                    initBaseContext.setViewVisibility(R.id.cx9, View.VISIBLE);
                    initBaseContext.setViewVisibility(R.id.uqt, View.GONE);
                    initBaseContext.setProgressBar(R.id.cx9, 100, progress, false);
                } else {
                    adInfoMap.setContentText(progress + StringDecryptor.decode(new byte[]{}, 28));
                    adInfoMap.setProgress(100, progress, false);
                    if (progress >= 100) {
                        adInfoMap.setContentText(StringDecryptor.decode(new byte[]{}, 245));
                    }
                }
                String id = application.get(url);
                if (!TextUtils.isEmpty(id)) {
                    timer.notify(Integer.parseInt(id), adInfoMap.build());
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
                h = h ^ high >> 24 ^ high;
            }
        }
        return h;
    }

    public final int hashId(String url) {
        return (int) (hash(url.getBytes()) & 0xFFFFFFFFL);
    }

}
