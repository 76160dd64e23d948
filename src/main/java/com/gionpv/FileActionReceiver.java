/*
 * Handles the broadcast sent when a download notification is tapped. It reads the download's url
 * from the intent and asks the DownloadNotifier singleton to remove the notification kept under
 * that url.
 */
package com.gionpv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common.io.files.notification.DownloadNotifier;
import app.core.util.text.codec.StringDecryptor;
import app.core.util.text.codec.StringUnmasker;

/** Receives a tap on a download notification and dismisses that download's notification. */
public class FileActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the progress and the standard notification name the url extra with their own keys
        String url = intent.getStringExtra(StringDecryptor.decode(new byte[]{}, 218));
        // The second key is tried only when the first extra is absent, and with neither present
        // the tap does nothing.
        if (url == null) {
            url = intent.getStringExtra(StringUnmasker.decode(new byte[]{}, 159));
        }
        if (url != null) {
            DownloadNotifier.getInstance(context).removeNotification(url);
        }
    }
}
