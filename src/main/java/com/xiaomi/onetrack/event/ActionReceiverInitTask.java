/*
 * Holds a manager and a context so registration can run later on another thread; run passes only
 * the context to the static ActionReceiverManager.register.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;

/**
 * 在后台注册 ActionBroadcastReceiver
 */
public class ActionReceiverInitTask implements Runnable {
    public final ActionReceiverManager manager;
    public final Context context;

    public ActionReceiverInitTask(ActionReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        ActionReceiverManager.register(context);
    }
}
