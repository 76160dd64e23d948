package Strings.Plugin.AdEvent.AdLogConfig;

import Strings.Plugin.AdEvent.StringDecoder.ActivityHook;

public abstract class AdLoadMode {
    /**
     * Defaults to false until set.
     */
    public boolean timer;

    public abstract void timer(ActivityHook hook, Callback callback);

    /**
     * Declares no methods; any class may implement it.
     */
    public static abstract interface Callback {}
}
