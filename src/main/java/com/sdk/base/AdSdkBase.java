/*
 * Contract for a module. load receives the Application and its base context, init runs later with
 * the Application, and getType tells modules apart.
 */
package com.sdk.base;

import android.app.Application;
import android.content.Context;

/** A module that the Application loads when its base context is attached and starts in onCreate. */
public abstract class AdSdkBase {
    public abstract void init(Application app);

    public abstract void load(Application app, Context base);

    public abstract int getType();
}
