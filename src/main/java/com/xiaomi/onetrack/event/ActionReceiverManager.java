/*
 * Keeps one shared ActionBroadcastReceiver and registers it for two fixed intent actions.
 * initialize builds the manager only while no instance exists, and hands an init task holding the
 * application context to TaskExecutor. register skips the manager entirely and registers the
 * shared receiver on whatever context the caller passes.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 用来注册{@link ActionBroadcastReceiver}
 */
public class ActionReceiverManager
{
    /**
     * A single static receiver is reused by every register call, so all registrations deliver to
     * the same object.
     */
    private static BroadcastReceiver receiver = new ActionBroadcastReceiver();
    private static final String TAG = StringDecoder.decode(
            new byte[] {},
            165);

    private static ActionReceiverManager instance;

    private ActionReceiverManager(Context context)
    {
        // The application context is used so the queued task does not keep the caller's context,
        // such as an Activity, alive.
        Context applicationContext = context.getApplicationContext();
        TaskExecutor.execute(new ActionReceiverInitTask(this, applicationContext));
    }

    public static void initialize(Context context)
    {
        // Once an instance exists, later calls are ignored even if they pass a different context,
        // so the init task is queued only on the first call.
        if (instance == null) {
            instance = new ActionReceiverManager(context);
        }
    }

    public static void register(Context context)
    {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(
                new byte[] {},
                27));
        filter.addAction(StringDecoder2.decode(
                new byte[] {},
                162));
        // The filter's two actions are the same pair the receiver checks in onReceive, so any
        // other broadcast never reaches it.
        context.registerReceiver(receiver, filter);
    }
}
