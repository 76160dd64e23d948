/*
 * Reacts to a received Intent. For either of two specific actions it logs, asks EventUploader to
 * dispatch at a chosen priority, and asks UploadScheduler for an upload. Any other action does
 * nothing.
 */
package com.xiaomi.onetrack.database;

import android.content.Intent;

import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 根据收到的 Intent 动作触发事件处理
 */
public class IntentActionTask implements Runnable {
    public final ConnectionReceiver receiver;
    public final Intent intent;

    public IntentActionTask(ConnectionReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        // Only these two actions lead to a dispatch.
        if (action.equals(StringDecoder.decode(new byte[]{}, 248)) || action.equals(StringDecoder.decode(new byte[]{}, 37))) {
            String tag = StringDecoder2.decode(new byte[]{}, 39);
            String msg = StringDecoder.decode(new byte[]{}, 54);
            int priority;
            Logger.log(tag, msg);
            // The action matched here picks priority 0; every other accepted action gets priority
            // 2.
            if (action.equals(StringDecoder2.decode(new byte[]{}, 128))) {
                priority = 0;
            } else {
                priority = 2;
            }
            EventUploader.getInstance().dispatch(priority, false);
            // Upload is requested right after dispatch, in that order.
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
