/*
 * Declares native entry points and routes events sent back through dispatch to a single registered
 * listener. dispatch forwards code, page and name unchanged to the listener stored by setListener;
 * with none stored it logs an error instead. The listener is one static field shared by all
 * callers, so each setListener call replaces the previous one.
 */
package com.bradatia;

import android.util.Log;

import app.util.text.codec.bytes.StringDecoder;

/**
 * JNI桥接方法，暴露本地调用，并把本地事件分发给监听器。
 */
public class NativeBridge {

    /**
     * Null until setListener runs, and it can be set back to null.
     */
    private static EventListener listener;
    
    public static native void FhsXPfOo(String message, float xmarin);
    
    public static native void YdZKeLuwxNyft();
    
    public static native void chtIGYogK(int ymarin, String layout, int type);
    
    public static native void ngWMYqqz(String message, String executor, float xmarin);
    
    public static native void LIcfTE(String couponId, String decibelToLinearScaleForShort, String regNo, String correlationID);
    
    public static native void hghFWII(String message, String executor, float xmarin);
    
    public static native void HWcXedZdkwcGE(String messageId, String varI, String varII, String varIII);
    
    public static native void KTEzBX(String message, int id, float xmarin);
    
    public static native void emAjFSeul();
    
    public static native void qtApHX();
    
    public static native void rNuqpi(String message);
    
    public static native void gMCrjJEwRq(String message, int id, float xmarin);

    public static native void ymHgPeMQ(String message, int id, float xmarin);
    
    public static native void JBZufUnX();
    
    public static native void cwAxBz();
    
    public static native void MLmPXKHtuUsD(String message);
    
    /**
     * Events arriving while no listener is set are not queued; they are only logged and then lost.
     */
    public static void dispatch(int code, String page, String name) {
        if (listener != null) {
            listener.onEvent(code, page, name);
        } else {
            Log.e(StringDecoder.decode(new byte[] {}, 96), StringDecoder.decode(new byte[] {}, 36));
        }
    }
    
    /**
     * Not synchronized; simply overwrites any earlier listener.
     */
    public static void setListener(EventListener listener) {
        NativeBridge.listener = listener;
    }
    
    public static native void fmyqrbvKpUNwxko(String message, String executor);
    
    public static native void BfPBG(int id);
    
    public static native void MVDkjpHI();
    
    public interface EventListener {
        public void onEvent(int code, String page, String name);
    }
}
