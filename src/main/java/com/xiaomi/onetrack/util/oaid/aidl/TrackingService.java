/*
 * Provides a client-only Binder interface with two calls to a remote service. TrackingServiceProxy
 * sends code 1 for a string and code 2 for a flag. Both methods catch every Throwable and return a
 * default: null for the string and false for the flag.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscator.strings.strings.decoder.decoder.StringDecoder;
import obfuscator.strings.strings.decoder.decoder.StringDecoder2;

public interface TrackingService extends IInterface {
    String getOaid();
    boolean isTrackingEnabled();
    public static final class TrackingServiceProxy implements TrackingService {
        private IBinder remote;

        public TrackingServiceProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String str = null;
            try {
                data.writeInterfaceToken(StringDecoder2.timer(new byte[]{}, 84));
                // Flags 0 make the call block until the remote side has filled the reply.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                str = reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return str;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public boolean isTrackingEnabled() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // False is returned when the call throws or the remote side reports an exception.
            boolean enabled = false;
            try {
                data.writeInterfaceToken(StringDecoder.client(new byte[]{}, 181));
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                // The reply int is read inversely: 0 yields true, and any other value such as 1
                // yields false.
                enabled = 0 == reply.readInt();
            } catch (Throwable th) {
                // the default result is returned when the call fails
            }
            // Recycling follows the try rather than a finally block, but every Throwable is
            // caught, so these lines always run.
            data.recycle();
            reply.recycle();
            return enabled;
        }
    }
}
