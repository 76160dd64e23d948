/*
 * Handles broadcasts sent to this receiver. When the intent's action matches either of two fixed
 * action strings, it picks an event name from the action and writes it to the debug log. Every
 * other action is ignored and nothing is logged.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

/**
 * 监听注册的广播事件并输出日志
 */
public final class ActionBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        final String action = intent.getAction();

        if (action.equals(StringDecoder.decode(
                new byte[] {},
                61))
                || action.equals(
                        StringDecoder2.decode(
                                new byte[] {},
                                126))) {

            String eventName;
            if (action.equals(StringDecoder.decode(
                    new byte[] {},
                    198))) {
                eventName = StringDecoder2.decode(
                    new byte[] {},
                    87);
            } else {
                eventName = StringDecoder2.decode(
                    new byte[] {},
                    196);
            }


            // This only logs at debug level with the chosen event name. No event is recorded or
            // forwarded, so the receiver has no effect on other state.
            Logger.debug(StringDecoder2.decode(
                    new byte[] {},
                    58),
                    eventName);
        }
    }

}
