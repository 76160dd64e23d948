/*
 * Provides a client-only Binder interface with one string call. OaidServiceProxy wraps a remote
 * binder and sends transaction code 3, and it returns null when the call fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import obfuscator.strings.strings.decoder.decoder.StringDecoder;

public interface OaidService extends IInterface {
    String getOaid();

    public final static class OaidServiceProxy implements OaidService {
        private IBinder remote;

        public OaidServiceProxy(IBinder iBinder) {
            remote = iBinder;
        }

        @Override
        public String getOaid() {
            // The result stays null unless the reply is read in full.
            String _result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.client(new byte[]{}, 73));
                // This service uses code 3 for the identifier call, not code 1 as in the other
                // clients here.
                this.remote.transact(3, data, reply, 0);
                reply.readException();
                _result = reply.readString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // The parcels are recycled after the try, so this runs even when a Throwable is
            // caught.
            data.recycle();
            reply.recycle();
            return _result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

    }
}
